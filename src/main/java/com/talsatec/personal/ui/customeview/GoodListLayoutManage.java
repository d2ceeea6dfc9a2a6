package com.talsatec.personal.ui.customeview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * 放在可滚动页面里的列表（订单商品、订单状态、搜索历史）：
 * 列表按内容全部展开，自身不纵向滚动，滚动交给外层页面。
 */
public class GoodListLayoutManage extends LinearLayoutManager {

    public GoodListLayoutManage(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }

    /** 外层页面只给出剩余的可见高度，这里把其余的项也排出来 */
    @Override
    protected int getExtraLayoutSpace(RecyclerView.State state) {
        return Integer.MAX_VALUE / 2;
    }
}
