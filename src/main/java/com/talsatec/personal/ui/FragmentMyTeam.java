/*
 * Shows the user's inviter, or a form to enter an invite code, along with head counts for three
 * team levels. onResume asks the server for the inviter by the stored visit code (when there is
 * one) and always asks for the team counts. onNetworkResponse handles every reply by request id:
 * 1027 looks up the inviter, 1024 returns the counts, 1026 adds an invite code, and 1001 returns
 * merchant page data. Clicking the inviter card opens a personal account page or requests merchant
 * data, and the reply code then picks a store page or a seller account page. Clicking a level
 * opens that level's member list when its count is non-zero.
 */
package com.talsatec.personal.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsatec.personal.R;
import com.talsatec.personal.api.result.HttpUtils;
import com.talsatec.personal.api.result.NetworkResponse2;
import com.talsatec.personal.constant.Constants;
import com.talsatec.personal.model.CatergoryTag;
import com.talsatec.personal.model.IndustryCatergory;
import com.talsatec.personal.model.User;
import com.talsatec.personal.model.UserRegion;
import com.talsatec.personal.opt.ui.activity.ActivityStoreDetail;
import com.talsatec.personal.util.ImageUtils;
import com.talsatec.personal.util.MessageHelper;
import com.talsatec.personal.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 我的团队界面
 */
public class FragmentMyTeam extends FragmentBase implements HttpUtils.ResponseCallback{
	
// widgets -------------------------------------------------------------------------------------------------------------------------------
	// 输入邀请码的容器
	private View inviteCodeContainer;
	// 输入保存邀请码的控件
	private EditText inviteCodeEditText;
	
	private Button addInviteCodeButton;
	
	// 显示邀请的用户详细信息容器
	private View invitedPersonDetailContainer;
	// 显示邀请的用户头像
	private ImageView invitedPersonHeadImageView;
	// 显示邀请的用户昵称
	private TextView invitedPersonNickNameView;
	// 显示邀请的用户性别
	private ImageView invitedPersonSexView;
	
	// 商家类服务的标签，普通用户有性别图标显示
	private TextView serviceTagView;
	
	// 签名信息，商家显示地区
	private TextView signatureView;
	
	// 一级团队人数
	private TextView oneLevelTeamCountView;
	// 二级团队人数
	private TextView twoLevelTeamCountView;
	// 三级团队人数
	private TextView threeLevelTeamCountView;
	// 一级团队人数布局
	private View oneLevelTeamContainer;
	// 二级团队人数布局
	private View twoLevelTeamContainer;
	// 三级团队人数布局
	private View threeLevelTeamContainer;
	
	/**
	 * Kept as the server's strings and parsed on click; they are null until a 1024 reply succeeds,
	 * and parseInt throws NumberFormatException for null or non-numeric text, which leaves the
	 * count at 0.
	 */
	private String oneLevelTeamCount;
	private String twoLevelTeamCount;
	private String threeLevelTeamCount;
	
	/** 邀请人的详细信息 **/
	private User invitedUser;
	
	/*(non-javadoc)
	 * @see com.talsatec.personal.ui.FragmentBase#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/*(non-javadoc)
	 * @see com.talsatec.personal.ui.FragmentBase#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		fragmentView = inflater.inflate(R.layout.fragment_my_team, container, false);
		
		return fragmentView;
	}
	
	/*(non-javadoc)
	 * @see com.talsatec.personal.ui.FragmentBase#onActivityCreated(android.os.Bundle)
	 */
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Without a login user no view is found or wired; the 1024 handling below checks for null
		// views for this reason.
		if (loginUser == null) {
			return;
		}
		
		inviteCodeContainer = fragmentView.findViewById(R.id.inputInvitationCodeContainer);
		inviteCodeEditText = (EditText) fragmentView.findViewById(R.id.inputInvitationCodeExitText);
		
		addInviteCodeButton = (Button) fragmentView.findViewById(R.id.addInvitataionCodeBtn);
			// All clickable views send their clicks to this fragment's onClick, which switches on
			// the view id.
			addInviteCodeButton.setOnClickListener(this);
		
		invitedPersonDetailContainer = fragmentView.findViewById(R.id.invivationPersonDetailContainer);
			invitedPersonDetailContainer.setOnClickListener(this);
		invitedPersonHeadImageView = (ImageView) fragmentView.findViewById(R.id.invivationPersonHeadImageView);
		invitedPersonNickNameView = (TextView) fragmentView.findViewById(R.id.invivationPersonNickNameView);
		invitedPersonSexView = (ImageView) fragmentView.findViewById(R.id.invivationPersonSexView);

		serviceTagView = (TextView) fragmentView.findViewById(R.id.serviceTagView);
		
		signatureView = (TextView) fragmentView.findViewById(R.id.signatureView);
		
		oneLevelTeamCountView = (TextView) fragmentView.findViewById(R.id.oneLevelTeamCountView);
		twoLevelTeamCountView = (TextView) fragmentView.findViewById(R.id.twoLevelTeamCountView);
		threeLevelTeamCountView = (TextView) fragmentView.findViewById(R.id.threeLevelTeamCountView);
		
		oneLevelTeamContainer = fragmentView.findViewById(R.id.oneLevelTeamContainer);
		oneLevelTeamContainer.setOnClickListener(this);

		twoLevelTeamContainer = fragmentView.findViewById(R.id.twoLevelTeamContainer);
		twoLevelTeamContainer.setOnClickListener(this);
		
		threeLevelTeamContainer = fragmentView.findViewById(R.id.threeLevelTeamContainer);
		threeLevelTeamContainer.setOnClickListener(this);
		
	}
	
	/* (non-Javadoc)
	 * @see com.talsatec.personal.ui.FragmentBase#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		if (!isHidden()) {
			setToolbar();
		}
		
		// The inviter lookup (reply 1027) runs only when the user already has a stored visit code,
		// and only this request shows the loading view.
		if (loginUser != null && loginUser.getUser() != null && !TextUtils.isEmpty(loginUser.getUser().getVistUserCode())) {
			showLoading();
			HttpUtils.getHttpUtils().getUsrByVistCode(simpleName, loginUser.getUser().getVistUserCode(), this);
		}
		
		// The count request (reply 1024) is sent on every resume, even without a login user.
		HttpUtils.getHttpUtils().getMyTeamCount(simpleName, this);
		
		hideSoftKeyboard();
	}
	@Override
	public void setToolbar() {
		// Fills the toolbar fields only while visible with a config, then lets the base class
		// apply them.
		if (!isHidden() && toolbarConfig != null) {
			toolbarConfig.toolbarVisibility = View.VISIBLE;
			
			toolbarConfig.navigationVisible = true;
			toolbarConfig.rightMenuVisible = false;
			toolbarConfig.title = "我的粉丝";
		}
		
		super.setToolbar();
		if( activity != null){
			// Registered again on each call, so the activity keeps sending back presses to this
			// fragment.
			activity.setOnBackPressedListener(this);
		}
	}

	@Override
	public void onNetworkResponse(int requestId, NetworkResponse2 response) {
		super.onNetworkResponse(requestId, response);
		// A reply that arrives after the fragment has left its activity is ignored apart from the
		// base handling.
		if (activity == null) {
			return;
		}
		dismissLoading();
		int code = response.getCode();
	
		// A -2 code from any request disables the invite code field and does nothing else.
		if (code == -2) {
			if (inviteCodeEditText != null) {
				inviteCodeEditText.setEnabled(false);
			}
		} else if (code == 0) {
			switch (requestId) {
			case 1027:	// 按邀请码获取邀请人
				// If getObject yields null, showInvitedUser shows the empty code entry form
				// instead of a card.
				User inviter = response.getObject(User.class);
				showInvitedUser(inviter);
				break;
			case 1024:	// 团队人数
				if (oneLevelTeamCountView == null) {
					break;
				}
				// Stored as well as shown, because onTeamContainerClick parses these strings to
				// decide whether to open a list.
				oneLevelTeamCount = response.getObjectString("one");
				oneLevelTeamCountView.setText(oneLevelTeamCount);

				twoLevelTeamCount = response.getObjectString("two");
				twoLevelTeamCountView.setText(twoLevelTeamCount);
				
				threeLevelTeamCount = response.getObjectString("three");
				threeLevelTeamCountView.setText(threeLevelTeamCount);
				
				break;
			case 1026:	// 添加邀请码
				MessageHelper.getInstance().showToast(activity, "添加成功");
				User user = response.getObject(User.class);
				// Saving the new visit code means the next onResume looks up the inviter by that
				// code.
				loginUser.getUser().setVistUserCode(user.getVistCode());
				saveLoginUser();
				showInvitedUser(user);
				break;
			}
		} else {
			switch (requestId) {
				case 1027:
					// A failed lookup or add shows the entry form again, with the field cleared
					// and enabled.
					showInvitedUser(null);
					break;
				case 1026:
					showInvitedUser(null);
					break;
				// Request 1001 is acted on only through these two non-zero codes; a 0 reply to it
				// matches no case in the success switch. It is sent only from the card click, so
				// invitedUser is set here.
				case 1001:	// 商家主页数据
					dismissLoading();
					switch (code) {
					case 100082:
						// 跳到商家店铺
						ActivityStoreDetail.storeFlag = 1;
						Intent intent = new Intent(activity, ActivityStoreDetail.class);
						intent.putExtra("seller_id", invitedUser.getDmId());
						intent.putExtra("seller_name", invitedUser.getNickname());
						intent.putExtra("seller_headImg", invitedUser.getHeadimg());
						startActivity(intent);
						break;
					case 100083:
						// 跳到商家账户详情
						FragmentSellerAccountDetail.userId = invitedUser.getDmId();
						FragmentSellerAccountDetail.title = invitedUser.getNickname();
						FragmentSellerAccountDetail.pageFlag = 1;
						activity.startActivity(Constants.FRAGMENT_IDS.SELLER_ACCOUNT_DETAIL, ActivityDaDongmen.class);
						break;
					}
					break;

				case 1024:
					// A failed count request shows 0 only for level one; the other labels and all
					// three stored strings keep their previous values.
					if (oneLevelTeamCountView != null) {
						oneLevelTeamCountView.setText("0");
					}
					break;
				default:
					// Any other failing request shows the message that Constants.messages maps to
					// the reply code.
					MessageHelper.getInstance().showToast(activity, Constants.messages.get(Integer.valueOf(response.getCode())));
					break;
			}
		}
	}

// implements View.OnClickListener -------------------------------------------------------------------------------------------------------
	@Override
	public void onClick(View view) {
		// There is no default branch, so clicks on views not listed here do nothing.
		switch (view.getId()) {
			case R.id.toolbarNavigation:
				if (previousFragment != null) {
					showFragment(previousFragment, true);
				} else {
					super.onClick(view);
				}
				break;
			case R.id.invivationPersonDetailContainer:
				if (invitedUser != null) {
					// User type 1 opens the personal account page, with the id passed through a
					// static field; type 2 asks for merchant data (reply 1001); any other type
					// does nothing.
					switch (invitedUser.getUserType()) {
						case 1:
							if (activity != null) {
								FragmentPersonAccountDetail.dmId = invitedUser.getDmId();
								activity.startActivity(Constants.FRAGMENT_IDS.PERSON_ACCOUNT_DETAIL, ActivityMyAccount.class);
							}
							break;
						case 2:
							showLoading();
							HttpUtils.getHttpUtils().getMainPageUserData(simpleName, invitedUser.getDmId(), this);
							break;
						default:
							break;
					}
				}
				break;
			case R.id.addInvitataionCodeBtn:
				String inviteCode = inviteCodeEditText.getText().toString();
				// An empty code shows a prompt and sends no request; a non-empty code is sent as
				// request 1026.
				if (inviteCodeEditText == null || TextUtils.isEmpty(inviteCode)) {
					MessageHelper.getInstance().showToast(activity, "请输入邀请人的邀请码");
					return;
				}
				showLoading();
				HttpUtils.getHttpUtils().addVistUserByCode(simpleName, inviteCode, this);
				break;
			case R.id.oneLevelTeamContainer:
			case R.id.twoLevelTeamContainer:
			case R.id.threeLevelTeamContainer:
				onTeamContainerClick(view);
				break;
		}
	}
	// private methods -----------------------------------------------------------------------------------------------------------------------
	private void onTeamContainerClick(View clickView){
		FragmentBase fragment = null;
		int count = 0;
		// Each level parses its own stored count; if the count is 0 or can't be parsed, no list
		// opens. For example, "12" for level two opens FragmentMyTeamList.newInstance(2).
		switch (clickView.getId()) {
			case R.id.oneLevelTeamContainer:
				try {
					count = Integer.parseInt(oneLevelTeamCount);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				if( count == 0 ){
					return;
				}
				fragment = FragmentMyTeamList.newInstance(1);
				 // The new list is linked as the next fragment before it is added to the
				 // container.
				 setFragmentNext( fragment );
				 addFragment(R.id.activityMyAccountContainer, fragment);
				break;

			case R.id.twoLevelTeamContainer:
				try {
					count = Integer.parseInt(twoLevelTeamCount);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				if( count == 0 ){
					return;
				}
				fragment = FragmentMyTeamList.newInstance(2);

				setFragmentNext( fragment );
				addFragment(R.id.activityMyAccountContainer, fragment);
				break;
			case R.id.threeLevelTeamContainer:
				try {
					count = Integer.parseInt(threeLevelTeamCount);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				if( count == 0 ){
					return;
				}
				fragment = FragmentMyTeamList.newInstance(3);
				 setFragmentNext( fragment );
				 addFragment(R.id.activityMyAccountContainer, fragment);
				break;
	}
	 }

	/**
	 * 显示邀请人的信息
	 */
	private void showInvitedUser(User user) {
		// The user is remembered so that card clicks and reply 1001 can use it; only the card is
		// shown, not the code form.
		if (user != null) {
			invitedUser = user;
			inviteCodeContainer.setVisibility(View.GONE);
			invitedPersonDetailContainer.setVisibility(View.VISIBLE);
			
			if (!TextUtils.isEmpty(user.getHeadimg())) {
				ImageLoader.getInstance().displayImage(user.getHeadimg() + "@150h_150w_0e", invitedPersonHeadImageView, ImageUtils.getRoundCornerImageOptions(10));
			}
			// Falls back to the phone number when the nickname is empty.
			invitedPersonNickNameView.setText(!TextUtils.isEmpty(user.getNickname()) ? user.getNickname() : user.getMphonenum());
			
			int userType = user.getUserType();
			// Types other than 0, 1 and 2 update only the avatar and nickname, leaving the tag,
			// sex icon and signature as they were.
			if (userType == 0) { // 未完善
				invitedPersonSexView.setVisibility(View.GONE);
				serviceTagView.setVisibility(View.VISIBLE);
				serviceTagView.setText("未完善");
				signatureView.setText(!TextUtils.isEmpty(user.getSignat()) ? user.getSignat() : activity.getString(R.string.default_signat));
			} else if (userType == 1) { // 普通会员
				invitedPersonSexView.setVisibility(View.VISIBLE);
				serviceTagView.setVisibility(View.GONE);
				
				if (user.getSex() == 1) {  // 1男
					invitedPersonSexView.setImageResource(R.drawable.me_sex_male);
				} else {
					invitedPersonSexView.setImageResource(R.drawable.me_sex_female);
				}
				signatureView.setText(user.getSignat());
			} else if (userType == 2) {	// 商家会员
				invitedPersonSexView.setVisibility(View.GONE);	
				List<IndustryCatergory> name = user.getCategorys();
				serviceTagView.setVisibility(View.GONE);
				
				if (name != null && name.size() > 0 && name.get(0) != null) {
					List<CatergoryTag> categoryList = name.get(0).getCategoryList();
					if (categoryList != null && categoryList.size() > 0 && categoryList.get(0) != null) {
						String categoryLevel3Name = categoryList.get(0).getName();
						if (StringUtils.isEmpty(categoryLevel3Name)) {
							serviceTagView.setVisibility(View.GONE);
						} else {
							serviceTagView.setVisibility(View.VISIBLE);
							serviceTagView.setText(categoryLevel3Name);
						}
					}
				}
				
				UserRegion userRegion = user.getUserRegion();
				String address = getString(R.string.noSellerAddress);
				if (userRegion != null) {
					String region = userRegion.getRegion();
					String addressInfo = userRegion.getAddress();
					// With a region such as "A-B-C" the text becomes "ABC". If the region is empty
					// but the address is not, the text becomes empty. If both are empty, the
					// default no-address string stays.
					if (!StringUtils.isEmpty(region) || !StringUtils.isEmpty(addressInfo)) {
						address = StringUtils.isEmpty(region) ? "" : region.replaceAll( "-" , "" );
					}
				}
				signatureView.setText(address);
			}
		} else {	// 没有邀请人的信息
			// invitedUser is not cleared here, so it still holds any user shown earlier.
			inviteCodeContainer.setVisibility(View.VISIBLE);
			inviteCodeEditText.setText("");
			inviteCodeEditText.setEnabled(true);
			invitedPersonDetailContainer.setVisibility(View.GONE);
		}
	}
}
