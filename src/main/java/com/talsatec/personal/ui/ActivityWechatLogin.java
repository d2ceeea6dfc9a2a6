/*
 * Hosts one fragment chosen from intent extras: SKIP_PAGE (default 0) and beingOpenedFragmentID
 * (default LOGIN) are passed to getBeingOpendFragment, and the fragment it returns is placed in
 * activityLoginContainer.
 */
package com.talsatec.personal.ui;

import android.os.Bundle;

import com.talsatec.personal.R;
import com.talsatec.personal.constant.Constants;

/**
 * 微信登录activity
 */
public class ActivityWechatLogin extends ActivityBase {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int skipPage = getIntent().getIntExtra("SKIP_PAGE", 0);
		addContentView(R.layout.activity_login);
		FragmentBase beingOpenedFragment = null;
		Constants.FRAGMENT_IDS beingOpenedFragmentID = (Constants.FRAGMENT_IDS) getIntent().getSerializableExtra("beingOpenedFragmentID");
		// When the caller sends no fragment id, the login fragment opens.
		if (beingOpenedFragmentID == null) {
			beingOpenedFragmentID = Constants.FRAGMENT_IDS.LOGIN;
		}
		beingOpenedFragment = getBeingOpendFragment(beingOpenedFragmentID, skipPage);
		switchFragment(beingOpenedFragment, R.id.activityLoginContainer, false, false);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
}
