package com.zenbevio.secure.request;

import android.content.Context;

import com.zenbevio.secure.model.ConfigHolder;

/**
 * Checks a drawn pay pattern: args {pattern}.
 */
public class SecureCardRequest extends PayRequest {

    public SecureCardRequest(Context context, ConfigHolder session, String message) {
        super(context, session, message);
    }

    @Override
    protected String operation() {
        return "patternVerify";
    }
}
