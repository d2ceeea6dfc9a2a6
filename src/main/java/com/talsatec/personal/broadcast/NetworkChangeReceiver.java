/*
 * On each network broadcast, reads the current connectivity state and posts a NetworkChangeEvent
 * on the default EventBus, with status 2 for DISCONNECTED and 1 for CONNECTED. Any other state,
 * such as CONNECTING, still posts an event whose status is left unset.
 */
package com.talsatec.personal.broadcast;

import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.talsatec.personal.model.eventbus.NetworkChangeEvent;
import com.talsatec.personal.util.NetworkUtil;
import com.orhanobut.logger.Logger;

import org.greenrobot.eventbus.EventBus;

/**
 * description: 网络状态监听的广播回调
 */
public class NetworkChangeReceiver extends WakefulBroadcastReceiver {

	@Override
	public void onReceive(final Context context, final Intent intent) {
		NetworkInfo.State networkState =  NetworkUtil.getConnectivityStatus(context);

		NetworkChangeEvent event = new NetworkChangeEvent();
		if(networkState == NetworkInfo.State.DISCONNECTED) {
			event.setStatus(2);
			Logger.e("网络已断开连接");
		}

		if(networkState == NetworkInfo.State.CONNECTED) {
			event.setStatus(1);
			Logger.e("网络已重新连接");
		}

		EventBus.getDefault().post(event);
	}

}
