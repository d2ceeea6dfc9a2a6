/*
 * Opens the person auth flow: a passed personAuth record whose apply status is not -1 shows the
 * result fragment, and anything else shows the auth form. Later activity results are routed to the
 * scan fragments by request code.
 */
package com.talsatec.personal.ui;

import android.content.Intent;
import android.os.Bundle;

import com.talsatec.personal.R;
import com.talsatec.personal.constant.Constants;
import com.talsatec.personal.model.UserPersonAuthInfo;

/** 个人认证 */
public class ActivityPersonAuth extends ActivityBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.activity_person_auth);
		
		UserPersonAuthInfo personAuth = (UserPersonAuthInfo) getIntent().getSerializableExtra("personAuth");

		
		//已经申请过个人认证 结果显示界面
		if(personAuth != null && personAuth.getApplyStatus() != -1){

			switchFragment(getBeingOpendFragment(Constants.FRAGMENT_IDS.PERSON_AUTH_RESULT), R.id.activityPersonAuthContainer, false, false);
			
		}else{
			
			switchFragment(getBeingOpendFragment(Constants.FRAGMENT_IDS.PERSONAL_AUTH), R.id.activityPersonAuthContainer, false, false);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Codes 100 to 102 go to FragmentPersonScanIdCardAuth and 103 goes to
		// FragmentPersonScanFaceAuth, each found by its simple class name tag; the target fragment
		// must be attached, since a null lookup would throw here.
		if(requestCode == 101 || 
		   requestCode == 102 || 
		   requestCode == 100){
			 ((FragmentPersonScanIdCardAuth)getSupportFragmentManager().findFragmentByTag(FragmentPersonScanIdCardAuth.class.getSimpleName())).
												onActivityResult(requestCode, resultCode, data);
		}else if(requestCode == 103){
			((FragmentPersonScanFaceAuth)getSupportFragmentManager().findFragmentByTag(FragmentPersonScanFaceAuth.class.getSimpleName())).
												onActivityResult(requestCode, resultCode, data);
		}
	}
}
