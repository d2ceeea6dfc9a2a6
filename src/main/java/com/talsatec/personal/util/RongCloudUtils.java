package com.talsatec.personal.util;

import android.app.Activity;
import android.content.Intent;

import com.talsatec.personal.Application;
import com.talsatec.personal.model.User;
import com.talsatec.personal.thirdparty.bugly.CrashReporter;
import com.talsatec.personal.thirdparty.rongcloud.CouponMessage;
import com.talsatec.personal.thirdparty.rongcloud.CouponMessageTemplate;
import com.talsatec.personal.ui.ActivityMessage;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.List;

/**
 * 融云工具类
 */
public class RongCloudUtils {

	private static RongCloudUtils instance;

	private RongCloudUtils() {
	}

	public static final RongCloudUtils getRongCloudUtils() {
		// The null check is outside the lock and not repeated inside, so two threads arriving
		// together can each create an instance.
		if (instance == null) {
			synchronized (RongCloudUtils.class) {
				instance = new RongCloudUtils();
			}
		}
		return instance;
	}

	public void initRongCloud() {
		if (Application.instance == null) {
			return;
		}
		String currentProcessName = NetworkUtil.getCurProcessName(Application.instance.getApplicationContext());
		// This second Application.instance check cannot fail here, since the first return already
		// covered null.
		if (StringUtils.isEmpty(currentProcessName)
				|| Application.instance == null) {
			return;
		}
		// io.rong.push 为融云 push 进程名称
		if (currentProcessName.equals(Application.instance.getPackageName()) || currentProcessName.equals("io.rong.push")) {
			RongIM.init(Application.instance.getApplicationContext());
		}

		// Custom message types are registered only in the main process; a registration failure is
		// logged and reported instead of thrown.
		if (currentProcessName.equals(Application.instance.getPackageName())) {
			//注册自定义消息
			try {
				RongIM.registerMessageType(CouponMessage.class);
				RongIM.registerMessageTemplate(new CouponMessageTemplate());
			} catch (Exception e) {
				LogUtils.e("RongCloudUtils", e);
				CrashReporter.postCatchedException(new Throwable(e));
			}
		}
	}


	public void disConnectRongCloud() {
		if (RongIM.getInstance() != null && RongIM.getInstance().getRongIMClient() != null) {
			// The argument false is passed to disconnect; both the instance and its client are
			// checked first.
			RongIM.getInstance().getRongIMClient().disconnect(false);
		}
	}


	/**
	 * Returns 0 when the IM instance or client is not available.
	 */
	public int getTotalUnreadMessage() {
		int unReadCount = 0;
		if (RongIM.getInstance() != null && RongIM.getInstance().getRongIMClient() != null) {
			unReadCount = RongIM.getInstance().getRongIMClient().getTotalUnreadCount();
		}
		return unReadCount;
	}

	public int getUnreadMessage(Conversation.ConversationType conversationType, String targetId) {
		int unReadCount = 0;
		if (RongIM.getInstance() != null) {
			// Unlike getTotalUnreadMessage, this does not check the client for null.
			unReadCount = RongIM.getInstance().getRongIMClient().getUnreadCount(conversationType, targetId);
		}
		return unReadCount;
	}


	/**
	 * 开启私聊会话
	 *
	 * @param receiverId 接收消息的用户ID
	 */
	public void startPrivateChat(Activity activity, String receiverId) {
		if (StringUtils.isEmpty(receiverId)) {
			MessageHelper.getInstance().showToast(activity, "未找到当前用户，不能发送消息");
			LogUtils.d("RongCloudUtils", "接收消息的用户id为空……，不能发送消息");
			return;
		}
		// The target page and receiver are set statically before the activity starts, so
		// ActivityMessage reads them on launch.
		ActivityMessage.setCurrentPage(1, receiverId);
		Intent intent = new Intent(activity, ActivityMessage.class);
		activity.startActivity(intent);
	}

	public void startSystemChat(Activity activity, String receiverId) {
		ActivityMessage.setCurrentPage(1, receiverId, Conversation.ConversationType.SYSTEM);
		Intent intent = new Intent(activity, ActivityMessage.class);
		activity.startActivity(intent);
	}

	/**
	 * Empty body, so setUsersInfoProveider currently has no effect for any list.
	 */
	public void setUserInfoProvider(User user) {
	}


	public void setUsersInfoProveider(List<User> users) {
		if (users != null && users.size() > 0) {
			for (User user : users) {
				setUserInfoProvider(user);
			}
		}
	}
}
