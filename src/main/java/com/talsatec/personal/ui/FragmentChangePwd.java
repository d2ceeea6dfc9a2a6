/*
 * Lets a logged-in user change their password. Clicking done checks the three password fields
 * locally, disables the button and sends a reset request tagged with method code 1. The matching
 * response in onNetworkResponse either saves the new password into the stored login user and
 * returns to the previous fragment, or restores the button so the user can retry. onResume sets up
 * the toolbar and shows the user's phone number.
 */
package com.talsatec.personal.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talsatec.personal.R;
import com.talsatec.personal.api.result.HttpUtils;
import com.talsatec.personal.api.result.NetworkResponse2;
import com.talsatec.personal.util.StringUtils;

public class FragmentChangePwd extends FragmentBase{
	
	private EditText currentPwdEditText; // 当前密码
	private EditText passwordEditText; // 修改后密码
	private EditText ensurePwdEditText; // 再次输入新密码
	private TextView phoneText;
	private Button doneButton;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		// The inflated view is kept in fragmentView, which onActivityCreated uses to find every
		// child view, so inflation must happen first.
		return fragmentView = inflater.inflate(R.layout.fragment_change_pwd, container, false);
	}
	
	@Override
	public void onActivityCreated(@Nullable Bundle bundle) {
		super.onActivityCreated(bundle);
		phoneText = (TextView)fragmentView.findViewById(R.id.phoneView);
		passwordEditText = (EditText)fragmentView.findViewById(R.id.passwordInputView);
		ensurePwdEditText = (EditText)fragmentView.findViewById(R.id.ensurePwdView);
		currentPwdEditText = (EditText)fragmentView.findViewById(R.id.currentPwdView);
		doneButton = (Button)fragmentView.findViewById(R.id.doneBtn);
		doneButton.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.toolbarNavigation:
				if( previousFragment != null ){
					this.showFragment(previousFragment, true);
				} else {
					super.onClick(v);
				}
				break;
			
			case R.id.doneBtn:
				String pwd1 = passwordEditText.getText().toString();
				String pwd2 = ensurePwdEditText.getText().toString();
				String oldPwd = currentPwdEditText.getText().toString();
				// Checks run in order: current password format, new password format, confirmation
				// match, then new differs from old. The first failure marks its field and nothing
				// is sent.
				if( !StringUtils.isValidatePassword(oldPwd) ){
					currentPwdEditText.setError("当前密码不正确");
					return;
				}
				if( !StringUtils.isValidatePassword(pwd1) ){
					passwordEditText.setError("无效的密码");
				} else if( !pwd1.equals(pwd2) ){
					ensurePwdEditText.setError("两次输入的密码不一致");
				} else {
					if( pwd1.equals(oldPwd) ){
						passwordEditText.setError("新旧密码不能相同");
						return;
					}
					// The button stays disabled while the request is pending, so repeated taps
					// cannot send duplicate resets. Code 1 routes the reply to case 1 in
					// onNetworkResponse.
					doneButton.setEnabled(false);
					doneButton.setText("密码重置中...");
					
					// 重置密码
					HttpUtils.getHttpUtils().resetPwd(oldPwd, pwd1, 1, this);
				}
				break;
		}
	}
	
	@Override
	public void onNetworkResponse(int method, NetworkResponse2 response) {
		super.onNetworkResponse(method, response);
		
		// Replies that arrive after the fragment has lost its activity are ignored.
		if (this.activity != null)
			if ((response.getCode() == 0)) {
				switch (method){
					case 1:
						if (getLoginUser() != null && getLoginUser().getUser() != null) {
							loginUser = getLoginUser();
							loginUser.getUser().setPwd(passwordEditText.getText().toString());
							// The updated user is persisted before navigating back.
							saveLoginUser();
							
							showFragment(previousFragment, true);
						}
						break;
				}
			} else {
				switch (method) {
					case 1:
						// 修改密码失败
						doneButton.setText(R.string.finish);
						// Restore the label and re-enable the button so the user can try again.
						doneButton.setEnabled(true);
						break;
				}
			}
	}
	
	@Override
	public boolean onBackPressed() {
		boolean back = true;
		if( previousFragment != null ){
			// 返回上一页, 销毁修改密码页面
			this.showFragment(previousFragment, true);
			// After switching back, this fragment is removed rather than just hidden. Returning
			// true reports that the back press was handled.
			this.removeFragment(this);
		} else {
			back = super.onBackPressed();
		}
		return back;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The toolbar is configured only while this fragment is visible, so a hidden instance
		// cannot overwrite another page's toolbar.
		if( !isHidden() ) {
			if( toolbarConfig != null ){
				toolbarConfig.navigationVisible = true;
				toolbarConfig.customViewVisible = false;
				toolbarConfig.middleTitleVisible = true;
				toolbarConfig.menuVisible = false;
				toolbarConfig.title = FragmentChangePwd.this.getString(R.string.changePwd);
				setToolbar();
			}
		}
		loginUser = getLoginUser();
		// Unlike onNetworkResponse, this line assumes a login user with a user object exists.
		String phone = loginUser.getUser().getMphonenum();
		phoneText.setText(phone);
	}
	
}
