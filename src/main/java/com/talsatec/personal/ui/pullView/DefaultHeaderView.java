/*
 * Draws the pull-to-refresh header: a grey and red ring that fills as the user pulls, a spinner
 * while refreshing, and a completion image when done. All three children sit centered on top of
 * one another in one frame, and each PtrUIHandler callback picks which of them are visible.
 * onUIPositionChange also feeds the pull distance to the ring.
 */
package com.talsatec.personal.ui.pullView;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.talsatec.personal.R;
import com.talsatec.personal.util.DensityUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * 刷新视图
 */
public class DefaultHeaderView extends FrameLayout implements PtrUIHandler {
    private RingView ringView;
    private ProgressBar progressBar;
    private ImageView completeImage;
    //刷新的状态
    private int status;

    public DefaultHeaderView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setPadding(0, DensityUtils.dip2px(6f), 0, DensityUtils.dip2px(6f));

        //创建圆环进度条
        ringView = new RingView(context,
                Color.parseColor("#dedede"),
                Color.parseColor("#e04545"),
                DensityUtils.dip2px(2f));
        // The ring is fixed at 36dp square and is drawn with a 2dp stroke.
        LayoutParams fParams = new LayoutParams(DensityUtils.dip2px(36f), DensityUtils.dip2px(36f));
        fParams.gravity = Gravity.CENTER;
        ringView.setLayoutParams(fParams);
        addView(ringView);

        fParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        fParams.gravity = Gravity.CENTER;
        // Inflated with a null parent, so any root layout params in ptr_progressbar are dropped;
        // the next line replaces them.
        progressBar = (android.widget.ProgressBar) LayoutInflater.from(context).inflate(R.layout.ptr_progressbar, null);
        progressBar.setLayoutParams(fParams);
        addView(progressBar);

        //完成图片的初始化及添加
        completeImage = new ImageView(context);
        // The image reuses the spinner's centered WRAP_CONTENT params object.
        completeImage.setLayoutParams(fParams);
        completeImage.setImageResource(R.drawable.refresh_complete);
        addView(completeImage);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        // Returns to the idle look, with only the ring visible and reset.
        ringView.setVisibility(View.VISIBLE);
        ringView.reset();
        progressBar.setVisibility(View.GONE);
        completeImage.setVisibility(View.GONE);
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        ringView.setVisibility(VISIBLE);
        ringView.reset();
        progressBar.setVisibility(GONE);
        completeImage.setVisibility(GONE);
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        // While refreshing, the spinner takes the ring's place.
        progressBar.setVisibility(VISIBLE);
        ringView.setVisibility(GONE);
        completeImage.setVisibility(GONE);
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        // On completion the ring and the completion image are both visible and the spinner is
        // hidden.
        progressBar.setVisibility(GONE);
        ringView.setVisibility(VISIBLE);
        completeImage.setVisibility(VISIBLE);
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        this.status = status;
        //控制圆形进度条的绘图
        if (ptrIndicator.getCurrentPercent() <= ptrIndicator.getRatioOfHeaderToHeightRefresh() + 0.1f && 2 == status) {
            ringView.setPercent(ptrIndicator.getCurrentPercent() / ptrIndicator.getRatioOfHeaderToHeightRefresh());
        }

        // Completed status forces the ring to full; loading status makes the spinner visible even
        // if onUIRefreshBegin has not run.
        if (PtrFrameLayout.PTR_STATUS_COMPLETE == status) {
            ringView.setPercent(1f);
        } else if (PtrFrameLayout.PTR_STATUS_LOADING == status) {
            if (progressBar.getVisibility() != VISIBLE)
                progressBar.setVisibility(VISIBLE);
        }
    }
}
