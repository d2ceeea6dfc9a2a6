/*
 * ScrollView-based counterpart of LoadMoreViewBase with the same three abstract members;
 * LoadMoreRecyclerView extends it to watch its own scroll position.
 */
package com.talsatec.personal.ui.customeview.pullView;

import android.content.Context;
import android.view.View;
import android.widget.ScrollView;

/**
 * 基于ScrollView的上拉加载更多
 */
public abstract class LoadMoreViewBaseCompat extends ScrollView{

    public LoadMoreViewBaseCompat(Context context) {
        super(context);
    }

    public abstract View loadMoreView();

    public abstract void addFooterView(View footer);

    public abstract void removeFooterView(View footer);
}
