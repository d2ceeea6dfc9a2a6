package com.talsatec.personal.ui;

import android.os.Bundle;

import com.talsatec.personal.R;

/**
 * 启动页Activity：承载FragmentSplash
 */
public class ActivitySplash extends ActivityBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.activity_da_dongmen);
		switchFragment(new FragmentSplash(), R.id.activityDaDongmenContainer, false, false);
	}

}
