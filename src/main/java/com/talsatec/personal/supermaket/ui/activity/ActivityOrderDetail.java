package com.talsatec.personal.supermaket.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.talsatec.personal.R;
import com.talsatec.personal.supermaket.model.OrderDetailBean;
import com.talsatec.personal.supermaket.ui.fragment.FragmentSMOrderDetail;
import com.talsatec.personal.supermaket.ui.fragment.FragmentSMOrderStatus;
import com.talsatec.personal.supermaket.util.SuperMarketUiUtil;
import com.talsatec.personal.ui.customeview.AbsToolbar;
import com.talsatec.personal.wigdet.TitleView;

/**
 * 超市订单详情：详情页，标题栏右侧打开订单状态记录
 */
public class ActivityOrderDetail extends ActivityBase {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_super_market_order_detail);
        final OrderDetailBean order = (OrderDetailBean) getIntent().getSerializableExtra("order");
        TitleView titleView = SuperMarketUiUtil.setTitle(this, R.color.title_color_green, R.color.white, "订单详情");
        titleView.setBackFinish();
        titleView.setRight("订单状态", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.sm_container, FragmentSMOrderStatus.newInstance(Long.parseLong(order.getOrderStringID())))
                        .addToBackStack(null).commit();
            }
        });
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.sm_container, FragmentSMOrderDetail.newInstance(order, order.getOrderType())).commit();
    }

    @Override
    public void onReceiver(Context context, Intent intent) {
    }

    @Override
    public AbsToolbar toolbar() {
        return null;
    }
}
