/*
 * Generic RecyclerView adapter that adds one footer row after the data rows and leaves creating,
 * binding and typing data rows to subclass overrides. getItemCount reports datas.size() + 1, and
 * getItemViewType gives that last position the reserved type -100. onCreateViewHolder wraps
 * footerView for that type, and onBindViewHolder binds only positions inside the list. None of the
 * data setters notify the adapter, so callers must do that themselves.
 */
package com.talsatec.personal.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.talsatec.personal.ui.customeview.FooterView;
import com.kiguruming.recyclerview.itemdecoration.PinnedHeaderItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表基础类
 *
 */
public class BaseListAdapter<T> extends RecyclerView.Adapter implements PinnedHeaderItemDecoration.PinnedHeaderAdapter {

    private List<T> datas = new ArrayList<>();
    private FooterView footerView;

    /**
     * 获取数据列表
     *
     * @return 数据列表
     */
    public List<T> getDatas() {
        return datas;
    }

    /**
     * 设置数据列表
     *
     * @param datas 数据列表
     */
    public void setDatas(List<T> datas) {
        // Keeps the caller's list itself, so later changes to that list show up here, and
        // setDatasAddAll or clearDatas also change it.
        this.datas = datas;
    }

    /**
     * 在原有数据基础上添加数据
     *
     * @param datas 要添加的数据
     */
    public void setDatasAddAll(List<T> datas) {
        this.datas.addAll(datas);
    }

    /**
     * 清除数据列表
     */
    public void clearDatas() {
        this.datas.clear();
    }

    /**
     * 添加底部加载等提示布局
     *
     * @param footerView 底部布局
     */
    public void setFooterView(FooterView footerView) {
        this.footerView = footerView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == -100) {
            // footerView must be set before the list is laid out, because the footer holder is
            // built from it.
            return new RecyclerView.ViewHolder(footerView) {
            };
        } else {
            return onCreateBaseViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int pos = position;
        if (holder != null) {
            // getAdapterPosition can be -1 when the holder has no current position. The check
            // below filters that out along with the footer index.
            pos = holder.getAdapterPosition();
        }
        if (pos >= 0 && pos != datas.size()) {
            onBindBaseViewHolder(holder, pos);
        }
    }

    @Override
    public int getItemCount() {
        return datas.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == datas.size() ? -100 : getBaseItemViewType(position);
    }

    public void onBindBaseViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    public RecyclerView.ViewHolder onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    public int getBaseItemViewType(int position) {
        // By default every row gets its own type. Positions are never negative, so they cannot
        // clash with the footer's -100.
        return position;
    }

    @Override
    public boolean isPinnedViewType(int viewType) {
        return false;
    }

    public void onLoadMore() {
    }

    public void onRefreshing() {
    }

}
