package com.talsatec.personal.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.talsatec.personal.model.User;
import com.talsatec.personal.ui.customeview.PullToRefreshRecyclerView;

/**
 * Loads FragmentMainBack's next page of stores when the list stops at its last row.
 */
class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
    private FragmentMainBack fragment;
    private PullToRefreshRecyclerView<User> listView;

    LoadMoreScrollListener(FragmentMainBack fragment, PullToRefreshRecyclerView<User> listView) {
        this.fragment = fragment;
        this.listView = listView;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        LinearLayoutManager layoutManager = listView.getLayoutManager();
        if (newState == RecyclerView.SCROLL_STATE_IDLE && !fragment.loading
                && layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - 1) {
            fragment.loadMainPage();
        }
    }
}
