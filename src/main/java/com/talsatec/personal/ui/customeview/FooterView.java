package com.talsatec.personal.ui.customeview;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talsatec.personal.R;

/**
 * 列表底部的加载提示：转圈 + 文字（加载中、点击加载更多、已经是最后一页、加载失败）。
 * 作为 RecyclerView 的最后一行使用。
 */
public class FooterView extends FrameLayout {

    private ProgressBar progressBar;
    private TextView loadingText;

    public FooterView(Context context) {
        super(context);
        initView(context);
    }

    public FooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));

        int padding = dp(10);
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setGravity(Gravity.CENTER);
        container.setPadding(0, padding, 0, padding);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        itemParams.gravity = Gravity.CENTER_VERTICAL;

        progressBar = (ProgressBar) LayoutInflater.from(context).inflate(R.layout.ptr_progressbar, container, false);
        progressBar.setPadding(dp(5), 0, dp(5), 0);
        container.addView(progressBar, itemParams);

        loadingText = new TextView(context);
        loadingText.setTextColor(Color.GRAY);
        loadingText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        container.addView(loadingText, new LinearLayout.LayoutParams(itemParams));
    }

    public void setLoadingText(String text) {
        loadingText.setText(text);
    }

    /**
     * @param visibility View.VISIBLE 表示正在加载，View.GONE 表示停止
     */
    public void setProgressBarVisibility(int visibility) {
        progressBar.setVisibility(visibility);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
