/*
 * Declares the dialog operations screens use (alert, two confirm forms, two mention kinds,
 * warning, loading and a dismiss-all call) and a factory that supplies the implementation.
 */
package com.talsatec.personal.wigdet;

import android.content.Context;
import android.content.DialogInterface;

import com.talsatec.personal.wigdet.AddressDialog.AddressMentionListener;
import com.talsatec.personal.wigdet.MentionDialog.MentionResultListener;

abstract public class DialogManager {

    public static DialogManager newInstance(Context context){
        // Each call returns a new ConfirmDialog2, so dialogs are cached per manager object: a
        // caller that keeps one manager gets reuse, while two managers hold separate dialogs.
        return new ConfirmDialog2(context);
    }

    abstract public void showAlertDialog(String content);

    abstract public void showConfirmDialog(String negativeText, String positiveText, String content, DialogInterface.OnClickListener clickListener);

    abstract public void showConfirmDialog(String negativeText, String positiveText, String title, String content, DialogInterface.OnClickListener clickListener);

    abstract public void showAddressMentionDialog(String title, String content, String positiveText, AddressMentionListener listener);

    abstract public void showAMentionDialog(String title, String content, String negativeText, String positiveText, MentionResultListener listener);

    abstract public void showWarningDialog(String content);

    abstract public void showLoadingDialog(String content);

    abstract public void dismissDialog();
}
