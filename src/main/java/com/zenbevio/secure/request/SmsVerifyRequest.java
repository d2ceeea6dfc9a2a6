package com.zenbevio.secure.request;

import android.content.Context;

import com.zenbevio.secure.model.ConfigHolder;

/**
 * Checks the SMS code of the pattern reset: args {phone, last4, code}.
 */
public class SmsVerifyRequest extends PayRequest {

    public SmsVerifyRequest(Context context, ConfigHolder session, String message) {
        super(context, session, message);
    }

    @Override
    protected String operation() {
        return "smsVerify";
    }
}
