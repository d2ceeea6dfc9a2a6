package com.talsatec.personal.ui;

import android.os.Bundle;

import com.talsatec.personal.R;
import com.talsatec.personal.constant.Constants.FRAGMENT_IDS;

/**
 * 查看大图, FragmentShowImages从本界面的Intent读取imageUrls/imageArrayUrls/positionToShow
 */
public class ActivityShowImages extends ActivityBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.activity_show_images);
		FRAGMENT_IDS fragmentID = (FRAGMENT_IDS) getIntent()
				.getSerializableExtra("beingOpenedFragmentID");
		if (null == fragmentID) {
			fragmentID = FRAGMENT_IDS.SHOW_IMAGES;
		}
		switchFragment(getBeingOpendFragment(fragmentID),
				R.id.activityShowImagesContainer, false, false);
	}

}
