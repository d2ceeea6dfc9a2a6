/*
 * On cancel of PatternLockSetup, reports a PayResult with ret_code 1006 to the owner's payOrder
 * callback.
 */
package com.zenbevio.secure.widget.dialog;

import android.content.DialogInterface;

import com.zenbevio.secure.model.PayResult;

class IdCardCancelListener implements DialogInterface.OnCancelListener {
    final PatternLockSetup owner;

    IdCardCancelListener(PatternLockSetup dialog){
        owner = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        owner.payOrder.onPayResult(new PayResult("{'ret_code':'1006','ret_msg':'\u7528\u6237\u4e2d\u9014\u53d6\u6d88\u652f\u4ed8\u64cd\u4f5c'}"));
    }
}
