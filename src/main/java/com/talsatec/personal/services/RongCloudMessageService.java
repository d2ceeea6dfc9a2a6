/*
 * Background service that connects the RongCloud messaging SDK for one logged-in user and relays
 * SDK callbacks onto the default EventBus. onStartCommand takes the user id from the intent, then
 * connects with a locally cached token or asks the server for one; a rejected token triggers a
 * fresh request, at most ten times. After a successful connection it installs the user-info
 * provider and the receive, connection-status, send and unread-count listeners, each posting
 * events. It also subscribes on EventBus: DISCONNECT_RC disconnects, clears the cached token and
 * stops the service, and RECONNECT_RC starts it again.
 */
package com.talsatec.personal.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;

import com.talsatec.personal.api.result.HttpUtils;
import com.talsatec.personal.api.result.NetworkResponse2;
import com.talsatec.personal.model.RongCloud;
import com.talsatec.personal.model.User;
import com.talsatec.personal.thirdparty.bugly.CrashReporter;
import com.talsatec.personal.thirdparty.rongcloud.MessageEvent;
import com.talsatec.personal.thirdparty.rongcloud.RongUserToken;
import com.talsatec.personal.ui.ActivityBase;
import com.talsatec.personal.util.AppUtils;
import com.talsatec.personal.util.DbOperator;
import com.talsatec.personal.util.LogUtils;
import com.talsatec.personal.util.NetworkUtil;
import com.talsatec.personal.util.StringUtils;
import com.talsatec.personal.util.codec.KeyDecoder;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.RongIMClientWrapper;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.RongIMClient.ConnectCallback;
import io.rong.imlib.RongIMClient.ConnectionStatusListener;
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus;
import io.rong.imlib.RongIMClient.ErrorCode;
import io.rong.imlib.RongIMClient.OnReceiveMessageListener;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/** 
 * @ClassName: RongCloudMessageService
 * @Description: 设置融云监听服务
 */
public class RongCloudMessageService extends Service implements Handler.Callback {

	private final String logTag = RongCloudMessageService.class.getSimpleName();
	
	// Handler message: request a new token from the server
	private final int MSG_REQUEST_TOKEN = 1;
	
	/**
	 * Taken from the intent only while empty, so a later start carrying another id keeps the first
	 * one; onDestroy clears it. Saved tokens are keyed by it.
	 */
	private String loginUserId;
	
	/**
	 * Counts fresh token requests made after a bad-token callback; nothing shown resets it, so it
	 * spans the service's lifetime.
	 */
	private int tokenRetryCount;
	private Handler handler;
	
	public static void setUserInfo(){
		RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
			@Override
			public UserInfo getUserInfo(String s) {
				return RongCloudMessageService.userToUserInfo(DbOperator.findUser(s));
			}
		}, true);
	}

	/**
	 * Returns null for a null user or one with an empty head image, so callers must handle null;
	 * the numeric id becomes the string user id.
	 */
	public static UserInfo userToUserInfo(User user){
		if(user != null && !StringUtils.isEmpty(user.getHeadimg())){
			final String userId = ""+user.getDmId();
			String userName = user.getNickname();
			Uri uri = Uri.parse(user.getHeadimg());
			return new UserInfo(userId, userName, uri);
		}
		return null;
	}

	public static void refreshUserInfo(User user){
		UserInfo userInfo = userToUserInfo(user);
		if(userInfo != null){
			RongContext rc = RongContext.getInstance();
			if(rc != null){
				rc.setCurrentUserInfo(userInfo);
			}
		}
	}

	public static void setCurrentUser(User user){
		UserInfo userInfo = userToUserInfo(user);
		if(userInfo != null){
			RongContext rc = RongContext.getInstance();
			if(rc != null){
				rc.setCurrentUserInfo(userInfo);
			}
		}
	}

	/**
	 * Does not touch the SDK directly: it posts DISCONNECT_RC, which only a service registered on
	 * EventBus handles.
	 */
	public static void disconnectRC(){
		MessageEvent message = new MessageEvent(MessageEvent.EVENT_TYPE.DISCONNECT_RC);
		EventBus.getDefault().post(message);
	}

	/**
	 * A null context or empty id is ignored; otherwise the id travels as the loginUserID extra.
	 */
	public static void connectRC(Context context, String loginUserId){
		if(context != null && !StringUtils.isEmpty(loginUserId)){
			Intent intent = new Intent(context, RongCloudMessageService.class);
			intent.putExtra("loginUserID", loginUserId);
			context.startService(intent);
		}
	}
	
	public static ConnectionStatus getRCConnectionStatus(){
		return RongIMClient.getInstance() != null ? RongIMClient.getInstance().getCurrentConnectionStatus() : null;
	}
	
	@Override
	public int onStartCommand(final Intent intent, int flags, final int startId) {
		
		// onStartCommand runs on every start, and EventBus rejects registering the same subscriber
		// twice.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		if(handler == null){
			handler = new Handler(this);
		}
		
		if(intent == null && StringUtils.isEmpty(loginUserId)){
			LogUtils.e(logTag, "开启服务时没有传入intent");
			return super.onStartCommand(intent, flags, startId);
			
		} else {
			 
			// An id already held wins over the intent's extra, so a second start for another user
			// keeps the first user.
			if(StringUtils.isEmpty(loginUserId) && intent != null)
				loginUserId = intent.getStringExtra("loginUserID");
		}
		 
		if(StringUtils.isEmpty(loginUserId))
		return super.onStartCommand(intent, flags, startId);

		// A cached token is decoded before connecting; without one the server reply path connects
		// on its own.
		RongUserToken token = AppUtils.getRongCloudToken(loginUserId);
		if (token == null || StringUtils.isEmpty(token.getTokenID())) {
			LogUtils.i(logTag, "服务器获取融云Token……");
			requestRongToken();
		} else {
			LogUtils.i(logTag, "本地缓存的融云Token……");
			connectRongIM(KeyDecoder.decode(token.getTokenID()));
		}

		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Empty tokens are ignored. A bad token requests a fresh one, success installs user info and
	 * listeners, and errors are posted and reported only while the network is available.
	 */
	private void connectRongIM(String tokenString){
		if (!StringUtils.isEmpty(tokenString)) {
			final long startTime = System.currentTimeMillis();
			RongIM.connect(tokenString, new ConnectCallback() {
				
				@Override
				public void onTokenIncorrect() {
					// After ten retries a further bad-token callback does nothing, e.g. the
					// eleventh leaves the service unconnected.
					if(tokenRetryCount < 10){
					requestRongToken();
					tokenRetryCount ++;
					}
				}

				@Override
				public void onSuccess(String arg0) {
					setUserInfo();
					registerRongListeners();
					LogUtils.i(logTag, "融云消息连接成功,花费时长： " + (System.currentTimeMillis() - startTime) +"毫秒");
				}

				@Override
				public void onError(ErrorCode errorcode) {
					if(NetworkUtil.isNetworkAvaliable()){
						EventBus.getDefault().post(errorcode);
						if(errorcode != null)
						CrashReporter.postCatchedException(new Throwable("融云连接失败： " + errorcode.getMessage() +"  "+errorcode.getValue() ));
					}
				}
			});
		}
	}

	/**
	 * Receive and connection-status listeners are set only when both the SDK instance and its
	 * client exist; the send and unread-count listeners are set outside that check.
	 */
	private void registerRongListeners() {
		
		if (RongIM.getInstance() != null){
			
			if (RongIM.getInstance().getRongIMClient() != null) {
				
				// Register OnReceiveMessageListener to monitor message through EventBus
				RongIMClientWrapper.setOnReceiveMessageListener(new OnReceiveMessageListener() {

					@Override
					public boolean onReceived(Message message, int left) {
						MessageEvent messageEvent = new MessageEvent(MessageEvent.EVENT_TYPE.RECEIVE_MESSAGE, message);
						EventBus.getDefault().post(messageEvent);
						return false;
					}
				});

				RongIMClientWrapper.setConnectionStatusListener(new ConnectionStatusListener() {

					@Override
					public void onChanged(ConnectionStatus connectionStatus) {
						
						if(connectionStatus == null){
							
							LogUtils.i(logTag, "接收到的状态为空");
						} else {

							LogUtils.i(logTag, "融云连接状态改变……" + connectionStatus.getMessage());
							// Being signed in elsewhere is not posted; when a base-activity
							// handler exists, message 7 goes to it instead. Every other status is
							// posted as is.
							if (connectionStatus == ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT) {
								LogUtils.i(logTag, "被踢下线了………………");
								if(ActivityBase.handler != null){
									LogUtils.i(logTag, "通知弹出下线通知对话框");
									ActivityBase.handler.sendEmptyMessage(7);
								}
							} else {
								
								EventBus.getDefault().post(connectionStatus);
							}
						}
					}
				});
				
			}
		} else {
			
			LogUtils.i(logTag, "RongIM.getInstance() == null");
		}
		
		RongIM.getInstance().setSendMessageListener(new RongIM.OnSendMessageListener() {
			
			@Override
			public Message onSend(Message message) {
				MessageEvent messageEvent = new MessageEvent(MessageEvent.EVENT_TYPE.SEND_MESSAGE, message);
				EventBus.getDefault().post(messageEvent);
				return message;
			}
			
			@Override
			public boolean onSent(Message message, RongIM.SentMessageErrorCode errorCode) {
				// Posted for every sent message whatever the errorCode; subscribers receive only
				// the message.
				MessageEvent messageEvent = new MessageEvent(MessageEvent.EVENT_TYPE.SENT_MESSAGE, message);
				EventBus.getDefault().post(messageEvent);
				return false;
			}
		});
		
		// Only private conversations are counted; each increase is posted as an UNREAD_COUNT
		// event.
		RongIM.getInstance().setOnReceiveUnreadCountChangedListener(new RongIM.OnReceiveUnreadCountChangedListener(){
			
			@Override
			public void onMessageIncreased(int count) {
				
				LogUtils.d(logTag, "onMessageIncreased:" + count);
				MessageEvent messageEvent = new MessageEvent(MessageEvent.EVENT_TYPE.UNREAD_COUNT, count);
				EventBus.getDefault().post(messageEvent);
			}
		}, Conversation.ConversationType.PRIVATE);
	}

	/**
	 * Status 0 with a token saves it and connects with its decoded form; -3 schedules another
	 * request after 500 ms through the handler; -2 stops the service; any other status, or status
	 * 0 without a token, is only reported.
	 */
	private void requestRongToken() {

		HttpUtils.getHttpUtils().getRongToken(0, new HttpUtils.ResponseCallback() {

			@Override
			public void onNetworkResponse(int code, NetworkResponse2 response2) {

				int statusCode = response2.getCode();
				if (statusCode == 0) {
					RongCloud rongCloud = response2.getObject(RongCloud.class);
						if (rongCloud != null && !StringUtils.isEmpty(rongCloud.getRtoken())) {
							String rtoken = rongCloud.getRtoken();
							// The encoded form is saved, which is what onStartCommand later
							// decodes.
							AppUtils.saveRongCloudToken(new RongUserToken(loginUserId, rtoken));
							try {
								connectRongIM(KeyDecoder.decode(rtoken));
							} catch (Exception e) {
								LogUtils.e(logTag, "获取的融云token，解密时出现异常！！！");
								CrashReporter.postCatchedException(e.getCause());
							}
						} else {
							CrashReporter.postCatchedException(new Throwable("调用融云接口成功，但是返回的结果为空"));
						}
				} else {
					switch (statusCode) {
					case -3:
						if(handler != null)
						handler.sendEmptyMessageDelayed(MSG_REQUEST_TOKEN, 500);
						break;
					case -2:
						stopSelf();
						break;
					default:
						CrashReporter.postCatchedException(new Throwable("从服务器获取融云token失败，错误码： " + statusCode));
						break;
					}
				}
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// EventBus delivers this synchronously to the still-registered subscriber, so the SDK
		// disconnects and the cached token is cleared before unregistering.
		disconnectRC();
		loginUserId = null;
		handler = null;
		LogUtils.e(logTag, "RongCloudMessageService2 被销毁……");
		EventBus.getDefault().unregister(this);
	}
	
	@Subscribe
	public void onEventMainThread(MessageEvent event) {
		
		if (event != null) {
			
			MessageEvent.EVENT_TYPE eventType = event.getEventType();
			LogUtils.i(logTag, "融云消息事件： " + eventType);
			
			if (event.getEventType() == MessageEvent.EVENT_TYPE.DISCONNECT_RC) {
				if(RongIMClient.getInstance() != null){
					if (RongIMClient.getInstance().getCurrentConnectionStatus() != ConnectionStatus.DISCONNECTED)
						RongIMClient.getInstance().disconnect();
					AppUtils.clearRongCloudToken();
				}
				stopSelf();
				
			} else if (event.getEventType() == MessageEvent.EVENT_TYPE.RECONNECT_RC) {
				
				connectRC(this, loginUserId);
			} 
		}
	}
	
	/**
	 * The only handled message re-requests the token; returning false leaves the message
	 * unconsumed.
	 */
	@Override
	public boolean handleMessage(android.os.Message msg) {
		switch (msg.what) {
		case MSG_REQUEST_TOKEN:
			requestRongToken();
			break;

		default:
			break;
		}
		return false;
	}
}
