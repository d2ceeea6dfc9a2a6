package com.zenbevio.secure.paypage;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.zenbevio.secure.request.SecureRequest;
import com.zenbevio.secure.model.ConfigHolder;
import com.zenbevio.secure.resources.ResourceTables;
import com.zenbevio.secure.util.UiHelper;

import org.json.JSONObject;

/**
 * Submits a newly set pattern. On success it shows a toast, returns RESULT_OK and closes the page.
 * There is no onFailure override here.
 */
class PatternSubmitTask extends SecureRequest {
    final PatternLockPage page;

    PatternSubmitTask(PatternLockPage page, Context activity, ConfigHolder session, String transName) {
        super(activity, session, transName);
        this.page = page;
    }

    @Override
    public void onSuccess(JSONObject object) {
        UiHelper.showToast(page.activity, ResourceTables.StringRes.patternSetSuccess, Toast.LENGTH_SHORT);
        page.activity.setResult(Activity.RESULT_OK);
        page.finishPage();
    }
}
