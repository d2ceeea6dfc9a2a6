/*
 * Passes each click straight on to the wrapped listener, which must be non-null by the time a
 * click arrives.
 */
package com.zenbevio.secure.widget.dialog;

import android.view.View;

final class ForwardingClickListener implements View.OnClickListener {

    final View.OnClickListener listener;

    ForwardingClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        listener.onClick(v);
    }
}
