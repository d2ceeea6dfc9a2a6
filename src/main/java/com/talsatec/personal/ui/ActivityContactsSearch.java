/*
 * Shows one fragment chosen by the "beingOpenedFragmentID" extra inside the
 * activityContactsSearchContainer view.
 */
package com.talsatec.personal.ui;

import android.os.Bundle;

import com.talsatec.personal.R;
import com.talsatec.personal.constant.Constants.FRAGMENT_IDS;
import com.talsatec.personal.util.MessageHelper;

public class ActivityContactsSearch extends ActivityBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.activity_contacts_search);
		FRAGMENT_IDS fragmentID = (FRAGMENT_IDS) getIntent()
				.getSerializableExtra("beingOpenedFragmentID");
		// There is no default here: without an ID a toast is shown and the container stays empty.
		if (null == fragmentID) {
			MessageHelper.getInstance().showToast(this, "页面跳转错误");
		} else {
			switchFragment(getBeingOpendFragment(fragmentID),
					R.id.activityContactsSearchContainer, false, false);
		}
	}

}
