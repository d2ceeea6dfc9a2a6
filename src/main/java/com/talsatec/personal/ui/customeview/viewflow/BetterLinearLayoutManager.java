package com.talsatec.personal.ui.customeview.viewflow;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.talsatec.personal.util.LogUtils;

/**
 * LinearLayoutManager：数据在布局过程中被改动时，RecyclerView 会抛出
 * IndexOutOfBoundsException（Inconsistency detected），这里记录后跳过这一次布局，
 * 等下一次通知数据变化时再正常布局。
 */
public class BetterLinearLayoutManager extends LinearLayoutManager {

    public BetterLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            LogUtils.e(e);
        }
    }
}
