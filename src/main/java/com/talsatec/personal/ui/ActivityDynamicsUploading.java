/*
 * Shows the activity_dynamics_uploading layout and does nothing else.
 */
package com.talsatec.personal.ui;

import android.os.Bundle;

import com.talsatec.personal.R;

public class ActivityDynamicsUploading extends ActivityBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dynamics_uploading);
	}

}
