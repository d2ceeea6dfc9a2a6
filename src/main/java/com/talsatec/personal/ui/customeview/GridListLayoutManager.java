package com.talsatec.personal.ui.customeview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * 放在可滚动页面里的网格（优惠券、已选图片）：按内容全部展开，自身不纵向滚动。
 * 列数可用 setSpanCount 随数据调整。
 */
public class GridListLayoutManager extends GridLayoutManager {

    public GridListLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
