/*
 * Hosts the payment detail flow, showing the fragment named by the beingOpenedFragmentID extra, or
 * PAYMENT_MODE when that extra is absent. It relays activity results to the FragmentPaymentMode it
 * finds by its simple class name tag.
 */
package com.talsatec.personal.ui;

import android.content.Intent;
import android.os.Bundle;

import com.talsatec.personal.R;
import com.talsatec.personal.constant.Constants;

public class ActivityPaymentDetail extends ActivityBase {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.activity_payment_detail);
		
		//默认跳到付款方式界面
		Constants.FRAGMENT_IDS defaultFragmentId = (Constants.FRAGMENT_IDS) getIntent().getSerializableExtra("beingOpenedFragmentID");
		if(defaultFragmentId == null){
			defaultFragmentId = Constants.FRAGMENT_IDS.PAYMENT_MODE;
		}

		switchFragment(getBeingOpendFragment(defaultFragmentId), R.id.activityPaymentContainer, false, false);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results reach only FragmentPaymentMode; if no fragment is attached under that tag, the
		// result is dropped.
		FragmentPaymentMode paymentMode = (FragmentPaymentMode)getSupportFragmentManager().findFragmentByTag(FragmentPaymentMode.class.getSimpleName());
		if(paymentMode != null){
			paymentMode.onActivityResult(requestCode, resultCode, data);
		}
	}
}
