/*
 * Builds one 60dp-high list row in code as a RelativeLayout. It shows a bank name on the left, a
 * card tail number just to its right, and a red status label pinned to the right edge. Each label
 * gets an id from ResourceTables.IdRes, so the texts set here can be replaced after the row is
 * built.
 */
package com.zenbevio.secure.resources;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbevio.secure.util.UiHelper;

public class BankCardItem extends RelativeLayout{

	public BankCardItem(Context context) {
		super(context);
		// AbsListView.LayoutParams sizes the row as a list item. Its height is 60dp converted to
		// pixels for the device.
		setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, UiHelper.dpToPx(context, 60.0F)));
		setBackgroundColor(Color.parseColor("#eff1f3"));
		setGravity(Gravity.CENTER_VERTICAL);
		
		TextView titleView = new TextView(context);
		LayoutParams titleLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleLp.setMargins(UiHelper.dpToPx(context, 22.0F), 0, 0, 0);
		titleView.setLayoutParams(titleLp);
		
		int outTextColorNormal = Color.parseColor("#999999");
		int outTextColorPressed = Color.parseColor("#999999");
		int outTextColorDisabled = Color.parseColor("#999999");
		int outTextColorSelected = Color.parseColor("#999999");
		int outTextColorChecked = Color.parseColor("#999999");
		int outTextColorFocused = Color.parseColor("#333333");
		// Only the focused colour (#333333) differs from the #999999 passed for the other five
		// states.
		titleView.setTextColor(UiHelper.createStateColorList(outTextColorNormal, outTextColorPressed, outTextColorDisabled, outTextColorSelected, outTextColorChecked, outTextColorFocused));
		titleView.setTextSize(18);	
		titleView.setText("人民银行");
		titleView.setId(ResourceTables.IdRes.bankName);
		addView(titleView);
		
		TextView tailView = new TextView(context);
		LayoutParams tailViewLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tailViewLp.setMargins(UiHelper.dpToPx(context, 10.0F), 0, 0, 0);
		// Rule 1 is RelativeLayout.RIGHT_OF, anchored on the bank name's id, so the 10dp left
		// margin is measured from the end of the name.
		tailViewLp.addRule(1, ResourceTables.IdRes.bankName);
		tailView.setLayoutParams(tailViewLp);
		tailView.setTextColor(Color.parseColor("#999999"));
		tailView.setTextSize(16);
		tailView.setText("尾号1234");
		tailView.setId(ResourceTables.IdRes.cardTail);
		addView(tailView);
		
		TextView stateView = new TextView(context);
		LayoutParams stateViewLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Rule 11 is RelativeLayout.ALIGN_PARENT_RIGHT; the 8dp right margin keeps the status text
		// off the row's edge.
		stateViewLp.addRule(11);
		stateViewLp.setMargins(0, 0, UiHelper.dpToPx(context, 8.0F), 0);
		stateView.setLayoutParams(stateViewLp);
		stateView.setTextColor(Color.parseColor("#ff0000"));
		stateView.setTextSize(16);
		stateView.setId(ResourceTables.IdRes.cardStatus);
		stateView.setText("维护中");
		addView(stateView);
	}
}
