package com.zenbevio.secure.request;

import android.content.Context;

import com.zenbevio.secure.model.ConfigHolder;

/**
 * Sends the SMS code of the pattern reset to the bound card's phone: args {phone, last4, "find_signs"}.
 */
public class SignQueryTask extends PayRequest {

    public SignQueryTask(Context context, ConfigHolder session, int requestType) {
        super(context, session, null);
    }

    @Override
    protected String operation() {
        return "smsSend";
    }
}
