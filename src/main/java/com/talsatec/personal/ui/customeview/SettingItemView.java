package com.talsatec.personal.ui.customeview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 设置项：左边是标题（取布局中的 android:text），右边是该项当前的内容，例如昵称、性别、账号。
 */
public class SettingItemView extends RelativeLayout {

    private TextView titleView;
    private TextView countView;

    public SettingItemView(Context context) {
        super(context);
        initViews(null);
    }

    public SettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(attrs);
    }

    public SettingItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(attrs);
    }

    private void initViews(AttributeSet attrs) {
        CharSequence title = null;
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
            title = a.getText(0);
            a.recycle();
        }
        int padding = dp(15);
        setPadding(padding, 0, padding, 0);
        setMinimumHeight(dp(48));

        titleView = new TextView(getContext());
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        titleView.setText(title);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_VERTICAL);
        titleParams.addRule(ALIGN_PARENT_LEFT);
        addView(titleView, titleParams);

        countView = new TextView(getContext());
        countView.setTextColor(Color.parseColor("#999999"));
        countView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        countView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        countView.setSingleLine(true);
        LayoutParams countParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        countParams.addRule(CENTER_VERTICAL);
        countParams.addRule(ALIGN_PARENT_RIGHT);
        addView(countView, countParams);
    }

    /**
     * 设置右侧显示的内容
     */
    public void setSettingItemCount(String count) {
        countView.setText(count);
    }

    /**
     * 右侧当前显示的内容
     */
    public String getSettingItemCount() {
        return countView.getText().toString();
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
