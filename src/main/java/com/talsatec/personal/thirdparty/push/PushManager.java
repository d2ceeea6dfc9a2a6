/*
 * Handles JPush for the app through one shared instance. setAlias registers a user alias with
 * JPush, or reports the connection state through CrashReporter when it cannot. handlerJPushMessage
 * parses each JSON push into an ApiResponse, passes its message text to SpeechManager, and shows
 * it as a system notification that opens ActivityMain. The notification manager and builder are
 * shared fields, rebuilt by initNotification on every message before handlerJPushMessage fills
 * them in.
 */
package com.talsatec.personal.thirdparty.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.talsatec.personal.Application;
import com.talsatec.personal.R;
import com.talsatec.personal.constant.Constants;
import com.talsatec.personal.thirdparty.bugly.CrashReporter;
import com.talsatec.personal.thirdparty.iflytek.SpeechManager;
import com.talsatec.personal.ui.ActivityMain;
import com.talsatec.personal.util.JsonUtil;
import com.talsatec.personal.util.LogUtils;

import java.util.Random;
import java.util.Set;

public class PushManager {
	private static PushManager instance;
	private static final String TAG = PushManager.class.getSimpleName();

	/**
	 * Creates the instance on the first call and returns the same one after that.
	 */
	public static PushManager getInstance() {
		if (instance == null) {
			instance = new PushManager();
		}
		return instance;
	}

	public void setAlias(String alias) {
		LogUtils.logDebug(TAG,
				"ConnectionStateJpush:" + JPushInterface.getConnectionState(Application.instance));
		LogUtils.logDebug(TAG, "ConnectionStateCus:" + Constants.debug);
		LogUtils.logDebug(TAG, "Application.instance:" + Application.instance);
		// The alias is sent whenever the debug flag is set, even if JPush reports no connection.
		// Otherwise the disconnected state is reported through CrashReporter with both values.
		if (Constants.debug || JPushInterface.getConnectionState(Application.instance)) {
			JPushInterface.setAlias(Application.instance, alias, new TagAliasCallback() {
				@Override
				public void gotResult(int i, String s, Set<String> set) {
					LogUtils.logDebug(TAG, "gotResult===i:" + i);
					LogUtils.logDebug(TAG, "gotResult===s:" + s);
					LogUtils.logDebug(TAG, "gotResult===set:" + set);
					// A result code of 0 means the alias was accepted. Any other code is only
					// logged.
					if (i == 0) {
						LogUtils.logInfo(TAG, "JPush别名设置成功");
					} else {
						LogUtils.logInfo(TAG, "JPush别名设置失败");
					}
				}
			});
		} else {
			CrashReporter.postCatchedException(PushManager.class, "setAlias",
					"ConnectionStateCus:" + Constants.debug + ",ConnectionStateJpush:"
							+ JPushInterface.getConnectionState(Application.instance));
		}

	}

	private NotificationManager notificationManager;
	private NotificationCompat.Builder notificationBuilder;
	private int notifyId = 100;

	public void handlerJPushMessage(Context context, String jpushMessage) {
		LogUtils.logDebug(TAG, "context:" + context + ",message:" + jpushMessage);
		if (context != null && !TextUtils.isEmpty(jpushMessage)) {
			// The manager and builder are rebuilt for each message, so no settings carry over from
			// the previous notification.
			initNotification(context);
			// If parsing returns null, both speech and the notification are skipped.
			ApiResponse api = JsonUtil.json2Object(jpushMessage, ApiResponse.class);
			if (api != null) {
				SpeechManager.getSpeechUtils().initSpeaking(api.getMessage());
				notificationBuilder.setAutoCancel(true)
						.setContentTitle(
								Application.instance.getString(R.string.app_name))
						.setContentText(api.getMessage()).setTicker(api.getMessage());
				Random ran = new Random();
				Intent intent = new Intent(context, ActivityMain.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// The random request code keeps each PendingIntent distinct, and
				// FLAG_CANCEL_CURRENT cancels any earlier one with the same code.
				PendingIntent intent2 = PendingIntent.getActivity(context, ran.nextInt(), intent,
						PendingIntent.FLAG_CANCEL_CURRENT);
				notificationBuilder.setContentIntent(intent2);
				// A random notification id lets each message show as a separate notification. Only
				// an equal id would replace an earlier one.
				notificationManager.notify(ran.nextInt(), notificationBuilder.build());
			}
		}
	}

	private void initNotification(Context context) {
		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationBuilder = new NotificationCompat.Builder(context);
		// The timestamp, priority, DEFAULT_ALL defaults and small icon set here remain in place.
		// The title, text, ticker and content intent are replaced by handlerJPushMessage.
		notificationBuilder.setContentTitle("测试标题").setContentText("测试内容")
				.setContentIntent(createPendingIntent(context, Notification.FLAG_AUTO_CANCEL))
				.setTicker("测试通知来啦").setWhen(System.currentTimeMillis())
				.setPriority(Notification.PRIORITY_DEFAULT).setOngoing(false).setDefaults(
						Notification.DEFAULT_ALL)
				.setSmallIcon(R.drawable.ic_launcher);
	}

	private PendingIntent createPendingIntent(Context context, int flag) {
		return PendingIntent.getActivity(context, 1, new Intent(), flag);
	}
}
