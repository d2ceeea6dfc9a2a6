package com.talsatec.personal.ui;

import android.os.Bundle;

import com.talsatec.personal.R;
import com.talsatec.personal.constant.Constants;

/**
 * 个人信息认证：打开实名认证页
 */
public class ActivityPersonInformation extends ActivityBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.activity_payment_detail);
		switchFragment(getBeingOpendFragment(Constants.FRAGMENT_IDS.PERSONAL_AUTH), R.id.activityPaymentContainer, false, false);
	}
}
