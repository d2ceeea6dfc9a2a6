package com.talsatec.personal.ui;

import android.os.Bundle;

import com.talsatec.personal.R;
import com.talsatec.personal.constant.Constants.FRAGMENT_IDS;

/**
 * 旧钱包(历史账单)。账单下级界面添加到activityMyAccountContainer, 所以沿用我的账户的布局
 */
public class ActivityOldPurse extends ActivityBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.activity_my_account);
		FRAGMENT_IDS fragmentID = (FRAGMENT_IDS) getIntent()
				.getSerializableExtra("beingOpenedFragmentID");
		if (null == fragmentID) {
			fragmentID = FRAGMENT_IDS.PURSE_OLD;
		}
		switchFragment(getBeingOpendFragment(fragmentID),
				R.id.activityMyAccountContainer, false, false);
	}

}
