/*
 * LinearLayout base for a load-more wrapper: a subclass exposes its scrolling content view and
 * adds or removes a footer view.
 */
package com.talsatec.personal.ui.customeview.pullView;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 实现上拉加载更多
 */
public abstract class LoadMoreViewBase extends LinearLayout {

    public LoadMoreViewBase(Context context) {
        super(context);
    }

    public abstract View loadMoreView();

    public abstract void addFooterView(View footer);

    public abstract void removeFooterView(View footer);

}
