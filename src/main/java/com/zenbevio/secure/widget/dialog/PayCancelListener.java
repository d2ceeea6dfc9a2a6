/*
 * When the VerifyDialog is cancelled, for example with the back key, hands the session a PayResult
 * with ret_code 1006 and a fixed message, so the caller still receives a result.
 */
package com.zenbevio.secure.widget.dialog;

import android.content.DialogInterface;

import com.zenbevio.secure.model.PayResult;

class PayCancelListener implements DialogInterface.OnCancelListener {

    final VerifyDialog owner;

    PayCancelListener(VerifyDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        owner.payInfo.deliverResult(new PayResult("{'ret_code':'1006','ret_msg':'\u7528\u6237\u4e2d\u9014\u53d6\u6d88\u652f\u4ed8\u64cd\u4f5c'}"));
    }
}
