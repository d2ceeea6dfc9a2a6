package com.zenbevio.secure.paypage;

import android.view.View;

/**
 * Closes the flow from the title bar's close control, returning the page's stored failure result.
 */
class ResultCloseListener implements View.OnClickListener {
    final PayResultPage outer;

    ResultCloseListener(PayResultPage page) {
        this.outer = page;
    }

    @Override
    public void onClick(View arg0) {
        this.outer.session.finishWithResult(this.outer.failure);
    }
}
