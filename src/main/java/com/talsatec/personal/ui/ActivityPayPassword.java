/*
 * Hosts the pay password flow in activity_pay_password, placing FragmentPayPasswordSendCode in its
 * container as the only fragment it adds.
 */
package com.talsatec.personal.ui;

import android.os.Bundle;

import com.talsatec.personal.R;

public class ActivityPayPassword extends ActivityBase{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.activity_pay_password);
		
		/** 直接显示发送验证码 */
		switchFragment(new FragmentPayPasswordSendCode(), R.id.activityPayPasswordContainer, false, false);
	}
}
