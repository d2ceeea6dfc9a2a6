package com.zenbevio.secure.resources;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbevio.secure.util.UiHelper;

import static com.zenbevio.secure.resources.ResourceTables.IdRes;

/**
 * Frame of the builder dialog: title bar (icon, text, right icon), content frame and button bar.
 */
public class ActionDialogLayout extends LinearLayout {

    public ActionDialogLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(UiHelper.dpToPx(context, 6));
        setBackgroundDrawable(bg);
        LinearLayout title = new LinearLayout(context);
        title.setId(IdRes.titleBar);
        title.setGravity(Gravity.CENTER_VERTICAL);
        int pad = UiHelper.dpToPx(context, 12);
        title.setPadding(pad, pad, pad, pad);
        TextView text = ViewFactory.text(context, IdRes.titleText, "", 17);
        title.addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        ImageView right = new ImageView(context);
        right.setId(IdRes.titleRightIcon);
        right.setVisibility(View.GONE);
        title.addView(right, new LayoutParams(UiHelper.dpToPx(context, 24), UiHelper.dpToPx(context, 24)));
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        FrameLayout content = new FrameLayout(context);
        content.setId(IdRes.contentFrame);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LinearLayout buttons = new LinearLayout(context);
        buttons.setId(IdRes.buttonBar);
        buttons.setVisibility(View.GONE);
        addView(buttons, new LayoutParams(LayoutParams.MATCH_PARENT, UiHelper.dpToPx(context, 44)));
    }
}
