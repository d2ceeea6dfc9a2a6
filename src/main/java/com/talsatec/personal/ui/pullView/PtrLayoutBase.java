package com.talsatec.personal.ui.pullView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 上拉下放刷新的基类
 */
public abstract class PtrLayoutBase extends PtrFrameLayout {
    protected OnRefreshListener refreshListener;

    public PtrLayoutBase(Context context) {
        super(context);
        // The code-only constructor calls onFinishInflate by hand, since no XML inflate happens;
        // it is posted so it runs once attached, after the subclass and caller added the children.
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

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public abstract View headerView();

    public abstract boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    public abstract void onRefreshComplete();


    public interface OnRefreshListener {
        public void onRefresh(PtrLayoutBase frame);
    }
}
