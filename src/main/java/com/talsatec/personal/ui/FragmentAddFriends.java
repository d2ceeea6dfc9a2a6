/*
 * Entry screen for adding friends. The content starts invisible and is animated in by a Handler
 * message 400 ms later, and taps lead either to the contacts friend list or to a share invite.
 * Contacts and camera actions carry PermissionsDispatcher annotations: AddFriendsPermissions
 * requests the permission, and onRequestPermissionsResult passes results back to it. It then
 * reaches showContactsFriends or showCamera, the rationale dialogs or the denial messages. Sharing
 * shows a loading indicator that either ShareListener callback dismisses.
 */
package com.talsatec.personal.ui;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.talsatec.personal.R;
import com.talsatec.personal.constant.Constants;
import com.talsatec.personal.util.MessageHelper;
import com.talsatec.personal.util.ShareUtils;
import com.talsatec.personal.util.ViewAnimations;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * Marks the class for PermissionsDispatcher so the annotated methods below are tied to the
 * READ_CONTACTS and CAMERA requests.
 */
@RuntimePermissions
public class FragmentAddFriends extends FragmentBase implements ShareUtils.ShareListener {

	private View contentView;

	public FragmentAddFriends() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		fragmentView = inflater.inflate(R.layout.fragment_add_friends_new, container, false);
		return fragmentView;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The message is handled by handleMessage below, which reveals contentView after it was
		// made invisible here.
		Handler handler = new Handler(this);
		contentView = fragmentView.findViewById(R.id.viewContainer);
		contentView.setVisibility(View.INVISIBLE);
		View addContactFriendsView = fragmentView.findViewById(R.id.addContactsFriendsView);
		View shareInviteView = fragmentView.findViewById(R.id.shareInviteFriendsView);
		addContactFriendsView.setOnClickListener(this);
		shareInviteView.setOnClickListener(this);
		handler.sendEmptyMessageDelayed(0, 400);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The toolbar is configured only while this fragment is visible, giving a title and the
		// invite menu without a navigation button.
		if (!isHidden() && toolbarConfig != null) {
			toolbarConfig.navigationVisible = false;
			toolbarConfig.middleTitleVisible = true;
			toolbarConfig.title = getString(R.string.addFriends);
			toolbarConfig.menuVisible = true;
			toolbarConfig.menuResId = R.menu.menu_fragment_person_invite_friend;
			super.setToolbar();
		}
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		if (activity != null) {
			Intent intent = new Intent(activity, ActivityContactsSearch.class);
			// The static searchType is set before the search activity starts so that the search
			// screen reads it.
			FragmentContactsSearch.searchType = 3;
			activity.startActivity(Constants.FRAGMENT_IDS.CONTACTS_SEARCH, intent);
		}
		return super.onMenuItemClick(item);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.addContactsFriendsView:
			// Goes through the permission helper instead of calling showContactsFriends directly,
			// so READ_CONTACTS is granted before contacts are read.
			AddFriendsPermissions.requestContactsPermission(this);
			break;
		case R.id.shareInviteFriendsView:
			shareInvite();
			break;
		}
	}

	@NeedsPermission(Manifest.permission.READ_CONTACTS)
	public void showContactsFriends() {
		// Records the contacts fragment as the next fragment and adds it to the account container.
		FragmentAddContactsFriends f = new FragmentAddContactsFriends();
		this.setFragmentNext(f);
		addFragment(R.id.activityMyAccountContainer, f);
	}

	@OnShowRationale(Manifest.permission.READ_CONTACTS)
	public void showRationaleForContacts(final PermissionRequest request) {
		if (activity != null) {
			activity.showYesNoDialog(getString(R.string.setting), getString(R.string.cancel),
					getString(R.string.alert_contacts_permission), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
							case DialogInterface.BUTTON_POSITIVE:
								// Only the positive button continues the permission request; the
								// other button leaves it unanswered.
								request.proceed();
								break;
							}
						}
					});
		}
	}

	@OnPermissionDenied(Manifest.permission.READ_CONTACTS)
	public void onContactsDenied() {
		MessageHelper.getInstance().showDialog(activity, getString(R.string.denied_contacts_permission));
	}

	@NeedsPermission(Manifest.permission.CAMERA)
	public void showCamera() {
		activity.startActivity(Constants.FRAGMENT_IDS.ADD_QR_FRIEDNS, ActivityDaDongmen.class);
	}

	@OnShowRationale(Manifest.permission.CAMERA)
	public void showRationaleForCamera(final PermissionRequest request) {
		if (activity != null) {
			activity.showYesNoDialog(getString(R.string.setting), getString(R.string.cancel), getString(R.string.alert_camera_permission), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
						case DialogInterface.BUTTON_POSITIVE:
							request.proceed();
							break;
					}
				}
			});
		}
	}

	@OnPermissionDenied(Manifest.permission.CAMERA)
	public void onCameraDenied() {
		MessageHelper.getInstance().showDialog(activity, getString(R.string.denied_camera_permission));
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Without forwarding the results, the granted or denied methods above would never run
		// after the system dialog.
		AddFriendsPermissions.handlePermissionResult(this, requestCode, grantResults);
	}

	private void shareInvite() {
		// Sharing needs the logged-in user's id, so without a cached user nothing happens and no
		// loading indicator appears.
		if (getCachedLoginUser() == null || getCachedLoginUser().getUser() == null) {
			return;
		}
		showLoading();
		ShareUtils.getInstance().startShare(String.valueOf(getCachedLoginUser().getUser().getDmId()),0, this);
	}

	@Override
	public boolean handleMessage(Message msg) {
		ViewAnimations.afterLoadingAnim(contentView);
		return true;
	}

	@Override
	public void onShareSuccessListener() {
		dismissLoading();
	}

	@Override
	public void onShareFailListener() {
		dismissLoading();
	}
}
