/*
 * Shows the logged-in user's account and phone on the account security screen and opens
 * sub-screens from it. Each resume, and each re-show after hiding, reloads the login user and
 * refills both items and the saved account. Tapping the account opens the account editor only
 * while no account is set. Tapping change password opens a new password fragment in
 * activityMyAccountContainer. Toolbar back and the back key return to previousFragment when there
 * is one.
 */
package com.talsatec.personal.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.talsatec.personal.R;
import com.talsatec.personal.ui.customeview.SettingItemView;
import com.talsatec.personal.util.MessageHelper;
import com.talsatec.personal.util.StringUtils;

/**
 * 账户安全
 */
public class FragmentAccountSecurity extends FragmentBase {
	private SettingItemView accountItem;
	private SettingItemView phoneItem;
	private FragmentUpdateAccount accountFragment;
	private FragmentChangePwd changePwdFragment;
	private String account;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		fragmentView = inflater.inflate(R.layout.fragment_account_security, container, false);
		return fragmentView;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		accountItem = (SettingItemView) fragmentView.findViewById(R.id.accountView);
		phoneItem = (SettingItemView) fragmentView.findViewById(R.id.phoneView);
		SettingItemView changePwdView = (SettingItemView) fragmentView.findViewById(R.id.changePwdView);
		accountItem.setOnClickListener(this);
		phoneItem.setOnClickListener(this);
		changePwdView.setOnClickListener(this);

	}

	@Override
	public void onResume() {
		super.onResume();
		if (!isHidden() && toolbarConfig != null) {
			toolbarConfig.rightMenuVisible = false;
			toolbarConfig.navigationVisible = true;
			toolbarConfig.customViewVisible = false;
			toolbarConfig.middleTitleVisible = true;
			toolbarConfig.title = getString(R.string.accountSecurity);
			setToolbar();
		}
		// When there is no login user or no User, the items keep what they showed before.
		loginUser = getLoginUser();
		if (loginUser != null) {
			if (loginUser.getUser() != null) {
				String account = loginUser.getUser().getAccount();
				// Kept for onClick, which allows editing the account only while it is empty.
				this.account = account;
				String phone = loginUser.getUser().getMphonenum();
				accountItem.setSettingItemCount(account);
				phoneItem.setSettingItemCount(phone);
			}
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			// Shown again by hide/show (back from the account or password screen): onResume does not run.
			onResume();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.accountView:
				if (StringUtils.isEmpty(account)) {
					// The editor is created and registered as the next fragment once; later taps
					// just show it again.
					if (accountFragment == null) {
						accountFragment = new FragmentUpdateAccount();
						setFragmentNext(accountFragment);
						addFragment(R.id.activityMyAccountContainer, accountFragment);
					} else {
						showFragment(accountFragment, false);
					}
				} else {
					MessageHelper.getInstance().showToast(activity, "账户不能修改", Toast.LENGTH_SHORT);
				}
				break;
			case R.id.changePwdView:
				// The old password fragment is removed and a new one is added on every tap, so
				// each tap gets a fresh FragmentChangePwd.
				if (changePwdFragment != null) removeFragment(changePwdFragment);
				changePwdFragment = new FragmentChangePwd();
				setFragmentNext(changePwdFragment);
				addFragment(R.id.activityMyAccountContainer, changePwdFragment);
				break;
			case R.id.toolbarNavigation:
				if (previousFragment != null) {
					showFragment(previousFragment, true);
				} else {
					super.onClick(v);
				}
				break;
		}
	}


	@Override
	public boolean onBackPressed() {
		// Returns true after showing the previous fragment; otherwise the base class decides.
		boolean isNext = true;
		if (previousFragment != null) {
			showFragment(previousFragment, true);
		} else {
			isNext = super.onBackPressed();
		}
		return isNext;
	}
}
