package com.talsatec.personal.wigdet;

import android.app.Activity;

/**
 * 确认对话框（DialogManager 的提示框）：确认时回调 callBack(1)
 */
public class AddressDialogHelper {

    public interface DialogConfirmCallBack {
        void callBack(int position);
    }

    private final DialogManager dialogManager;

    private AddressDialogHelper(Activity activity) {
        dialogManager = DialogManager.newInstance(activity);
    }

    public static AddressDialogHelper newInstance(Activity activity) {
        return new AddressDialogHelper(activity);
    }

    public void showAMentionDialog(String confirmText, String cancelText, String title, String content, final DialogConfirmCallBack callBack) {
        dialogManager.showAMentionDialog(title, content, confirmText, cancelText, new MentionDialog.MentionResultListener() {
            @Override
            public void oNegativeButtonClick(MentionDialog dialog) {
                dialog.dismiss();
                callBack.callBack(1);
            }
        });
    }
}
