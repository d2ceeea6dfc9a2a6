/*
 * Tells the fragment's handler when the SMS code field has content.
 */
package com.zenbevio.secure.paypage;

import android.text.Editable;

import com.zenbevio.secure.util.SimpleTextWatcher;

/** Text watcher for SMS input. */
class SmsInputWatcher extends SimpleTextWatcher {
	final BankCardFragment owner;

	SmsInputWatcher(BankCardFragment owner) {
		this.owner = owner;
	}

	@Override
	public void afterTextChanged(Editable editable) {
		// Message 2 is posted only while the field is non-empty.
		if (this.owner.smsEdit.length() > 0) {
			this.owner.uiHandler.obtainMessage(2).sendToTarget();
		}
	}
}
