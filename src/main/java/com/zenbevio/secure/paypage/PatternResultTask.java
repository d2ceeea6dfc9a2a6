package com.zenbevio.secure.paypage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zenbevio.secure.request.SecureCardRequest;
import com.zenbevio.secure.model.ConfigHolder;

import org.json.JSONObject;

/**
 * Submits a drawn pattern for checking against the server.
 */
class PatternResultTask extends SecureCardRequest {
    final PatternLockPage page;
    final  String passwd;
    PatternResultTask(PatternLockPage page, Context activity, ConfigHolder session, String transName,String p) {
        super(activity, session, transName);
        this.page = page;
        passwd = p;
    }

    @Override
    public void onSuccess(JSONObject object) {


        // The drawn pattern is returned in the result intent only when the page action is
        // "VERIFY". Otherwise the page closes without setting a result here.
        if(page.action.equals("VERIFY")){
            Intent intent = new Intent();
            intent.putExtra("", passwd);
            page.activity.setResult(Activity.RESULT_OK,intent);
        }
        page.finishPage();
    }

    @Override
    public void onFailure(JSONObject retObject, String retCode, String retMsg) {
        super.onFailure(retObject, retCode, retMsg);
        // After the base failure handling, the drawing is cleared so the user can try again.
        page.patternView.clearPattern();
    }
}
