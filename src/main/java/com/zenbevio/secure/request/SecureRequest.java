package com.zenbevio.secure.request;

import android.content.Context;

import com.zenbevio.secure.model.ConfigHolder;

/**
 * Sets the pay pattern: args {pattern, idNo}.
 */
public class SecureRequest extends PayRequest {

    public SecureRequest(Context context, ConfigHolder session, String message) {
        super(context, session, message);
    }

    @Override
    protected String operation() {
        return "patternSet";
    }
}
