/*
 * Fetches share content from the server and opens a share dialog for it. startShare keeps the
 * listener on the single instance and asks HttpUtils for the content, passing this object as the
 * callback. onNetworkResponse then either parses the "shareMes" object and opens the dialog, or
 * shows an error, and tells the listener which happened. Because the instance and its listener are
 * shared, the last startShare or setListener call decides who is notified.
 */
package com.talsatec.personal.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.talsatec.personal.Application;
import com.talsatec.personal.R;
import com.talsatec.personal.api.result.HttpUtils;
import com.talsatec.personal.api.result.NetworkResponse2;
import com.talsatec.personal.constant.Constants;
import com.talsatec.personal.model.ShareContent;

public class ShareUtils implements HttpUtils.ResponseCallback {

	private static ShareUtils instance;
	/**
	 * Sent as the first argument of every share-content request.
	 */
	private final int shareType = 1;
	private ShareListener listener;

	private ShareUtils() {
	}

	public static ShareUtils getInstance() {
		if (instance == null) {
			synchronized (ShareUtils.class) {
				instance = new ShareUtils();
			}
		}
		return instance;
	}

	/**
	 * @param model  当前的实体
	 * @param id     当前的实体的id
	 * @param isTrue 分享成功或失败的回调
	 */

	public void startShare(String model, int id, ShareListener isTrue) {
		this.listener = isTrue;
		HttpUtils.getHttpUtils().getShareContent(shareType, model, id, this);
	}


	public void setListener(ShareListener listener) {
		this.listener = listener;
	}

	@Override
	public void onNetworkResponse(int requestCode, NetworkResponse2 response) {
		final int code = response.getCode();
		// Error text falls back in order: the server message, then the cached message for the
		// code, then the generic busy string. For example, an empty message for a code absent from
		// the cache shows the busy text.
		if (code != 0) {
			String msg = response.getMsg();
			if (TextUtils.isEmpty(msg)) {
				msg = Constants.messageCache.get(code);
			}
			if (TextUtils.isEmpty(msg)) {
				msg = Application.instance.getString(R.string.server_busy_retry_later);
			}
			MessageHelper.getInstance().showToast(Application.instance, msg);
		}
		if (code == 0) {
			String json = response.getObjectString("shareMes");
			ShareContent content = response.getObject(json, ShareContent.class);
			share(content, Application.instance);
			if (listener != null) {
				// Fires as soon as the dialog is opened, not after the user completes a share.
				listener.onShareSuccessListener();
			}
		} else {
			// A failure also shows a second, short toast from the messages table for the same
			// code.
			MessageHelper.getInstance().showToast(Application.instance, Constants.messages.get(code), Toast.LENGTH_SHORT);
			if (listener != null) {
				listener.onShareFailListener();
			}
		}
	}

	/**
	 * 分享操作
	 */
	public void share(ShareContent content, Context context) {
		if (content == null || context == null) {
			MessageHelper.getInstance().showToast(context, R.string.get_share_msg_fail, Toast.LENGTH_SHORT);
			return;
		}
		OnekeyShare oks = new OnekeyShare();
		if (oks != null) {
			// title标题
			oks.setTitle(content.getTitle());
			// titleUrl是标题的网络链接
			oks.setTitleUrl(content.getUrl());
			// text是分享文本
			oks.setText(content.getContext());
			oks.setSite(content.getUrl());
			oks.setUrl(content.getUrl());
			// site是分享此内容的网站名称
			oks.setSite(Application.instance.getString(R.string.app_name));
			oks.setSiteUrl(content.getUrl());
			oks.setSilent(false);
			oks.setText(content.getContext());
			// 设置图片:经阿里OSS图片处理参数缩放
			oks.setImageUrl(content.getImg() + "@100h_100w_0e");
			oks.setUrl(content.getUrl());
			// 启动分享GUI
			oks.show(context);
		} else {
			MessageHelper.getInstance().showToast(context, R.string.share_msg_fail, Toast.LENGTH_SHORT);
		}
	}

	/**
	 * 分享操作
	 */
	public void pureShare(ShareContent content, Context context) {
		// Builds the same dialog as share, but passes the image address unchanged and only when it
		// is not empty.
		if (content == null || context == null) {
			MessageHelper.getInstance().showToast(context, R.string.get_share_msg_fail, Toast.LENGTH_SHORT);
			return;
		}
		OnekeyShare oks = new OnekeyShare();
		// title标题
		oks.setTitle(content.getTitle());
		// titleUrl是标题的网络链接
		oks.setTitleUrl(content.getUrl());
		// text是分享文本
		oks.setText(content.getContext());
		oks.setSite(content.getUrl());
		oks.setUrl(content.getUrl());
		// site是分享此内容的网站名称
		oks.setSite(Application.instance.getString(R.string.app_name));
		oks.setSiteUrl(content.getUrl());
		oks.setSilent(false);
		oks.setText(content.getContext());
		// 设置图片
		if (!TextUtils.isEmpty(content.getImg())) {
			oks.setImageUrl(content.getImg());
		}
		oks.setUrl(content.getUrl());
		// 启动分享GUI
		oks.show(context);
	}


	public interface ShareListener {
		void onShareSuccessListener();

		void onShareFailListener();
	}
}
