/*
 * LinearLayout base for list wrappers with a footer: loadMoreView returns the scrolling view, and
 * the footer methods add or remove a bottom view.
 */
package com.talsatec.personal.ui.pullView;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 上拉加载视图
 */
public abstract class LoadMoreViewBase extends LinearLayout {
    public LoadMoreViewBase(Context context) {
        super(context);
    }

    public abstract View loadMoreView();
    public abstract void addFooterView(View footer);
    public abstract void removeFooterView(View footer);
}
