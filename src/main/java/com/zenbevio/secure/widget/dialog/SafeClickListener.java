/*
 * Forwards each click unchanged to the wrapped listener; a null listener fails only when a click
 * arrives.
 */
package com.zenbevio.secure.widget.dialog;

import android.view.View;

final class SafeClickListener implements View.OnClickListener {

    final View.OnClickListener listener;

    SafeClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        listener.onClick(v);
    }
}
