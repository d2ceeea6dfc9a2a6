/*
 * Shows messages to the user either as one reused alert dialog tied to the last Activity it
 * appeared in, or as one reused toast whose visible time is ended by a delayed cancel task. A
 * single shared instance holds the dialog, the toast, the handler and the last context, so each
 * new message replaces the text of what is already on screen instead of stacking new windows. The
 * Handler is created when the instance is built, on the looper of whichever thread first loads the
 * class, and the hide task runs on that thread.
 */
package com.talsatec.personal.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.Toast;

import com.talsatec.personal.Application;

/**
 * 显示提示信息协助类
 */
public class MessageHelper {

    /**
     * Built eagerly when the class loads, so getInstance needs no locking.
     */
    private static final MessageHelper instance = new MessageHelper();

    private MessageHelper() {}

    public static MessageHelper getInstance() {
        return instance;
    }

    /** 上下文 */
    private Context context;
    /** 提示对话框 */
    private AlertDialog alertDialog;
    /** 提示条 */
    private Toast toast;
    private Handler handler = new Handler();
    /**
     * Posted only after showToast has assigned toast, so toast is non-null whenever this runs.
     */
    private Runnable hideToastTask = new Runnable() {
        @Override
        public void run() {
            toast.cancel();
        }
    };

    public void show(){
    }

    /**
     * 显示提示对话框
     * @param context 上下文
     * @param message 提示信息
     */
    public void showDialog(Context context, String message) {
        // A null context or a null or empty message makes the call do nothing.
        if (context == null || TextUtils.isEmpty(message)) return;
        // Only an Activity that is not finishing can host the dialog; any other Context, such as
        // the application context, is ignored without a message.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            // A dialog belongs to the window of the Activity that built it, so a different
            // Activity drops the old dialog and a new one is built below.
            if (this.context != context) {
                alertDialog = null;
            }
            this.context = context;
            if (alertDialog == null) {
                alertDialog = new AlertDialog.Builder(context).setCancelable(true).create();
            }
            alertDialog.setMessage(message);
            // If the dialog is already visible only its text changes, so rapid calls update one
            // dialog.
            if (!alertDialog.isShowing()) {
                alertDialog.show();
            }
        }
    }

    /**
     * 显示提示条
     * @param context 上下文
     * @param resId 资源id
     */
    public void showToast(Context context, int resId) {
        // The resource is resolved with the given context; a null context passes a null message,
        // which the four-argument overload ignores. The default length is LENGTH_LONG.
        showToast(context, context != null ? context.getString(resId) : null, Toast.LENGTH_LONG);
    }

    /**
     * 显示提示条
     * @param context 上下文
     * @param message 消息
     */
    public void showToast(Context context, String message) {
        showToast(context, message, Toast.LENGTH_LONG);
    }

    /**
     * 显示提示条
     * @param context 上下文
     * @param resId 资源id
     * @param duration 显示时长
     */
    public void showToast(Context context, int resId, int duration) {
        showToast(context, context != null ? context.getString(resId) : null, duration);
    }

    /**
     * 显示提示条
     * @param context 上下文
     * @param message 消息
     * @param duration 显示时长
     */
    public void showToast(Context context, String message, int duration) {
        if (context == null || TextUtils.isEmpty(message)) return;
        // Drops the pending hide from the previous message so its timer cannot cut the new text
        // short.
        handler.removeCallbacks(hideToastTask);
        if (toast != null) {
            toast.setText(message);
        } else {
            // Built with the application context so it does not hold the calling screen; the
            // context argument only serves the null check. The real display time comes from the
            // delayed cancel below, not from LENGTH_SHORT.
            toast = Toast.makeText(Application.instance, message, Toast.LENGTH_SHORT);
        }
        // Delay by duration: LENGTH_SHORT gives 2000 ms, LENGTH_LONG gives 3500 ms, and any other
        // value, for example 5000, gives 3000 ms.
        int delay = 3 * 1000;
        if (duration == Toast.LENGTH_SHORT) {
            delay = 2 * 1000;
        } else if (duration == Toast.LENGTH_LONG) {
            delay = 3500;
        }
        handler.postDelayed(hideToastTask, delay);
        toast.show();
    }

}
