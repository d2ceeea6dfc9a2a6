package com.talsatec.personal.ui;

import android.os.Bundle;

import com.talsatec.personal.R;
import com.talsatec.personal.constant.Constants.FRAGMENT_IDS;

/**
 * 我的账户相关界面(个人资料、设置、钱包、账单、邀请好友等)的容器
 */
public class ActivityMyAccount extends ActivityBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.activity_my_account);
		FRAGMENT_IDS fragmentID = (FRAGMENT_IDS) getIntent()
				.getSerializableExtra("beingOpenedFragmentID");
		if (null == fragmentID) {
			fragmentID = FRAGMENT_IDS.MY_ACCOUNT_INFO;
		}
		switchFragment(getBeingOpendFragment(fragmentID),
				R.id.activityMyAccountContainer, false, false);
	}

}
