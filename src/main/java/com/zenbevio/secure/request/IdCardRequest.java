package com.zenbevio.secure.request;

import android.content.Context;

import com.zenbevio.secure.model.ConfigHolder;

/**
 * Checks the holder's ID number before the pattern is reset: args {idNo}.
 */
public class IdCardRequest extends PayRequest {

    public IdCardRequest(Context context, ConfigHolder session, String message) {
        super(context, session, message);
    }

    @Override
    protected String operation() {
        return "idCheck";
    }
}
