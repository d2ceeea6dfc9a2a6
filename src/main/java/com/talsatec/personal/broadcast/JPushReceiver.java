/*
 * Receives JPush broadcasts, logs each intent's extras as readable text, then branches on the
 * action. Registration, notification-arrival and rich-push callbacks are only logged. A custom
 * message hands its extras JSON to PushManager, and opening a notification starts ActivityMain
 * with the same extras. A connection change stores the connected flag in Constants.debug.
 * bundle2String only formats text for the log line.
 */
package com.talsatec.personal.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.talsatec.personal.constant.Constants;
import com.talsatec.personal.thirdparty.push.PushManager;
import com.talsatec.personal.ui.ActivityMain;
import com.talsatec.personal.util.LogUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description: 极光推送广播接收器
 */
public class JPushReceiver extends BroadcastReceiver {
    private static final String tag = JPushReceiver.class.getSimpleName();
    /**
     * Builds one line per extra as key:K, value:V. Each value is read with the getter that matches
     * the type JPush stores under that key, since Bundle.getString yields null for an int or
     * boolean entry.
     */
    private static String bundle2String(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
                // An empty extras string is logged and skipped, so that key adds no line.
                if (bundle.getString(JPushInterface.EXTRA_EXTRA).isEmpty()) {
                    LogUtils.i(tag, "This message has no Extra data");
                    continue;
                }

                try {
                    // The extras JSON is expanded one line per field, with key fixed to the
                    // EXTRA_EXTRA name. For example, {"type":"1","id":"9"} adds value: [type - 1]
                    // and value: [id - 9].
                    JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                    LogUtils.d(tag, "json:" + json);
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // Malformed JSON adds nothing for this key, and the loop moves on.
                    LogUtils.e(tag, "Get message extra JSON error!");
                }

            } else {
                // Every other key is read as a string, so a non-string value prints as null.
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        LogUtils.d(tag, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + bundle2String(bundle));

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            LogUtils.d(tag, "[MyReceiver] 接收Registration Id : " + regId);

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            LogUtils.d(tag, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
            handleCustomMessage(context,bundle);
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            LogUtils.d(tag, "[MyReceiver] 接收到推送下来的通知");
            int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            LogUtils.d(tag, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            LogUtils.d(tag, "[MyReceiver] 用户点击打开了通知");
            Intent i = new Intent(context, ActivityMain.class);
            i.putExtras(bundle);
            // NEW_TASK is needed because a receiver's context is not an Activity. CLEAR_TOP
            // removes the activities above an existing ActivityMain rather than stacking another
            // copy over them.
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);

        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            LogUtils.d(tag, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            // Read from the intent with a false default, so a missing flag counts as disconnected.
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            Constants.debug = connected;
            LogUtils.w(tag, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            LogUtils.d(tag, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    /**
     * 处理用户自定义信息
     *
     * @param context 上下文
     * @param bundle  自定义消息的bundle
     */
    private void handleCustomMessage(Context context, Bundle bundle) {
        //获取扩展字段
        String message = bundle.getString(JPushInterface.EXTRA_EXTRA);

        // PushManager gets the EXTRA_EXTRA JSON string, not the EXTRA_MESSAGE text.
        PushManager.getInstance().handlerJPushMessage(context, message);
    }
}
