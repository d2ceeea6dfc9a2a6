package com.talsatec.personal.supermaket.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.talsatec.personal.R;
import com.talsatec.personal.api.HttpRequester;
import com.talsatec.personal.supermaket.model.OrderStatusMenuBean;
import com.talsatec.personal.supermaket.ui.view.ViewOrderShow;
import com.talsatec.personal.ui.customeview.AbsToolbar;

/**
 * 某一状态的超市订单列表（intent 中 status）
 */
public class ActivityOrderListByStatus extends ActivityBase {

    private ViewOrderShow orderShow;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OrderStatusMenuBean menu = new OrderStatusMenuBean();
        menu.setStatus(getIntent().getIntExtra(getString(R.string.intent_key_status), -1));
        orderShow = new ViewOrderShow(this, menu, new HttpRequester(this));
        setContentView(orderShow);
    }

    @Override
    public void onReceiver(Context context, Intent intent) {
        if ("BROADCAST_ACTION_SUPERMARKET_REFLUSH_DATA_ORDER".equals(intent.getAction())) {
            orderShow.goReflush();
        }
    }

    @Override
    public AbsToolbar toolbar() {
        return null;
    }
}
