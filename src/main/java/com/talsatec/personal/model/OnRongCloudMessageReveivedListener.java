/*
 * Callback invoked with a received RongCloud message and an int nLeft.
 */
package com.talsatec.personal.model;

import io.rong.imlib.model.Message;

public interface OnRongCloudMessageReveivedListener {
	void onReceived(Message message, int nLeft);
}
