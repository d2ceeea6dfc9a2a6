package com.zenbevio.secure.task;

import android.content.Context;

import com.zenbevio.secure.model.ConfigHolder;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * The card kinds of one bank (by bank code), for matching the typed number's length.
 */
public class BankListTask extends BankCardRequestTask {

    private final String bankCode;

    public BankListTask(Context context, String currencyType, ConfigHolder session, String bankCode) {
        super(context, session, null);
        this.bankCode = bankCode;
    }

    @Override
    protected void addParams(JSONObject body) throws JSONException {
        body.put("bank_code", bankCode);
    }

    @Override
    protected void onResponse(JSONObject result) {
        if (SUCCESS.equals(result.optString("ret_code"))) {
            onBanks(parseCards(result));
        }
    }

    public void onBanks(List result) {
    }
}
