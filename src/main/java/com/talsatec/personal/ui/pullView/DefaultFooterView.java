/*
 * Builds the load-more footer row: a centered horizontal strip that holds an inflated progress bar
 * and a red 16sp status text. Owners drive it through onLoading, onLoadError, onLoadComplete and
 * onLoadFinish. These only switch the text and the visibility of the two children, and none of
 * them reads its LoadMoreViewBase argument, so callers may pass null.
 */
package com.talsatec.personal.ui.pullView;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talsatec.personal.R;
import com.talsatec.personal.util.DensityUtils;

/**
 * 加载更多界面
 */
public class DefaultFooterView extends FrameLayout {
    private ProgressBar progressBar;
    private TextView footerText;

    public DefaultFooterView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        // AbsListView params let the whole frame be added as a ListView footer that spans the
        // list's width.
        setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout container = new LinearLayout(context);
        LayoutParams fParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        fParams.gravity = Gravity.CENTER;
        // Puts 10dp of space above and below the strip; DensityUtils converts dp to pixels.
        container.setPadding(0, DensityUtils.dip2px(10f), 0, DensityUtils.dip2px(10f));
        container.setLayoutParams(fParams);
        container.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lParams.gravity = Gravity.CENTER;

        // Inflated with the container as parent but not attached, so it can be added below; the
        // params set on the next line replace the ones the inflation built.
        progressBar = (android.widget.ProgressBar) LayoutInflater.from(context).inflate(R.layout.ptr_progressbar, container, false);
        progressBar.setLayoutParams(lParams);
        progressBar.setPadding(DensityUtils.dip2px(5f), 0, DensityUtils.dip2px(5f), 0);
        container.addView(progressBar);

        footerText = new TextView(context);
        footerText.setTextColor(Color.RED);
        footerText.setTextSize(16);
        // The text shares the progress bar's LayoutParams object, so both are centered vertically
        // in the strip.
        footerText.setLayoutParams(lParams);
        container.addView(footerText);

        addView(container);
    }

    public void setText(CharSequence text) {
        footerText.setText(text);
    }

    public void onLoading(LoadMoreViewBase loadMoreViewBase) {
        footerText.setText(R.string.ptr_loading);
        // Visibility is only changed when it differs, and this also undoes an earlier onLoadFinish
        // or onLoadError that hid the children.
        if (progressBar.getVisibility() != VISIBLE) {
            progressBar.setVisibility(VISIBLE);
        }
        if (footerText.getVisibility() != VISIBLE) {
            footerText.setVisibility(VISIBLE);
        }
    }

    public void onLoadFinish(LoadMoreViewBase loadMoreViewBase, boolean success, boolean hasMore) {
        progressBar.setVisibility(GONE);
        footerText.setVisibility(GONE);
    }

    public void onWaitToLoadMore(LoadMoreViewBase loadMoreViewBase) {
        //nothing to do
    }

    public void onLoadError(LoadMoreViewBase loadMoreViewBase, int errorCode, String errorMessage) {
        progressBar.setVisibility(GONE);
        footerText.setText(errorMessage);
        footerText.setVisibility(VISIBLE);
    }

    /**
     * With success and empty or null text, the text falls back to the ptr_no_more string, as in
     * onLoadComplete(true, null); without success, onLoadFinish hides both children.
     */
    public void onLoadComplete(boolean success, CharSequence footerText) {
        if (success) {
            if (!TextUtils.isEmpty(footerText)) {
                this.footerText.setText(footerText);
            } else {
                this.footerText.setText(R.string.ptr_no_more);
            }
            progressBar.setVisibility(GONE);
            this.footerText.setVisibility(VISIBLE);
        } else {
            onLoadFinish(null, false, false);
        }
    }
}
