package com.talsatec.personal.ui.customeview.swipe_layout;

import android.support.v7.widget.RecyclerView;

/**
 * 行可以侧滑的列表适配器：子类给出每一行中侧滑布局的 id，
 * 并用 setMode 决定是否同时只展开一行。
 */
public abstract class SwipeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Attributes.Mode mode = Attributes.Mode.Single;

    /**
     * @return position 这一行里侧滑布局的 id；没有侧滑布局时为 0
     */
    public abstract int getSwipeLayoutResourceId(int position);

    public void setMode(Attributes.Mode mode) {
        this.mode = mode;
    }
}
