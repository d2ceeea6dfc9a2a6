/*
 * Cancel handler for CardDialog: when exitSdk is set it first reports a PayResult with ret_code
 * 1006 through payInfo, then in every case tells the completion listener about the cancel.
 */
package com.zenbevio.secure.widget.dialog;

import android.content.DialogInterface;

import com.zenbevio.secure.model.PayResult;

class CancelListener implements DialogInterface.OnCancelListener {
	final CardDialog owner;

	CancelListener(CardDialog cardDialog) {
		this.owner = cardDialog;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (owner.exitSdk) {
			PayResult order = new PayResult("{'ret_code':'1006','ret_msg':'\u7528\u6237\u4e2d\u9014\u53d6\u6d88\u652f\u4ed8\u64cd\u4f5c'}");
			owner.payInfo.onPayResult(order);
		}
		owner.completeListener.onCancel();
	}
}
