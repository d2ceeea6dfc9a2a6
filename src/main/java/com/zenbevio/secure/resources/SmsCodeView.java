/*
 * Builds the SMS code entry panel in code. A full-width FrameLayout holds a vertical column with
 * an empty title line, followed by a row containing a code input and a send button. Sizes come
 * from ResourceTables dimensions scaled by UiHelper, and each part gets an IdRes id, so text,
 * input and click handling are attached by finding these views after construction.
 */
package com.zenbevio.secure.resources;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbevio.secure.util.UiHelper;
import com.zenbevio.secure.widget.InputSmsEditText;

public class SmsCodeView extends FrameLayout {
	public SmsCodeView(Context context) {
		super(context);
		
		this.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		// Construction is the only step: the frame adds the column built below, and that column
		// adds the input row.
		addView(buildSmsLayout(context));
	}
	
	private View buildSmsLayout(Context context) {
		LinearLayout l = new LinearLayout(context);
		
		FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		{
			// The same scaled side margin is applied on the left and right, so the column is inset
			// evenly from both edges.
			int margin = UiHelper.getScaledDimension(context,ResourceTables.ResDimens.sideMargin);
			lp1.setMargins(margin, 0, margin, 0);
		}
		lp1.gravity = Gravity.CENTER;
		l.setLayoutParams(lp1);
		// The 18dp padding at the top and bottom spaces the title and input row away from the
		// panel's edges.
		l.setPadding(0, UiHelper.dpToPx(context,18.0F), 0, UiHelper.dpToPx(context,18.0F));
		l.setOrientation(LinearLayout.VERTICAL);
		{
			TextView view = new TextView(context);
			view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			view.setGravity(Gravity.CENTER_HORIZONTAL);
			view.setTextColor(Color.parseColor("#333333"));
			view.setTextSize(14);
			// The title has no text of its own and is filled through its smsTitle id.
			view.setId(ResourceTables.IdRes.smsTitle);
			l.addView(view);
		}
		{
			View dView = buildInputRow(context);
			l.addView(dView);
		}
		return l;
	}
	
	private View buildInputRow(Context context) {
		LinearLayout l = new LinearLayout(context);
		// The row and both of its children use inputHeight, so the input and the button line up at
		// the same height.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UiHelper.getScaledDimension(context,ResourceTables.ResDimens.inputHeight));
		lp.setMargins(0, UiHelper.getScaledDimension(context,ResourceTables.ResDimens.inputTopMargin), 0, 0);
		l.setLayoutParams(lp);
		l.setOrientation(LinearLayout.HORIZONTAL);
		{
			InputSmsEditText dView = new InputSmsEditText(context);
			// Width 0 with weight 1 makes the input take all the width the button leaves. For
			// example, in a 360dp-wide row the button keeps 88dp and the input gets 272dp.
			LinearLayout.LayoutParams dlp = new LinearLayout.LayoutParams(0, UiHelper.getScaledDimension(context,ResourceTables.ResDimens.inputHeight));
			dlp.weight = 1.0F;
			dView.setLayoutParams(dlp);
			dView.setBackgroundDrawable(UiHelper.createStyledDrawable(context,300102));
			dView.setHint(ResourceTables.StringRes.smsHint);
			dView.setSingleLine();
			dView.setId(ResourceTables.IdRes.smsInput);
			l.addView(dView);
		}
		{
			Button dView = new Button(context);
			LinearLayout.LayoutParams dlp = new LinearLayout.LayoutParams(UiHelper.dpToPx(context,88.0F), UiHelper.getScaledDimension(context,ResourceTables.ResDimens.inputHeight));
			dView.setLayoutParams(dlp);
			dView.setBackgroundDrawable(UiHelper.createStyledDrawable(context,300103));
			dView.setEnabled(true);
			dView.setText(ResourceTables.StringRes.sendSmsText);
			dView.setTextColor(UiHelper.createButtonTextColors(context));
			dView.setTextSize(UiHelper.getScaledValue(context,ResourceTables.ResDimens.buttonTextSize));
			dView.setId(ResourceTables.IdRes.sendSmsButton);
			// Zeroing the button's padding leaves its whole fixed 88dp width for the label text.
			dView.setPadding(0, 0, 0, 0);
			l.addView(dView);
		}
		return l;
	}
}
