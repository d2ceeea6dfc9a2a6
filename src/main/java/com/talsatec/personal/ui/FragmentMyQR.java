/*
 * Shows the logged-in user's card, with avatar, nickname, sex icon and region, next to a QR code
 * that encodes a share link. The link is built from a prefix fixed when the class is initialized
 * (server domain plus a registration path) and the user's phone number. Views are found once in
 * onActivityCreated and filled again on every onResume. The share menu item hides itself and
 * starts ShareUtils sharing with this fragment as the listener. The success callback shows the
 * item again, while the failure callback only dismisses the loading view.
 */
package com.talsatec.personal.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsatec.personal.R;
import com.talsatec.personal.api.ServerConfig;
import com.talsatec.personal.model.User;
import com.talsatec.personal.ui.customeview.LoadImageView;
import com.talsatec.personal.util.QRCodeUtils;
import com.talsatec.personal.util.ShareUtils;
import com.talsatec.personal.util.StringUtils;

/**
 * 我的二维码界面
 */
public class FragmentMyQR extends FragmentBase implements ShareUtils.ShareListener{
	
	/** 分享链接地址前缀 */
	public static final String shareUrlPrefix = ServerConfig.sharedInstance().currServDomainName() + "/share/Registered.html?tucode=";
	
	// widgets
	private LoadImageView headImageView;
	private TextView nicknameView;
	private ImageView sexTagView;
	private TextView regionNameView;
	private ImageView qrCodeView;
	
	/*(non-javadoc)
	 * @see com.talsatec.personal.ui.FragmentBase#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		fragmentView = inflater.inflate(R.layout.fragment_my_qr, container, false);
		
		return fragmentView;
	}
	
	/*(non-Java_Doc)
	 * @see com.talsatec.personal.ui.FragmentBase#onActivityCreated(android.os.Bundle)
	 */
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	
		headImageView = (LoadImageView) fragmentView.findViewById(R.id.headImageView);
		nicknameView = (TextView) fragmentView.findViewById(R.id.nicknameView);
		sexTagView = (ImageView) fragmentView.findViewById(R.id.sexTagView);
		regionNameView = (TextView) fragmentView.findViewById(R.id.regionNameView);
		qrCodeView = (ImageView) fragmentView.findViewById(R.id.QRCodeView);
	}
	
	/*(non-javadoc)
	 * @see com.talsatec.personal.ui.FragmentBase#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		// The toolbar fields are filled only when the fragment is visible and a config exists, but
		// setToolbar below runs in every case.
		if (!isHidden() && toolbarConfig != null) {
			toolbarConfig.toolbarVisibility = View.VISIBLE;
			toolbarConfig.menuVisible = true;
			toolbarConfig.menuResId = R.menu.menu_fragment_person_account_detail;
			
			toolbarConfig.navigationVisible = true;
			toolbarConfig.rightMenuVisible = false;
			toolbarConfig.backgroundResId = 0;
			toolbarConfig.title = "我的二维码";
		}
		
		setToolbar();
		
		// Without a cached user the toolbar is still set up, but the card and QR code keep
		// whatever they showed before.
		if (loginUser == null || loginUser.getUser() == null) {
			return;
		}
		
		User me = loginUser.getUser();
		String temp;
		
		// 头像
		temp = me.getHeadimg();
		// An empty avatar URL leaves the image view as it was.
		if (!StringUtils.isEmpty(temp)) {
			headImageView.setUriRoundCornerImage(me.getHeadimg(), 10);
		}
		
		// 昵称或其他相关信息
		nicknameView.setText(me.getNickname());

		// A sex value of 1 gets the male icon; any other value, including unset, gets the female
		// icon.
		sexTagView.setImageResource(me.getSex() == 1 ? R.drawable.me_sex_male : R.drawable.me_sex_female);
		
		// Without a region the text view is hidden; this method never makes it visible again.
		if (me.getUserRegion() != null) {
			regionNameView.setText(me.getUserRegion().getRegion());
		}else{
			regionNameView.setVisibility(View.GONE);
		}
		
		// 生成二维码
		String content = shareUrlPrefix + me.getMphonenum();
		QRCodeUtils.generateQRCodeImage(content + "", qrCodeView, 180);
	}
	
	
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
			case R.id.shareMenu:
				// 正常获得用户信息才能进行分享
				if (getCachedLoginUser() == null || getCachedLoginUser().getUser() == null) {
					return true;
				}
				// Hidden so that it can't be tapped again while sharing runs;
				// onShareSuccessListener shows it again.
				item.setVisible(false);
				showLoading();
				if (getCachedLoginUser() != null && getCachedLoginUser().getUser() != null) {
					ShareUtils.getInstance().startShare(String.valueOf(getCachedLoginUser().getUser().getDmId()), 0, this);
				}
				break;
			default:
				break;
		}
		// Every branch except the early return above ends in the base handler.
		return super.onMenuItemClick(item);
	}
	
	//implements ShareUtils.ShareListener ------------------------------------------------------------------------------------------------
	/**
	 * 分享成功的回调
	 */
	@Override
	public void onShareSuccessListener() {
		dismissLoading();
		if (activity != null) {
			// Shows the toolbar menu's first item again; the share item must stay at index 0 of
			// the menu set in onResume for this to undo the hiding done in onMenuItemClick.
			activity.toolbar.getMenu().getItem(0).setVisible(true);
		}
	}
	
	/**
	 * 分享失败的回调
	 */
	@Override
	public void onShareFailListener() {
		dismissLoading();
	}
	
// implements OnBackPressedListener ------------------------------------------------------------------------------------------------------	
	@Override
	public boolean onBackPressed() {

		return super.onBackPressed();
	}
	
	// implements View.OnClickListener --------------------------------------------------------------------------------------------------	
	@Override
	public void onClick(View view) {
		// The base onClick handles every view except the navigation icon with a previous fragment.
		switch (view.getId()) {
			case R.id.toolbarNavigation:
				if( previousFragment != null ){
					showFragment(previousFragment, true);
				}else{
					super.onClick( view );
				}
				break;
			default:
				super.onClick(view);
				break;
		}
		
	}
}
