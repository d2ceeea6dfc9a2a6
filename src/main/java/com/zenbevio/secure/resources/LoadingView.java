package com.zenbevio.secure.resources;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbevio.secure.util.UiHelper;
import com.zenbevio.secure.widget.ProgressImageView;

public class LoadingView extends LinearLayout {
	public LoadingView(Context context) {
		super(context);
		
		this.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		this.setOrientation(LinearLayout.VERTICAL);
		{
			View dView = new ProgressImageView(context);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.CENTER_HORIZONTAL;
			dView.setLayoutParams(lp);
			dView.setBackgroundDrawable(UiHelper.loadDrawableFromAssets(context,"ll_icon_bg_loading"));
			((ImageView) dView).setImageDrawable(UiHelper.loadDrawableFromAssets(context,"ll_icon_loading"));
			this.addView(dView);
		}
		{
			View ctView = new TextView(context);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(0, UiHelper.dpToPx(context,6.0F), 0, 0);
			ctView.setLayoutParams(lp);
			ctView.setBackgroundDrawable(UiHelper.createStyledDrawable(context,300113));

			ctView.setPadding(UiHelper.dpToPx(context,8.0F), 0, UiHelper.dpToPx(context,8.0F), 0);
			((TextView) ctView).setSingleLine();
			((TextView) ctView).setTextColor(Color.parseColor("#FFFFFFFF"));
			((TextView) ctView).setTextSize(14);
			ctView.setId(ResourceTables.IdRes.loadingText);

			this.addView(ctView);
		}
	}
}
