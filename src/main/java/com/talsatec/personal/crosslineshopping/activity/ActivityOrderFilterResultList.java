/*
 * Lists orders with one status. The status code from the intent selects the title. It is also set
 * on an OrdersRecyclerView, which is added to the bound container before getOrders is called.
 */
package com.talsatec.personal.crosslineshopping.activity;

import android.os.Bundle;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talsatec.personal.R;
import com.talsatec.personal.activity.ActivityBaseCompat;
import com.talsatec.personal.crosslineshopping.view.OrdersRecyclerView;

public class ActivityOrderFilterResultList extends ActivityBaseCompat {
    @BindView(R.id.rl_container)
    RelativeLayout rl_container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cs_activity_order_filter_result_list);
        ButterKnife.bind(this);

        // -1 is both the default for a missing extra and the code for all orders, and a code with
        // no case leaves the title unset.
        int status = getIntent().getIntExtra("order_status", -1);
        switch (status) {
            case 0:
                setTitle("已完成订单");
                break;
            case 4:
                setTitle("待发货订单");
                break;
            case 5:
                setTitle("待收货订单");
                break;
            case 6:
                setTitle("已关闭订单");
                break;
            case 1:
                setTitle("待支付订单");
                break;
            case 7:
                setTitle("退款中订单");
                break;
            case -1:
                setTitle("全部订单");
        }

        OrdersRecyclerView rv = new OrdersRecyclerView(this);
        // The status is set on the view before getOrders is called.
        rv.setStatus(status);
        rl_container.addView(rv);
        rv.getOrders();
    }
}
