/*
 * Shows one fragment chosen by the "beingOpenedFragmentID" extra inside the
 * activityDaDongmenContainer view of its layout.
 */
package com.talsatec.personal.ui;

import android.os.Bundle;

import com.talsatec.personal.R;
import com.talsatec.personal.constant.Constants.FRAGMENT_IDS;

public class ActivityCategory extends ActivityBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.activity_category);
		FRAGMENT_IDS fragmentID = (FRAGMENT_IDS) getIntent()
				.getSerializableExtra("beingOpenedFragmentID");
		// A missing extra falls back to PERSON_ACCOUNT_DETAIL.
		if (null == fragmentID) {
			fragmentID = FRAGMENT_IDS.PERSON_ACCOUNT_DETAIL;
		}
		switchFragment(getBeingOpendFragment(fragmentID),
				R.id.activityDaDongmenContainer, false, false);

	}

}
