package com.zenbevio.secure.task;

import android.content.Context;

import com.zenbevio.secure.model.ConfigHolder;

import org.json.JSONObject;

/**
 * BIN query of the card form: hands the matching card kinds of the queried number to
 * {@link #onCardInfo}, or reports {@link #onError()}.
 */
public class CardBinTask extends BankCardRequestTask {

    /** the number (BIN) this query was started for */
    protected volatile String queryCardNo = "";

    public CardBinTask(Context context, ConfigHolder session, int requestType) {
        super(context, session, requestType);
    }

    @Override
    protected Object doInBackground(String... args) {
        if (args != null && args.length > 0) {
            queryCardNo = args[0];
        }
        return super.doInBackground(args);
    }

    @Override
    protected void onResult(Object result) {
        if (result == null) {
            onError();
        } else {
            onPostResult(result);
        }
    }

    protected void onPostResult(Object result) {
        handleResult((JSONObject) result);
    }

    protected void handleResult(JSONObject result) {
        if (SUCCESS.equals(result.optString("ret_code"))) {
            onCardInfo(parseCards(result), queryCardNo);
        } else {
            onError();
        }
    }

    public boolean isDiscarded() {
        return isCancelled();
    }

    public void onError() {
    }

    public void onCardInfo(java.util.List cardItems, String cardNo) {
    }
}
