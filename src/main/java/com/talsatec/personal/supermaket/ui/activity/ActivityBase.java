/*
 * Base activity that listens for four supermarket broadcast actions for its whole lifetime: the
 * receiver is registered in onCreate and unregistered in onDestroy. A matching broadcast first
 * runs the final, empty onReceive hook and then the subclass's onReceiver, so subclasses only
 * implement onReceiver.
 */
package com.talsatec.personal.supermaket.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.talsatec.personal.activity.ActivityBaseCompat;

public abstract class ActivityBase extends ActivityBaseCompat {

	private IntentFilter filter;
	private BroadcastReceiver receiver;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initReceiver();
	}

	private void initReceiver() {
		// The filter has to exist before registerReceiver below, which uses it.
		initFilter();
		this.receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				final String action = intent.getAction();
				// Checks the action again against the same four names that initFilter registers.
				if (action.equals("BROADCAST_ACTION_SUPERMARKET_REFLUSH_DATA")
						|| action
								.equals("BROADCAST_ACTION_SUPERMARKET_GO_MAIN")
						|| action
								.equals("BROADCAST_ACTION_SUPERMARKET_REFLUSH_DATA_ORDER")
						|| action
								.equals("BROADCAST_ACTION_SUPERMARKET_REFRESH_ONE_ORDER")) {
					ActivityBase.this.onReceive(context, intent);
					ActivityBase.this.onReceiver(context, intent);
				}
			}
		};
		this.registerReceiver(this.receiver, this.filter);
	}

	final void onReceive(Context context, Intent intent) {
		
	}

	public abstract void onReceiver(Context context, Intent intent);

	@Override
	protected void onDestroy() {
		// Unregistering before super.onDestroy pairs the registration made in onCreate.
		this.unregisterReceiver(this.receiver);
		super.onDestroy();
	}

	private void initFilter() {
		this.filter = new IntentFilter();
		this.filter.addAction("BROADCAST_ACTION_SUPERMARKET_REFLUSH_DATA");
		this.filter.addAction("BROADCAST_ACTION_SUPERMARKET_GO_MAIN");
		this.filter
				.addAction("BROADCAST_ACTION_SUPERMARKET_REFLUSH_DATA_ORDER");
		this.filter
				.addAction("BROADCAST_ACTION_SUPERMARKET_REFRESH_ONE_ORDER");
	}

}
