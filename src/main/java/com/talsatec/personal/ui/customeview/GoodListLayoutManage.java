package com.talsatec.personal.ui.customeview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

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
}
