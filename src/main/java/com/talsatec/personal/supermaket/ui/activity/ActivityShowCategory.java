/*
 * Shows a supermarket web page in MyWebView, loading the URL and title passed in the launching
 * Intent. A title-bar cart button carries a badge with the summed cart count. Each touch-down is
 * recorded as the start point for a ball animation toward the cart, and a Rebound spring scales
 * the cart icon as it updates. onReceiver either finishes the screen or recounts the cart,
 * depending on the broadcast action.
 */
package com.talsatec.personal.supermaket.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringListener;
import com.facebook.rebound.SpringSystem;
import com.talsatec.personal.R;
import com.talsatec.personal.utils.CartManager;
import com.talsatec.personal.util.DensityUtils;
import com.talsatec.personal.util.MessageHelper;
import com.talsatec.personal.supermaket.model.SubCartBean;
import com.talsatec.personal.supermaket.ui.view.LoadingView;
import com.talsatec.personal.supermaket.ui.view.MyWebView;
import com.talsatec.personal.supermaket.util.BallAnimUtil;
import com.talsatec.personal.supermaket.util.SuperMarketUiUtil;
import com.talsatec.personal.ui.customeview.AbsToolbar;
import com.talsatec.personal.wigdet.TitleView;

import java.util.ArrayList;

/**
 *@ClassName ActivityShowCategory 
 *@Description 超市板块内使用webview进行加载的界面管理类
 */

public class ActivityShowCategory extends ActivityBase implements SpringListener
{
	private TitleView titleView;
	private String url;
	private MyWebView webView;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SuperMarketUiUtil.setNotifyColor(this, R.color.title_color_green_sm);
		setContentView(R.layout.activity_super_market_category_show);
		titleView = SuperMarketUiUtil.setTitle(this, R.color.title_color_green, R.color.white, (String) getIntent().getExtras().get(getResources().getString(R.string.intent_key_title)));
		titleView.setRight(R.drawable.super_market_category_title_right, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The cart button only sends a broadcast; whatever receives that action opens the
				// cart.
				sendBroadcast(new Intent(getResources().getString(R.string.brocast_action_supermarket_go_cart)));
			}
		});
		// Kept as the target and the scaled view of the cart animation.
		this.cartView = titleView.getRightView();
		initReceiver();
		reflushCartCount();
	}
	
	/**
	 * 获取购物车中物品数目并刷新显示
	 */
	public void reflushCartCount()
	{
		// Sums buyCount over entries not marked unused: counts 2 and 3 plus an unused 4 give a
		// badge of 5.
		ArrayList<SubCartBean> cart = CartManager.getCart();
		int count  = 0;
		for (int i = 0; i < cart.size(); i++) {
			if (!cart.get(i).isUnUsed()) {
				count += cart.get(i).getBuyCount();
			}
		}
		titleView.setMgCount(count);
	}

	LoadingView specPopup;
	private void initReceiver()
	{
		webView = (MyWebView) findViewById(R.id.wb_supermarket);
		specPopup = new LoadingView(this, new LoadingView.LoadingListener() {
			
			@Override
			public void setCountSuccess(int count) {
				// Once a count is chosen, a ball is shown from the last touch-down point with a
				// null end.
				BallAnimUtil.showBall(ActivityShowCategory.this, cartTouchPoint, spring, null);
			}
		});
		// The web view is set up with the popup and container before the URL is loaded; an empty
		// URL only shows a toast.
		SuperMarketUiUtil.initWebView(this, webView, specPopup, findViewById(R.id.ll_container));
		url = getIntent().getExtras().getString(getResources().getString(R.string.intent_key_url));
		if (!TextUtils.isEmpty(url)) {
			webView.loadUrl(url);
		}else {
			MessageHelper.getInstance().showToast(this, "url不能为空");
		}
		// The spring created here drives onSpringUpdate.
		springSystem = SpringSystem.create();
		spring = springSystem.createSpring();
		spring.addListener(this);
	}
	
	private SpringSystem springSystem;
	private Spring spring;
	private TextView cartView;
	public void goAniToCart(int[] start, int[] end)
	{
		// A null end defaults to the cart view's window position, and a null start to the last
		// touch-down point.
		if (end == null) {
			end = new int[2];
			cartView.getLocationInWindow(end);
		}
		if (start == null) {
			start = cartTouchPoint;
		}
		BallAnimUtil.showBall(this, start, spring, end);
	}
	
	@Override
	public void onSpringUpdate(Spring spring) {
		float value = (float) spring.getCurrentValue();
		// The spring value is used directly as the scale, so a value of 1 draws the icon at normal
		// size.
		ViewCompat.setScaleX(cartView, value);
		ViewCompat.setScaleY(cartView, value);
	}
	
	@Override 
	public void onSpringAtRest(Spring spring) {
	}
	
	@Override 
	public void onSpringActivate(Spring spring) {

	}
	
	@Override 
	public void onSpringEndStateChange(Spring spring) {

	}
	
	private int[] cartTouchPoint = new int[2];
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				// The point is shifted up and left by DensityUtils.dip2px(this, 8) pixels; if that
				// gives 16, a touch at (300, 500) is stored as (284, 484).
				cartTouchPoint[0] = (int) ev.getX() - DensityUtils.dip2px(this, 8);
				cartTouchPoint[1] = (int) ev.getY() - DensityUtils.dip2px(this, 8);
			}
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	public AbsToolbar toolbar() {
		return null;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The web view is resumed and paused along with the activity.
		webView.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		webView.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
	}

	/**
	 * 处理广播指令
	 */
	@Override
	public void onReceiver(Context context, Intent intent) {
		// Closes on the go-main action, and recounts the badge on the refresh action that the
		// search screen sends after adding to the cart.
		if (intent.getAction().equals("BROADCAST_ACTION_SUPERMARKET_GO_MAIN")) {
			finish();
		}else if (intent.getAction().equals("BROADCAST_ACTION_SUPERMARKET_REFLUSH_DATA")) {
			reflushCartCount();
		}
	}

}
