/*
 * Shows a confirmation dialog and then runs a chain of two activities that sets a pattern
 * password. showConfirmDialog registers this object for results of request codes 1 and 5, then
 * builds the dialog with IdCard listeners that receive this object. An OK result for request 1
 * starts the PatternLock proxy with action SET as request 5. An OK result for request 5 opens the
 * Plugin proxy and finishes the host activity. Results that are not OK are ignored.
 */
package com.zenbevio.secure.widget.dialog;

import android.app.Activity;
import android.content.Intent;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.model.ConfigHolder;
import com.zenbevio.secure.resources.ResourceTables;
import com.zenbevio.secure.util.UiHelper;

/**
 * 图案密码设置
 */
public class PatternLockSetup implements BaseActivity.ActivityResultListener {

    BaseActivity activity;
    ConfigHolder payOrder;
    /**
     * Built lazily by show and reused on later calls.
     */
    private ActionDialog dialog;

    public PatternLockSetup(BaseActivity activity, ConfigHolder order) {
        this.activity = activity;
        this.payOrder = order;
    }

    private void showConfirmDialog() {
        // This runs only once per instance, because show builds the dialog only while it is null,
        // so the listeners are registered once.
        activity.addActivityResultListener(1, this);
        activity.addActivityResultListener(5, this);

        dialog = MessageDialog.show(activity, ResourceTables.String_yt_paypw_dialog_msg, null,
                null, new IdCardClickListener(this),
                ResourceTables.String_yt_paypw_dialog_action);
        dialog.setOnCancelListener(new IdCardCancelListener(this));
    }


    private void startPluginActivity() {
        Intent intent = new Intent(this.activity, BaseActivity.class);
        intent.putExtra("activity_proxy", "Plugin");
        activity.startActivity(intent);
        // Finishing right after starting the proxy means the plugin screen replaces the host
        // instead of stacking above it.
        activity.finish();
    }

    public void dismiss() {
        UiHelper.dismissSafely(dialog);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                Intent intent = new Intent(activity, BaseActivity.class);
                // The ID number from request 1's result is forwarded only when the pay mode ends
                // in "1", for example "11"; otherwise data is not read.
                if (payOrder.getPayConfig().payMode.endsWith("1")) {
                    intent.putExtra("intent_id_no", data.getStringExtra("intent_id_no"));
                }

                intent.putExtra("activity_proxy", "PatternLock");
                intent.putExtra("SIGNCODE_EXTRA_ACTION", "SET");
                // Request code 5 routes the SET result back to this listener's second branch.
                activity.startActivityForResult(intent, 5);
            } else if (requestCode == 5) {
                startPluginActivity();
            }
        }

    }


    public void show() {
        if (this.dialog == null) {
            showConfirmDialog();
        }

        // show builds the dialog on the first call only, so this line always has a non-null
        // dialog.
        dialog.show();
    }
}
