// Stand-in for the PinnedHeaderItemDecoration library (not served by Maven Central): draws the last pinned-type row above the first visible row at the top of the list.
package com.kiguruming.recyclerview.itemdecoration;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class PinnedHeaderItemDecoration extends RecyclerView.ItemDecoration {

    public interface PinnedHeaderAdapter {
        boolean isPinnedViewType(int viewType);
    }

    private RecyclerView.ViewHolder headerHolder;
    private int headerPosition = RecyclerView.NO_POSITION;

    @Override
    @SuppressWarnings("unchecked")
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (!(adapter instanceof PinnedHeaderAdapter) || parent.getChildCount() == 0) {
            return;
        }
        PinnedHeaderAdapter pinnedAdapter = (PinnedHeaderAdapter) adapter;
        int first = parent.getChildAdapterPosition(parent.getChildAt(0));
        if (first == RecyclerView.NO_POSITION) {
            return;
        }
        int position = RecyclerView.NO_POSITION;
        for (int i = first; i >= 0; i--) {
            if (pinnedAdapter.isPinnedViewType(adapter.getItemViewType(i))) {
                position = i;
                break;
            }
        }
        if (position == RecyclerView.NO_POSITION) {
            return;
        }

        // 头部视图按类型创建一次，位置变化时重新绑定并测量
        int type = adapter.getItemViewType(position);
        if (headerHolder == null || headerHolder.getItemViewType() != type) {
            headerHolder = adapter.createViewHolder(parent, type);
            headerPosition = RecyclerView.NO_POSITION;
        }
        View header = headerHolder.itemView;
        if (headerPosition != position) {
            adapter.onBindViewHolder(headerHolder, position);
            headerPosition = position;
            int widthSpec = View.MeasureSpec.makeMeasureSpec(
                    parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight(), View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.AT_MOST);
            header.measure(widthSpec, heightSpec);
            header.layout(parent.getPaddingLeft(), 0,
                    parent.getPaddingLeft() + header.getMeasuredWidth(), header.getMeasuredHeight());
        }

        // 下一个吸顶行到达时把当前头部顶上去
        int offset = 0;
        for (int i = 1; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int childPosition = parent.getChildAdapterPosition(child);
            if (childPosition != RecyclerView.NO_POSITION
                    && pinnedAdapter.isPinnedViewType(adapter.getItemViewType(childPosition))) {
                if (child.getTop() < header.getHeight()) {
                    offset = child.getTop() - header.getHeight();
                }
                break;
            }
        }

        c.save();
        c.translate(parent.getPaddingLeft(), parent.getPaddingTop() + offset);
        header.draw(c);
        c.restore();
    }
}
