/*
 * Builds a white bar of action-bar height holding two views it creates itself: a left-hand
 * TextView that shows a navigation drawable and a centred title TextView. The title and navigation
 * overrides write to these two views. Clicks on the navigation view are passed to the listener
 * stored by setOnNavigationClickListener. Until a listener is set, those clicks do nothing.
 */
package com.talsatec.personal.ui.customeview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.talsatec.personal.R;
import com.talsatec.personal.util.DensityUtils;

/**
 * 自定义toolbar
 */
public class HTToolbar extends AbsToolbar {

    private TextView navigationView;
    private TextView titleView;
    private AbsToolbar.OnNavigationClickListener navigationListener;


    public HTToolbar(Context context) {
        super(context);
        init(context);
    }

    public HTToolbar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    private void init(Context context) {
        setContentInsetsAbsolute(0,0);
        setBackgroundColor(getResources().getColor(R.color.white));
        setTitleTextAppearance(getContext(), R.style.ToolbarTitleStyle);

        // The theme's actionBarSize is resolved and read as a pixel size, defaulting to -1.
        // Because -1 equals LayoutParams.MATCH_PARENT, a missing value makes the bar fill its
        // parent's height. recycle returns the TypedArray for reuse, so it must run after the
        // read.
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true);

        int[] textSizeAttr = new int[]{android.R.attr.actionBarSize};
        int indexOfAttrTextSize = 0;

        TypedArray a = context.obtainStyledAttributes(typedValue.data, textSizeAttr);
        int tooHigh = a.getDimensionPixelSize(indexOfAttrTextSize, -1);
        a.recycle();
        setLayoutParams(new Toolbar.LayoutParams(LayoutParams.MATCH_PARENT, tooHigh));

        navigationView = new TextView(context);
        // The 60dp width is the starting size. The TextView's own limits keep it between 56dp and
        // 100dp, and the 10dp left padding keeps the icon off the screen edge.
        Toolbar.LayoutParams lp = new Toolbar.LayoutParams(DensityUtils.dip2px( 60.0f), LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        navigationView.setLayoutParams(lp);
        navigationView.setClickable(true);
        navigationView.setPadding(DensityUtils.dip2px( 10.0f), 0, 0, 0);
        navigationView.setMinWidth(DensityUtils.dip2px( 56.0f));
        navigationView.setMaxWidth(DensityUtils.dip2px( 100.0f));
        Drawable drawable = getContext().getResources().getDrawable(R.drawable.return_btn);
        if(drawable != null) {
            // setCompoundDrawables draws with the bounds already on the drawable, so bounds are
            // set to its minimum size. Without them the icon would have no size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        navigationView.setCompoundDrawables(drawable, null, null, null);
        navigationView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read when the click happens, so a listener set after init still
                // works. A null field turns the click into a no-op.
                if(navigationListener != null) navigationListener.onNavigationClick(v);
            }
        });
        addView(navigationView);

        titleView = new TextView(context);
        // A full-width title with centre gravity centres the text across the whole bar rather than
        // in the space left beside the navigation view.
        Toolbar.LayoutParams titleLayoutParams = new Toolbar.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        titleLayoutParams.gravity = Gravity.CENTER;
        titleView.setLayoutParams(titleLayoutParams);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14.0f);
        titleView.setTextColor(getResources().getColor(R.color.theme_text_color));
        titleView.setGravity(Gravity.CENTER);
        addView(titleView,titleLayoutParams);
    }

    @Override
    public void setOnNavigationClickListener(AbsToolbar.OnNavigationClickListener listener) {
        // Only one listener is kept, and each call replaces the previous one.
        navigationListener = listener;
    }

    @Override
    public void setTitle(CharSequence subtitle) {
        // The text goes to the custom title view, not to the base class's title.
        titleView.setText(subtitle);
    }

    @Override
    public void setTitle(@StringRes int resId) {
        // The resource is resolved to a string here, so the resource id must exist in the current
        // Resources.
        titleView.setText(getResources().getString(resId));
    }

    @Override
    public void setTitleColor(@ColorInt int color) {
        titleView.setTextColor(color);
    }

    @Override
    public void setNavigationDrawable(@DrawableRes int resId) {
        // Uses the same bounds step as init, for the same reason.
        Drawable drawable =  getContext().getResources().getDrawable(resId);
        if(drawable != null) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        navigationView.setCompoundDrawables(drawable, null, null, null);
    }
}
