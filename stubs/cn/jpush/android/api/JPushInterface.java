// Stand-in for the JPush SDK's JPushInterface (not served by Maven Central): init, alias and resume/pause only record state; pushes arrive as broadcasts with the actions below.
// The push service itself is push(): a message sent to the alias this device registered reaches the app's receiver as JPush delivers it.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class JPushInterface {

    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";

    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

    /** 记录的状态 */
    public static boolean debugMode;
    public static boolean initialized;
    public static boolean resumed;
    public static String alias;
    private static Context appContext;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /**
     * 初始化后即视为已连接
     */
    public static void init(Context context) {
        initialized = true;
        appContext = context.getApplicationContext();
    }

    /**
     * 推送服务：向别名 toAlias 发一条自定义消息（message 为正文，extra 为附加的 JSON）。
     * 本机已初始化且别名相同时，以 ACTION_MESSAGE_RECEIVED 广播给应用，答 true
     */
    public static boolean push(String toAlias, String message, String extra) {
        if (!initialized || appContext == null || toAlias == null || toAlias.isEmpty() || !toAlias.equals(alias)) {
            return false;
        }
        Intent intent = new Intent(ACTION_MESSAGE_RECEIVED);
        intent.addCategory(appContext.getPackageName());
        intent.setPackage(appContext.getPackageName());
        intent.putExtra(EXTRA_MESSAGE, message);
        intent.putExtra(EXTRA_EXTRA, extra);
        appContext.sendBroadcast(intent);
        return true;
    }

    public static boolean getConnectionState(Context context) {
        return initialized;
    }

    /**
     * 记录别名，并在主线程回调结果0（设置成功）
     */
    public static void setAlias(Context context, final String newAlias, final TagAliasCallback callback) {
        alias = newAlias;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(0, newAlias, null);
                }
            });
        }
    }

    public static void onResume(Context context) {
        resumed = true;
    }

    public static void onPause(Context context) {
        resumed = false;
    }
}
