/*
 * Base fragment that forwards each lifecycle callback to registered FragmentLifecycle delegates
 * and, while visible, sets up the host ActivityBase's shared toolbar from its ToolbarConfig. It
 * also manages a loading dialog with a 400 ms minimum display time, adds, shows, hides and removes
 * sibling fragments in the activity's fragment manager, and passes network callbacks on to the
 * host activity. The logged-in user is held in one static field shared by every instance and saved
 * to and loaded from internal storage as JSON. The activity and config are set in
 * onActivityCreated and the toolbar in onResume; setToolbar does nothing until all three exist.
 */
package com.talsatec.personal.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.talsatec.personal.Application;
import com.talsatec.personal.R;
import com.talsatec.personal.api.HttpCallbacks;
import com.talsatec.personal.api.result.HttpUtils;
import com.talsatec.personal.api.result.NetworkResponse2;
import com.talsatec.personal.constant.Constants;
import com.talsatec.personal.fragment.lifecycle.FragmentLifecycle;
import com.talsatec.personal.thirdparty.bugly.CrashReporter;
import com.talsatec.personal.util.DbOperator;
import com.talsatec.personal.util.DensityUtils;
import com.talsatec.personal.util.LogUtils;
import com.talsatec.personal.util.MessageHelper;
import com.talsatec.personal.util.OssUtils;
import com.talsatec.personal.util.StorageUtils;
import com.talsatec.personal.util.StringUtils;
import com.talsatec.personal.fragment.StatedFragment;
import com.talsatec.personal.model.AliOSS;
import com.talsatec.personal.model.LoginUser;
import com.talsatec.personal.model.response.ResObj;
import com.talsatec.personal.wigdet.LoadingDialog2;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses are the click, menu-item, back-press and network callback target; setToolbar,
 * addFragment and showFragment point the activity's toolbar listeners at whichever fragment
 * becomes current.
 */
@Deprecated
public abstract class FragmentBase extends StatedFragment implements Handler.Callback, Toolbar.OnMenuItemClickListener, View.OnClickListener, HttpCallbacks.RequestCallback, HttpUtils.ResponseCallback, ActivityBase.OnBackPressedListener {

	/**
	 * Static, so every fragment shares one user. It is filled by getLoginUser in onActivityCreated
	 * and reloaded from storage in onResume when still null; saveLoginUser and initAliyunOSS both
	 * read it.
	 */
	public static LoginUser loginUser;
	/**
	 * Cast from the host in onActivityCreated and nulled in onDestroy; most helpers below return
	 * early while it is null.
	 */
	public ActivityBase activity;
	LoadingDialog2 loadingDialog;
	/**
	 * Wall-clock millis of the last show; dismissLoading measures the 400 ms minimum from here.
	 */
	long loadingStartTime;
	public View fragmentView;
	public Toolbar toolbar;
	/**
	 * Replaced with a fresh default config in onActivityCreated, so subclasses should set its
	 * fields after super.onActivityCreated; onResume then applies them through setToolbar.
	 */
	protected ToolbarConfig toolbarConfig;
	/**
	 * Each lifecycle override walks this list in insertion order; addDelegate skips nulls and
	 * duplicates.
	 */
	private ArrayList<FragmentLifecycle> delegates = new ArrayList<>();
	/**
	 * nextFragment and previousFragment form a doubly linked chain kept symmetric by
	 * setFragmentNext and setFragmentPrevious; onBackPressed shows previousFragment.
	 */
	public FragmentBase nextFragment;
	public FragmentBase previousFragment;
	/**
	 * Message 0 is the deferred dismiss posted by dismissLoading; it calls dismissLoading again,
	 * which by then finds the 400 ms elapsed and closes the dialog.
	 */
	Handler.Callback handlerCallback = new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
				{
					dismissLoading();
				}
				break;
				default:
					break;
			}
			return false;
		}
	};
	/**
	 * Handler(Callback) binds to the Looper of the thread that constructs the fragment, so the
	 * deferred dismiss runs on that thread.
	 */
	private Handler handler = new Handler(handlerCallback);
	public String tag = getClass().getSimpleName();
	String simpleName = getClass().getSimpleName();

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (delegates.size() > 0) {
			for (FragmentLifecycle d : delegates) {
				d.onAttach(context);
			}
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (delegates.size() > 0) {
			for (FragmentLifecycle d : delegates) {
				d.onCreate(savedInstanceState);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Delegates see onCreateView first, but their return values are ignored; the view comes
		// from super.
		if (delegates.size() > 0) {
			for (FragmentLifecycle d : delegates) {
				d.onCreateView(inflater, container, savedInstanceState);
			}
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (delegates.size() > 0) {
			for (FragmentLifecycle d : delegates) {
				d.onActivityCreate(savedInstanceState);
			}
		}
		loginUser = getLoginUser();
		// The host must be an ActivityBase; the cast throws otherwise.
		activity = (ActivityBase) getActivity();
		toolbarConfig = new ToolbarConfig();

	}

	@Override
	public void onStart() {
		super.onStart();
		if (delegates.size() > 0) {
			for (FragmentLifecycle d : delegates) {
				d.onStart();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reads internal storage again only while the shared user is still null.
		if (loginUser == null) {
			loginUser = getCachedLoginUser();
		}
		// Only a visible fragment takes over the shared toolbar; each resume forces the divider on
		// and the custom view off before setToolbar applies the rest of the config.
		if (!isHidden()) {
			if (toolbarConfig != null) {
				toolbar = activity.toolbar;
				toolbarConfig.dividerVisible = true;
				toolbarConfig.customViewVisible = false;
				setToolbar();
			}
		}

		if (delegates.size() > 0) {
			for (FragmentLifecycle d : delegates) {
				d.onResume();
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Hides the keyboard before the fragment leaves the foreground so it does not stay open
		// over the next screen.
		hideSoftKeyboard();
		if (delegates.size() > 0) {
			for (FragmentLifecycle d : delegates) {
				d.onPause();
			}
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if (delegates.size() > 0) {
			for (FragmentLifecycle d : delegates) {
				d.onStop();
			}
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (delegates.size() > 0) {
			for (FragmentLifecycle d : delegates) {
				d.onDestroyView();
			}
		}
		// dismissLoading may only schedule the close through the handler when the dialog has been
		// up less than 400 ms.
		dismissLoading();
	}

	@Override
	public void onDestroy() {
		// Closes the dialog at once, ignoring the 400 ms minimum; after the references are
		// cleared, helpers that check activity or toolbarConfig return early.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		nextFragment = null;
		previousFragment = null;
		toolbarConfig = null;
		activity = null;
		super.onDestroy();
		if (delegates.size() > 0) {
			for (FragmentLifecycle d : delegates) {
				d.onFragmentDestroy();
			}
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// 取消webservice请求
		HttpUtils.getHttpUtils().cancel(getClass().getSimpleName());
		if (delegates.size() > 0) {
			for (FragmentLifecycle d : delegates) {
				d.onDetach();
			}
		}
	}

	/**
	 * 初始化阿里云OSS
	 */
	public static void initAliyunOSS() {
		// Does nothing without a user or its OSS credentials, so it must run after loginUser is
		// set.
		if (loginUser != null) {
			AliOSS aliOos = loginUser.getAliOos();
			if (aliOos != null) {
				OssUtils.getOssUtils().initOSSClient(aliOos.getKey(), aliOos.getSecret());
			}
		}
	}

	/**
	 * 保存用户登录信息到本地存储器
	 */
	public static void saveLoginUser() {
		if (loginUser != null) {
			// The whole user is stored as JSON under "loginUser" for getCachedLoginUser; the token
			// is also stored on its own, as an empty string when null, and the nested user is
			// saved to the database.
			StorageUtils.saveFileToInternalStorage("loginUser", JSON.toJSONString(loginUser));

			StorageUtils.saveFileToInternalStorage("tokenID", loginUser.getTokenID() != null ? loginUser.getTokenID() : "");
			if (loginUser.getUser() != null) {
				DbOperator.save(loginUser.getUser());
			}
		}
	}

	/**
	 * 从内部存储器读取用户登录信息
	 */
	public static LoginUser getCachedLoginUser() {
		String loginUserString = StorageUtils.getStringFromInternalStorage("loginUser");
		LoginUser loginuserLoginUser = null;
		// Missing or empty storage gives null; a parse failure is reported to the crash reporter
		// and also gives null.
		if (!StringUtils.isEmpty(loginUserString)) {
			try {
				loginuserLoginUser = JSON.parseObject(loginUserString, LoginUser.class);
			}
			catch (Exception e) {
				CrashReporter.postCatchedException(new Throwable(e.getMessage()));
			}
		}
		return loginuserLoginUser;
	}

	/**
	 * 设置toolbar里View的左右边距
	 *
	 * @param rightMargin 右边距
	 */
	public static void setToolbarMiddleViewRightMargin(View v, int rightMargin) {
		// Replaces any existing params with MATCH_PARENT in both directions; the left margin is
		// fixed at 60 dp and rightMargin is in dp, e.g. setToolbar passes 60 for a centred title
		// and 0 when a menu is shown.
		RelativeLayout.LayoutParams middleTitleContainerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		middleTitleContainerParams.leftMargin = DensityUtils.dp2px(60);
		middleTitleContainerParams.rightMargin = DensityUtils.dp2px(rightMargin);
		v.setLayoutParams(middleTitleContainerParams);
		v.requestLayout();
	}

	/**
	 * 获取存储的用户登录信息
	 *
	 * @return LoginUser类实例对象
	 */
	public static LoginUser getLoginUser() {
		return loginUser == null ? getCachedLoginUser() : loginUser;
	}

	/**
	 * 设置fragment的标题
	 */
	public void setToolbar() {
		// Returns silently until onActivityCreated has set activity and config and onResume has
		// set toolbar.
		if (toolbarConfig == null || toolbar == null || activity == null) {
			return;
		}
		// Makes the activity send back presses to this fragment's onBackPressed.
		activity.setOnBackPressedListener(this);
		toolbar.setVisibility(toolbarConfig.toolbarVisibility);

		// A value of 0 here, and in navigationTextColor, leaves the activity's current colour
		// unchanged.
		if (toolbarConfig.backgroundColor != 0) {
			activity.setToolbarBackgroundColor(toolbarConfig.backgroundColor);
		}

		if (!TextUtils.isEmpty(toolbarConfig.navigationText)) {
			activity.setToolbarNavifation(toolbarConfig.navigationText);
		}

		if (toolbarConfig.navigationTextColor != 0) {
			activity.setToolbarNavifationTextColor(toolbarConfig.navigationTextColor);
		}

		activity.setToolbarNavifationVisible(toolbarConfig.navigationVisible);

		// The icon resource is applied only while navigation is visible.
		if (toolbarConfig.navigationVisible) {
			activity.setToolbarNavifation(toolbarConfig.navigationIconResId);
		}
		// The title is made non-null and trimmed before use, so later code can call string methods
		// on it.
		if (StringUtils.isEmpty(toolbarConfig.title)) {
			toolbarConfig.title = "";
		}
		toolbarConfig.title = toolbarConfig.title.trim();
		if (toolbarConfig.middleTitleVisible) {
			setToolbarMiddleViewRightMargin(activity.middleTitleContainer, 60);
			activity.setToolbarMiddleTittleVisibility(View.VISIBLE);
			activity.setToolbarMiddleTitle(toolbarConfig.title);
			activity.middleTitleContainer.setVisibility(View.VISIBLE);
		}
		else {
			activity.setToolbarMiddleTittleVisibility(View.GONE);
			activity.middleTitleContainer.setVisibility(View.GONE);
		}
		// A non-zero flag puts the location drawable left of the title; setBounds is needed
		// because setCompoundDrawables draws with the drawable's own bounds.
		if (toolbarConfig.navigationIconFlag == 0) {
			activity.middleTitleView.setCompoundDrawables(null, null, null, null);
		}
		else {
			if (StringUtils.isEmpty(toolbarConfig.title)) {
				toolbarConfig.title = "";
			}
			activity.setToolbarMiddleTitle(toolbarConfig.title);
			Drawable drawable = getResources().getDrawable(R.drawable.near_loc);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			activity.middleTitleView.setCompoundDrawables(drawable, null, null, null);
		}

		if (toolbarConfig.customViewVisible) {
			activity.setCustomToolbarMiddleViewVisibility(View.VISIBLE);
			// Explicit margins are passed only when at least one is non-zero; otherwise the
			// activity's default placement is used.
			if (toolbarConfig.customViewLeftMargin != 0 || toolbarConfig.customViewTopMargin != 0 || toolbarConfig.customViewRightMargin != 0 || toolbarConfig.customViewBottomMargin != 0) {
				activity.setCustomToolbarMiddleView(toolbarConfig.customView, toolbarConfig.customViewLeftMargin, toolbarConfig.customViewTopMargin, toolbarConfig.customViewRightMargin, toolbarConfig.customViewBottomMargin);
			}
			else {
				activity.setCustomToolbarMiddleView(toolbarConfig.customView);
			}
		}
		else {
			activity.setCustomToolbarMiddleViewVisibility(View.INVISIBLE);
		}

		// The menu is cleared on every call so the previous fragment's items never remain; it is
		// inflated only when menuVisible is set and menuResId is non-zero.
		toolbar.getMenu().clear();
		if (toolbarConfig.menuVisible && toolbarConfig.menuResId != 0) {
			toolbar.inflateMenu(toolbarConfig.menuResId);
		}
		activity.rightMenuView.setMinWidth(DensityUtils.dp2px(60));
		if (toolbarConfig.rightMenuVisible) {
			activity.setToolBarRightMenu(true, toolbarConfig.rightMenuText, null);
		}
		else {
			activity.setToolBarRightMenu(false, "   ", null);
		}

		// With a background resource the right item is a centred 16 sp button; with 0 it is
		// transparent, right-aligned 14 sp text.
		if (toolbarConfig.backgroundResId != 0) {
			activity.rightMenuView.setBackgroundResource(toolbarConfig.backgroundResId);
			activity.rightMenuView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		}
		else {
			activity.rightMenuView.setBackgroundResource(R.color.transparent);
			activity.rightMenuView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		}
		if (toolbarConfig.backgroundResId == 0) {
			activity.rightMenuView.setGravity(Gravity.RIGHT);
		}
		else {
			activity.rightMenuView.setGravity(Gravity.CENTER);
		}
		activity.rightMenuView.setText(toolbarConfig.rightMenuText);

		if (toolbarConfig.dividerVisible) {
			activity.setToolbarDividerVisibility(true);
		}
		else {
			activity.setToolbarDividerVisibility(false);
		}

		// Menu mode hides the right text view and drops the title's right margin from 60 to 0,
		// overriding the margin set above.
		if (toolbarConfig.menuVisible) {
			activity.rightMenuView.setVisibility(View.GONE);
			setToolbarMiddleViewRightMargin(activity.middleTitleContainer, 0);
		}

		// Rebinding on every call keeps toolbar clicks going to the fragment that last set up the
		// toolbar.
		activity.navigationView.setOnClickListener(this);
		activity.rightMenuView.setOnClickListener(this);
		activity.middleTitleView.setOnClickListener(this);
		toolbar.setOnMenuItemClickListener(this);
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	/**
	 * One dialog per fragment, created lazily; before onActivityCreated sets activity nothing is
	 * shown.
	 */
	protected void showLoadingDialog(String message) {
		if (loadingDialog == null) {
			if (activity != null) {
				loadingDialog = new LoadingDialog2(activity);
			}
		}
		if (loadingDialog != null) {
			loadingDialog.setTitle(message);
			// A dialog already showing is closed and reopened so the new title and start time
			// apply together.
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			loadingDialog.setCanceledOnTouchOutside(false);
			loadingStartTime = System.currentTimeMillis();
			loadingDialog.show();
		}
	}

	protected void showLoading() {
		try {
			// getString throws when the fragment is not attached; the error is only logged.
			showLoadingDialog(getString(R.string.loading));
		}
		catch (Exception e) {
			LogUtils.e(tag, "显示对话框错误： " + e.getMessage());
		}
	}

	/**
	 * 关闭加载对话框，显示不足400毫秒时延迟关闭
	 */
	protected void dismissLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			long current = System.currentTimeMillis();
			// E.g. shown at 1000 ms and dismissed at 1150 ms: 150 < 400, so message 0 is posted
			// with a 250 ms delay and the dialog closes at about 1400 ms.
			if (current - loadingStartTime < 400) {
				handler.sendEmptyMessageDelayed(0, 400 - (current - loadingStartTime));
			}
			else {
				loadingDialog.dismiss();
			}
		}
	}

	@Override
	public void onClick(View view) {
		// Views with no id and the toolbar navigation view both count as back; clicks on other
		// views fall through for subclasses to handle.
		if (view.getId() == View.NO_ID || view.getId() == R.id.toolbarNavigation) {// 点击的后退
			if (getActivity() != null) {
				getActivity().onBackPressed();
			}
			hideSoftKeyboard();
			return;
		}
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		return false;
	}

	@Override
	public boolean onBackPressed() {
		// Shows previousFragment with the right-slide animations; true tells the activity the
		// press was handled, false leaves it to the activity.
		if (previousFragment != null) {
			showFragment(previousFragment, true);
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * set onclick event to the item of action menu
	 *
	 * @param menuItem_ID      the item id in menu define ( menu xml file)
	 * @param cls              cast actionView defined in menu define ( xml file)
	 * @param longClickHandler long click event
	 */
	@SuppressWarnings({"unchecked"})
	public <T extends View> T setOnMenuItemLongClickedListener(int menuItem_ID, Class<T> cls, View.OnLongClickListener longClickHandler, View.OnClickListener onClickListener) {
		// The menu item must declare an action view; otherwise this throws NullPointerException
		// with the message below.
		T customActionView = (T) MenuItemCompat.getActionView(toolbar.getMenu().findItem(menuItem_ID));
		if (customActionView != null) {
			customActionView.setOnLongClickListener(longClickHandler);
			customActionView.setOnClickListener(onClickListener);
			ActionMenuView.LayoutParams params = new ActionMenuView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			params.gravity = Gravity.CENTER;
			customActionView.setLayoutParams(params);
			// rightMargin is set on the same params object already attached to the view.
			params.rightMargin = DensityUtils.dp2px(12);
			customActionView.setPadding(DensityUtils.dp2px(12), 0, DensityUtils.dp2px(12), 0);
			customActionView.setMinimumHeight(DensityUtils.dp2px(48));
			customActionView.setMinimumWidth(DensityUtils.dp2px(48));
		}
		if (customActionView == null) {
			throw new NullPointerException("未找到menuItemID对应的View,请查看是否配置了actionViewClass属性");
		}
		return customActionView;
	}

	public void hideSoftKeyboard() {
		if (activity == null) {
			return;
		}
		View view = activity.getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			// HIDE_NOT_ALWAYS leaves the keyboard up if the user opened it explicitly.
			imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	public void hideSoftKeyboard(View v) {
		if (activity == null || v == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	public void showSoftKeyboard() {
		if (activity == null) {
			return;
		}
		View view = activity.getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(view, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 处理各类网络返回
	 */
	public void onNetworkResponseThis(int requestCode, NetworkResponse2 networkResponse) {
		// Response codes 0, ALREADY_LOGON and UNKNOWN_ERROR show no dialog. Otherwise the text is
		// the response's own message, else the cached message for that code in
		// Constants.messageCache, else the generic server-busy string.
		int ALREADY_LOGON = 100083;
		int UNKNOWN_ERROR = 100082;
		if (networkResponse.getCode() == ALREADY_LOGON || networkResponse.getCode() == UNKNOWN_ERROR || networkResponse.getCode() == 0) {
			return;
		}
		String errorMessage = networkResponse.getMsg();
		if (TextUtils.isEmpty(errorMessage)) {
			errorMessage = Constants.messageCache.get(networkResponse.getCode());
		}
		if (TextUtils.isEmpty(errorMessage)) {
			errorMessage = getString(R.string.server_busy_retry_later);
		}
		MessageHelper.getInstance().showDialog(activity, errorMessage);
	}

	/**
	 * 处理网络请求错误
	 */
	@Override
	@CallSuper
	public void onNetworkResponse(int requestCode, NetworkResponse2 networkResponse) {
		// shouldHandleResponse returns true here; subclasses override it to filter responses, and
		// requestCode-based calls pass an empty request name.
		if (shouldHandleResponse(requestCode, "", networkResponse.getCode(), networkResponse.getMsg()) && getActivity() instanceof ActivityBase) {
			if (!isDetached()) {
				((ActivityBase) getActivity()).doRequestError(networkResponse);
			}
		}
	}

	/**
	 * 处理网络请求成功
	 */
	@CallSuper
	@Override
	public void onRequestSuccess(String requestName, ResObj resObj, boolean isJSONObj) {
		// The success path has no request code, so -1 is passed to the filter.
		if (shouldHandleResponse(-1, requestName, resObj.getCode(), resObj.getMsg()) && getActivity() instanceof ActivityBase) {
			if (!isDetached()) {
				((ActivityBase) getActivity()).onRequestSuccess(requestName, resObj, isJSONObj);
			}
		}
	}

	/**
	 * 处理网络请求错误
	 */
	@CallSuper
	@Override
	public void onRequestError(String requestName, int errorCode, String errorMessage) {
		// Errors skip the shouldHandleResponse filter and always reach the host activity while the
		// fragment is not detached.
		if (getActivity() instanceof ActivityBase) {
			if (!isDetached()) {
				((ActivityBase) getActivity()).onRequestError(requestName, errorCode, errorMessage);
			}
		}
	}

	/**
	 * 判断类是否需要处理网络请求成功或失败的返回
	 */
	protected boolean shouldHandleResponse(int requestCode, String requestName, int resObjCode, String resObjMessage) {
		// Default accepts every response; override to keep the host activity from handling
		// specific codes or requests.
		return true;
	}

	/**
	 * Also points the new next fragment's previous link back here; passing null clears only this
	 * side of the link.
	 */
	public void setFragmentNext(FragmentBase fragmentBase) {
		this.nextFragment = fragmentBase;
		if (nextFragment != null) {
			nextFragment.previousFragment = this;
		}
	}

	/**
	 * 返回上一个Fragment
	 */
	public FragmentBase getFragmentPrevious() {
		return previousFragment;
	}

	public void setFragmentPrevious(FragmentBase fragmentBase) {
		this.previousFragment = fragmentBase;
		if (previousFragment != null) {
			previousFragment.nextFragment = this;
		}
	}

	/**
	 * 返回桌面
	 */
	void goHome() {
		// The home intent goes through the application context, so FLAG_ACTIVITY_NEW_TASK is
		// needed; resolveActivity guards against there being no home activity to start.
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		if (Application.instance != null && intent.resolveActivity(Application.instance.getPackageManager()) != null) {
			Application.instance.getApplicationContext().startActivity(intent);
		}
	}

	/**
	 * Every visible fragment is hidden, each in its own commit, before the new one is added under
	 * its class's simple name. The toolbar listeners point at the new fragment at once, and its
	 * own onResume later calls setToolbar.
	 */
	public void addFragment(int containerViewID, FragmentBase base) {
		hideSoftKeyboard();
		if (activity != null) {
			FragmentManager fm = activity.getSupportFragmentManager();
			List<Fragment> fragments = fm.getFragments();
			if (fragments != null) {
				if (fragments.size() > 0) {
					for (Fragment attachFragment : fragments) {
						if (attachFragment != null && !attachFragment.isHidden()) {
							hideFragment(attachFragment, false);
						}
					}
				}
			}
			FragmentTransaction fragmentTransaction = fm.beginTransaction();
			fragmentTransaction.setCustomAnimations(R.anim.open_right_in, R.anim.close_left_out);
			fragmentTransaction.add(containerViewID, base, base.getClass().getSimpleName());
			activity.setOnBackPressedListener(base);
			activity.navigationView.setOnClickListener(base);
			activity.rightMenuView.setOnClickListener(base);
			fragmentTransaction.commitAllowingStateLoss();
		}
	}

	/**
	 * The hide commits are queued before the show commit, so the target ends up shown even if it
	 * was visible already. Show and hide do not call onResume, so setToolbar is called on the
	 * target directly.
	 */
	public void showFragment(FragmentBase fragmentBase, boolean isTransitionToRight) {
		hideSoftKeyboard();
		if (activity == null || fragmentBase == null) {
			return;
		}
		FragmentManager fm = activity.getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fm.beginTransaction();
		List<Fragment> fragments = fm.getFragments();
		for (Fragment attachFragment : fragments) {
			if (attachFragment == null) {
				continue;
			}
			if (!attachFragment.isHidden()) {
				hideFragment(attachFragment, isTransitionToRight);
			}
		}
		if (isTransitionToRight) {
			fragmentTransaction.setCustomAnimations(R.anim.open_left_in, R.anim.close_right_out);
		}
		else {
			fragmentTransaction.setCustomAnimations(R.anim.open_right_in, R.anim.close_left_out);
		}
		fragmentTransaction.show(fragmentBase);
		fragmentTransaction.commitAllowingStateLoss();
		activity.setOnBackPressedListener(fragmentBase);
		activity.navigationView.setOnClickListener(fragmentBase);
		activity.rightMenuView.setOnClickListener(fragmentBase);
		fragmentBase.setToolbar();
	}

	/**
	 * This overload for a plain Fragment only shows it; other fragments, the toolbar listeners and
	 * the toolbar config are left as they are.
	 */
	public void showFragment(Fragment fragmentBase, boolean isTransitionToRight) {
		hideSoftKeyboard();
		if (activity == null || fragmentBase == null) {
			return;
		}
		FragmentManager fm = activity.getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fm.beginTransaction();
		fragmentTransaction.show(fragmentBase);
		fragmentTransaction.commitAllowingStateLoss();
	}

	public void hideFragment(Fragment fragmentBase, boolean isTransitionToRight) {
		// Already-hidden fragments are skipped; isTransitionToRight picks the same animation pair
		// as in showFragment.
		if (fragmentBase.isHidden() || activity == null) {
			return;
		}
		FragmentManager fm = activity.getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fm.beginTransaction();
		if (isTransitionToRight) {
			fragmentTransaction.setCustomAnimations(R.anim.open_left_in, R.anim.close_right_out);
		}
		else {
			fragmentTransaction.setCustomAnimations(R.anim.open_right_in, R.anim.close_left_out);
		}
		fragmentTransaction.hide(fragmentBase);
		fragmentTransaction.commitAllowingStateLoss();
	}

	public void removeFragment(Fragment fragmentBase) {
		if (activity == null) {
			return;
		}
		FragmentManager fm = activity.getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fm.beginTransaction();
		// Uses the same animation pair as a forward add; removeFragmentWithNoAnim is the same
		// commit without animations.
		fragmentTransaction.setCustomAnimations(R.anim.open_right_in, R.anim.close_left_out);
		fragmentTransaction.remove(fragmentBase);
		fragmentTransaction.commitAllowingStateLoss();
	}

	public void removeFragmentWithNoAnim(Fragment fragmentBase) {
		if (activity == null) {
			return;
		}
		FragmentManager fm = activity.getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fm.beginTransaction();
		fragmentTransaction.remove(fragmentBase);
		fragmentTransaction.commitAllowingStateLoss();
	}

	public void setMiddleTitle(String title) {
		// No-op while hidden or before onActivityCreated; otherwise it sets up a plain
		// back-plus-title toolbar with no menu or right item.
		if (isHidden() || toolbarConfig == null) {
			return;
		}
		toolbarConfig.navigationVisible = true;
		toolbarConfig.customViewVisible = true;
		toolbarConfig.customViewVisible = false;
		toolbarConfig.rightMenuVisible = false;
		toolbarConfig.menuVisible = false;
		toolbarConfig.title = title;
		setToolbar();
	}

	/**
	 * 修改用户信息
	 *
	 * @param fragment        用于启动Activity的fragment
	 * @param updateDataType  修改的类型
	 */
	public void updateUserInfo(Fragment fragment, int updateDataType, String value, int onActivityReqCOde) {
		Intent intent = new Intent(fragment.getActivity(), ActivityUpdateUserInfo.class);
		if (value == null) {
			value = "";
		}
		boolean needToSaveInformation = value.equals(fragment.getString(R.string.unselected)) || value.equals(fragment.getString(R.string.no_input)) || value.equals(fragment.getString(R.string.no_sinature));
		// ActivityUpdateUserInfo starts its input with this text; a placeholder starts it empty.
		intent.putExtra(ActivityUpdateUserInfo.extraKey, needToSaveInformation ? "" : value);
		intent.putExtra(ActivityUpdateUserInfo.extraType, updateDataType);

		// The result comes back to the given fragment's onActivityResult with onActivityReqCOde.
		fragment.startActivityForResult(intent, onActivityReqCOde);
	}

	public void addDelegate(FragmentLifecycle delegate) {
		if (delegate != null && !delegates.contains(delegate)) {
			delegates.add(delegate);
		}
	}

	/**
	 * Inner class read by setToolbar; a 0, false or null field generally means the item is hidden
	 * or left unchanged.
	 */
	public class ToolbarConfig {

		// 非0时在中间标题左侧显示定位图标
		public int navigationIconFlag;
		/**
		 * Passed as-is to View.setVisibility on the toolbar.
		 */
		public int toolbarVisibility;
		public boolean dividerVisible;
		public boolean navigationVisible;
		public int backgroundColor;
		public String navigationText;
		public int navigationTextColor;
		public int navigationIconResId;
		public String title;
		public boolean middleTitleVisible;
		public boolean customViewVisible;
		public boolean rightMenuVisible;
		public boolean menuVisible;
		public String rightMenuText;
		public View customView;
		public int menuResId;
		public int backgroundResId;
		public int customViewLeftMargin;
		public int customViewTopMargin;
		public int customViewRightMargin;
		public int customViewBottomMargin;

		/**
		 * Defaults give a visible toolbar, divider, back icon and centred title, with the right
		 * item drawn on the menu button background.
		 */
		public ToolbarConfig() {
			toolbarVisibility = View.VISIBLE;
			dividerVisible = true;
			navigationVisible = true;
			navigationIconResId = R.drawable.return_btn_good_list;
			middleTitleVisible = true;
			customViewVisible = false;
			rightMenuVisible = false;
			backgroundResId = R.drawable.btn_menu_normal;
		}
	}

}
