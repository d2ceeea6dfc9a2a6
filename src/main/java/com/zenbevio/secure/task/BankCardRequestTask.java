package com.zenbevio.secure.task;

import android.content.Context;

import com.zenbevio.secure.model.CardItem;
import com.zenbevio.secure.model.ConfigHolder;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Card BIN query: args {bin (first 10 digits), "1"}; the answer's card_list names the banks and
 * card kinds that the number may belong to.
 */
public class BankCardRequestTask extends AsyncRequest {

    /** the BIN being queried */
    public volatile String requestKey = "";
    public volatile String queryBin = "";

    public BankCardRequestTask(Context context, ConfigHolder session, String message) {
        super(context, session, message);
    }

    public BankCardRequestTask(Context context, ConfigHolder session, int requestType) {
        super(context, session, null);
    }

    @Override
    protected String operation() {
        return "bin";
    }

    @Override
    protected Object doInBackground(String... args) {
        if (args != null && args.length > 0) {
            requestKey = args[0];
            queryBin = args[0];
        }
        return super.doInBackground(args);
    }

    @Override
    protected void onResult(Object result) {
        if (result == null) {
            onNetworkError();
        } else {
            onResponse((JSONObject) result);
        }
    }

    protected void onResponse(JSONObject result) {
        String code = result.optString("ret_code");
        if (SUCCESS.equals(code)) {
            List<CardItem> list = parseCards(result);
            onBankCardSuccess(list, result.optString("token"));
            onBankListLoaded(list, queryBin);
        } else {
            onBankCardResponse(result, code, result.optString("ret_msg"));
        }
    }

    /** card_list: {bank_code, bank_name, card_type, card_length} */
    public static List<CardItem> parseCards(JSONObject result) {
        List<CardItem> list = new ArrayList<CardItem>();
        JSONArray cards = result.optJSONArray("card_list");
        for (int i = 0; cards != null && i < cards.length(); i++) {
            JSONObject c = cards.optJSONObject(i);
            CardItem item = new CardItem();
            item.bankCode = c.optString("bank_code");
            item.bankName = c.optString("bank_name");
            item.code = item.bankCode;
            item.name = item.bankName;
            item.cardType = c.optString("card_type");
            item.kind = item.cardType;
            item.lengthText = c.optString("card_length");
            item.lengthRule = item.lengthText;
            item.cardLength = item.lengthText;
            item.number = c.optString("bin");
            item.flags = c.optString("bank_para");
            item.bankParam = item.flags;
            item.idTypes = c.optString("id_types", "0");
            list.add(item);
        }
        return list;
    }

    public void onNetworkError() {
    }

    public void onBankCardSuccess(List result, String token) {
    }

    public void onBankListLoaded(List list, String queryBin) {
    }

    public void onBankCardResponse(JSONObject result, String returnCode, String retMsg) {
        onCardInvalid();
    }

    public void onCardInvalid() {
    }
}
