package com.zenbevio.secure.paypage;

import android.app.Activity;
import android.content.Context;

import com.zenbevio.secure.request.SmsVerifyRequest;
import com.zenbevio.secure.model.ConfigHolder;

import org.json.JSONObject;

class SmsVerifyTask extends SmsVerifyRequest {
    final SmsVerifyPage page;

    SmsVerifyTask(SmsVerifyPage page, Context activity, ConfigHolder session, String transName) {
        super(activity, session, transName);
        this.page = page;
    }

    @Override
    public void onSuccess(JSONObject object) {
        // After base handling, returns RESULT_OK and closes. PatternLockPage treats this result
        // for request 3 as the signal to switch to setup mode.
        super.onSuccess(object);
        page.activity.setResult(Activity.RESULT_OK);
        page.finishPage();
    }
}
