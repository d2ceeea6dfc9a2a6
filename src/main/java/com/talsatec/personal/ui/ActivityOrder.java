package com.talsatec.personal.ui;

import android.os.Bundle;

import com.talsatec.personal.R;
import com.talsatec.personal.constant.Constants.FRAGMENT_IDS;

/**
 * 我的订单列表, 支付完成后打开
 */
public class ActivityOrder extends ActivityBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.activity_order);
		FRAGMENT_IDS fragmentID = (FRAGMENT_IDS) getIntent()
				.getSerializableExtra("beingOpenedFragmentID");
		if (null == fragmentID) {
			fragmentID = FRAGMENT_IDS.PERSON_ORDER_LIST;
		}
		switchFragment(getBeingOpendFragment(fragmentID),
				R.id.activityOrderContainer, false, false);
	}

}
