/*
 * Builds a vertical loading indicator in code. A horizontally centred ProgressImageView, with
 * background and foreground images loaded from assets, sits above a single-line white caption. The
 * caption starts empty and carries the loadingText id, so its text is set after construction by
 * finding that view.
 */
package com.zenbevio.secure.resources;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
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
			ProgressImageView dView = new ProgressImageView(context);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.CENTER_HORIZONTAL;
			dView.setLayoutParams(lp);
			// Both drawables are loaded by asset name and layered in the same view, one as the
			// background and one as the image.
			dView.setBackgroundDrawable(UiHelper.loadDrawableFromAssets(context,"ll_icon_bg_loading"));
			dView.setImageDrawable(UiHelper.loadDrawableFromAssets(context,"ll_icon_loading"));
			this.addView(dView);
		}
		{
			TextView ctView = new TextView(context);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// The caption sits 6dp below the image. With WRAP_CONTENT width and 8dp side padding,
			// its width follows the text, and setSingleLine keeps long text on one line.
			lp.setMargins(0, UiHelper.dpToPx(context,6.0F), 0, 0);
			ctView.setLayoutParams(lp);
			ctView.setBackgroundDrawable(UiHelper.createStyledDrawable(context,300113));

			ctView.setPadding(UiHelper.dpToPx(context,8.0F), 0, UiHelper.dpToPx(context,8.0F), 0);
			ctView.setSingleLine();
			ctView.setTextColor(Color.parseColor("#FFFFFFFF"));
			ctView.setTextSize(14);
			ctView.setId(ResourceTables.IdRes.loadingText);

			this.addView(ctView);
		}
	}
}
