/*
 * Passes secure keyboard state changes to the fragment, which re-matches the card number for state
 * 3.
 */
package com.zenbevio.secure.paypage;

import com.zenbevio.secure.resources.SecureKeyboard;

/** Keyboard state handler for card number input. */
class KeyboardStateHandler implements SecureKeyboard.KeyboardStateListener {
	final BankCardFragment owner;

	KeyboardStateHandler(BankCardFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onKbdState(int state) {
		switch (state) {
			case 3:
				this.owner.onCardNumberChanged();
				break;
			// Other states are ignored.
			default:
				break;
		}
	}
}
