/*
 * Implements DialogManager by holding at most one dialog of each kind in fields and routing each
 * show call to the matching one. The alert, loading and both mention methods build their dialog on
 * first use and afterwards only update or re-show it. Both confirm overloads replace the shared
 * confirmDialog field. dismissDialog walks every field, and onActivityDestroy sends the host
 * activity's teardown into it.
 */
package com.talsatec.personal.wigdet;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.talsatec.personal.activity.ActivityBaseCompat;
import com.talsatec.personal.activity.delegate.LifecycleCallbacks;
import com.talsatec.personal.wigdet.AddressDialog.AddressMentionListener;
import com.talsatec.personal.wigdet.MentionDialog.MentionResultListener;

/**
 * Keeps one dialog per kind. The confirm dialog is rebuilt on each call; the others are created
 * lazily and reused across calls. When the context is an
 * ActivityBaseCompat, it registers for lifecycle callbacks so that every open dialog is dismissed
 * when the activity is destroyed.
 */
public class ConfirmDialog2 extends DialogManager implements LifecycleCallbacks {

    private Context context;
    private GreenDialog alertDialog;
    private GreenDialog confirmDialog;
    private AddressDialog addressMentionDialog;
    private LoadingDialog2 loadingDialog;
    private MentionDialog aMentionDialog;

    public ConfirmDialog2(Context context) {
        this.context = context;
        // With any other kind of context no destroy callback arrives, so the caller must call
        // dismissDialog itself before the screen goes away.
        if (this.context instanceof ActivityBaseCompat) {
            ((ActivityBaseCompat) this.context).addDelegate(this);
        }
    }

    @Override
    public void showAlertDialog(String content) {
        if (alertDialog == null) {
            alertDialog = new GreenDialog.Builder(context).cancelable(true).setContent(content).create();
        }
        // The builder content only seeds the first instance; this call keeps a reused dialog
        // current, and because it sets text unconditionally an empty string clears the previous
        // message, whereas the builder skips empty content.
        alertDialog.setContent(content);
        // Guarding show lets repeated calls just swap the text of an alert that is already
        // visible.
        if (!alertDialog.isShowing()) {
            alertDialog.show();
        }
    }

    @Override
    public void showConfirmDialog(String negativeText, String positiveText, String content, DialogInterface.OnClickListener clickListener) {
        // The dialog is rebuilt on every call so the buttons, title and listener match the latest
        // request. Both overloads share this one dialog.
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        // cancelable(false) turns off back-key and outside-touch dismissal, so the user must press
        // a button; in GreenDialog only the negative button closes the dialog itself.
        confirmDialog = new GreenDialog.Builder(context)
                .cancelable(false)
                .setPositiveButton(positiveText)
                .setNegativeButton(negativeText).onClickListener(clickListener).create();
        confirmDialog.setContent(content);
        confirmDialog.show();
    }

    @Override
    public void showConfirmDialog(String negativeText, String positiveText, String title, String content, DialogInterface.OnClickListener clickListener) {
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        confirmDialog = new GreenDialog.Builder(context)
                .cancelable(false)
                .setPositiveButton(positiveText)
                .setNegativeButton(negativeText)
                .onClickListener(clickListener)
                .setTitle(title)
                .create();
        confirmDialog.setContent(content);
        confirmDialog.show();
    }

    @Override
    public void showAddressMentionDialog(String title, String content, String positiveText, AddressMentionListener listener) {
        // Arguments are used only when the dialog is first built; later calls re-show that same
        // instance, so a different title, content or listener passed afterwards has no effect.
        if (addressMentionDialog == null) {
            addressMentionDialog = new AddressDialog(context, title, content, positiveText, listener);
        }
        if (!addressMentionDialog.isShowing()) {
            addressMentionDialog.show();
        }
    }

    @Override
    public void showAMentionDialog(String title, String content, String negativeText, String positiveText, MentionResultListener listener) {
        // Same caching as the address dialog: the first call's texts and listener stay for the
        // lifetime of this manager.
        if (aMentionDialog == null) {
            aMentionDialog = new MentionDialog(context, title, content, negativeText, positiveText, listener);
        }
        if (!aMentionDialog.isShowing()) {
            aMentionDialog.show();
        }
    }

    /**
     * Empty body: with this implementation a warning request shows nothing.
     */
    @Override
    public void showWarningDialog(String content) {

    }

    @Override
    public void showLoadingDialog(String content) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog2(context);
        }
        // The text goes through setTitle on every call, so calling this again relabels a loading
        // dialog that is already visible.
        loadingDialog.setTitle(content);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void dismissDialog() {
        // Each field is null-checked because the lazily created dialogs may never have been built;
        // only showing dialogs are dismissed, and the instances stay in their fields for reuse by
        // later show calls.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (addressMentionDialog != null && addressMentionDialog.isShowing()) {
            addressMentionDialog.dismiss();
        }
        if (aMentionDialog != null && aMentionDialog.isShowing()) {
            aMentionDialog.dismiss();
        }
    }

    /**
     * Only the destroy callback does work; the other lifecycle hooks are empty.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onActivityDestroy() {
        dismissDialog();
    }
}
