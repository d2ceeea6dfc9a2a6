/*
 * Provides the same broadcast wiring as ActivityBase for fragment-hosting activities. A receiver
 * for four supermarket actions is registered in onCreate and unregistered in onDestroy, and a
 * matching broadcast runs the empty final onReceive hook and then the subclass's onReceiver. It
 * also routes FragmentActivityBase's containerId to the subclass's toContainerId.
 */
package com.talsatec.personal.supermaket.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.talsatec.personal.activity.FragmentActivityBase;

public abstract class ActivityFragmentBase extends FragmentActivityBase {
	private IntentFilter filter;
	private BroadcastReceiver receiver;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initReceiver();
	}

	@Override
	public int containerId() {
		return toContainerId();
	}

	public abstract int toContainerId();

	private void initReceiver() {
		initFilter();
		this.receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				final String action = intent.getAction();
				if (action.equals("BROADCAST_ACTION_SUPERMARKET_REFLUSH_DATA")
						|| action
								.equals("BROADCAST_ACTION_SUPERMARKET_GO_MAIN")
						|| action
								.equals("BROADCAST_ACTION_SUPERMARKET_REFLUSH_DATA_ORDER")
						|| action
								.equals("BROADCAST_ACTION_SUPERMARKET_REFRESH_ONE_ORDER")) {
					ActivityFragmentBase.this.onReceive(context, intent);
					ActivityFragmentBase.this.onReceiver(context, intent);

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
		// Unregistering before super.onDestroy pairs the registration made in onCreate. A subclass
		// that overrides onDestroy without calling super leaves the receiver registered.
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
