package com.talsatec.personal.ui.customeview.pullView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;

public abstract class PtrLayoutBase extends PtrFrameLayout {

    public interface OnRefreshListener {
        public void onRefresh(PtrLayoutBase pullView);
    }

    protected OnRefreshListener refreshListener;

    public PtrLayoutBase(Context context) {
        super(context);
        // A view built in code is never inflated, so the finish-inflate step is run by hand to
        // finish setting up the frame; it is posted so it runs once attached, after the subclass
        // and caller added the children.
        post(new Runnable() {
            @Override
            public void run() {
                onFinishInflate();
            }
        });
    }

    public PtrLayoutBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PtrLayoutBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract View headerView();

    /**
     * Decides whether the header may be pulled for the given frame, content and header.
     */
    public abstract boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    public abstract void onRefreshComplete();

    /*
     * 设置头部刷新监听
     */
    public void setOnRefreshListener(OnRefreshListener l) {
        // Holds one listener; a later call replaces the earlier one.
        refreshListener = l;
    }
}
