/*
 * Closes out the add-pay step that ResendCountdownCallback opened for SmsVerifyDialog. Cancel sets
 * lastCode to "0" and stops the countdown. Completion shows the send hint with the callback's
 * label, sets lastCode to "1" and restarts the countdown.
 */
package com.zenbevio.secure.widget.dialog;

import com.zenbevio.secure.resources.ResourceTables;

import java.util.Locale;

class ResendCompleteListener implements CardDialog.CompleteListener {
    final ResendCountdownCallback owner;

    ResendCompleteListener(ResendCountdownCallback resendcountdowncallback) {
        owner = resendcountdowncallback;
    }

    @Override
    public void onCancel() {
        owner.owner.lastCode = "0";
        owner.owner.countdown.finish();
    }

    @Override
    public void onComplete() {
        owner.owner.hintText.setText(String.format(Locale.getDefault(), ResourceTables.String_yt_dialog_sms_send_hint, owner.label));
        owner.owner.lastCode = "1";
        // Calling finish before start stops a countdown that is still running before it is started
        // again.
        owner.owner.countdown.finish();
        owner.owner.countdown.start();
    }
}
