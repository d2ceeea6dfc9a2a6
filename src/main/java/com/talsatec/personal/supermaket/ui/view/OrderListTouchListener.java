package com.talsatec.personal.supermaket.ui.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * 订单列表的触摸：刷新过程中不响应列表的触摸
 */
public class OrderListTouchListener implements View.OnTouchListener {

    private final ViewOrderShow orderShow;

    public OrderListTouchListener(ViewOrderShow orderShow) {
        this.orderShow = orderShow;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return ViewOrderShow.refreshing;
    }
}
