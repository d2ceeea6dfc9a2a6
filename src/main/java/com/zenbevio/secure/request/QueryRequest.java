package com.zenbevio.secure.request;

import android.content.Context;

import com.zenbevio.secure.model.ConfigHolder;

/**
 * Deletes (unbinds) a bound card: args {cardId, blocked}.
 */
public class QueryRequest extends PayRequest {

    public QueryRequest(Context context, ConfigHolder session, String message) {
        super(context, session, message);
    }

    @Override
    protected String operation() {
        return "cardDelete";
    }
}
