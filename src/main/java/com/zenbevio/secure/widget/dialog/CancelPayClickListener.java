/*
 * Click handler that dismisses the SMS code dialog and then reports a PayResult with ret_code 1006
 * to the owner's order callback.
 */
package com.zenbevio.secure.widget.dialog;

import android.view.View;

import com.zenbevio.secure.model.PayResult;

class CancelPayClickListener implements View.OnClickListener {
    final SmsCodeCancelDialog owner;

    CancelPayClickListener(SmsCodeCancelDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public void onClick(View v) {
        owner.dismiss();
        owner.order.onPayResult(new PayResult("{'ret_code':'1006','ret_msg':'\u7528\u6237\u4e2d\u9014\u53d6\u6d88\u652f\u4ed8\u64cd\u4f5c'}"));
    }
}
