package com.talsatec.personal.activity;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.talsatec.personal.R;
import com.talsatec.personal.model.Order;
import com.talsatec.personal.ui.ActivityBase;
import com.talsatec.personal.ui.FragmentBase;
import com.talsatec.personal.ui.FragmentOrderDetail;
import com.talsatec.personal.ui.FragmentPaymentMode;
import com.talsatec.personal.ui.FragmentShippingAddress;

/**
 * 让海淘等新界面使用旧的FragmentBase界面的宿主, 容器为R.id.container.
 * extras: from_page 来源页面类名(由打开的fragment自己读取), operate 操作:
 * 1 查看订单(order_detail, Order), 2 支付订单(order_id), 其他 选择收货地址
 */
public class ActivityCompatBridge extends ActivityBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FrameLayout container = new FrameLayout(this);
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.setId(R.id.container);
        addContentView(container);

        FragmentBase fragment;
        switch (getIntent().getIntExtra("operate", 0)) {
            case 1:
                // 订单详情读取静态的order
                FragmentOrderDetail.order = (Order) getIntent().getSerializableExtra("order_detail");
                fragment = new FragmentOrderDetail();
                break;
            case 2:
                FragmentPaymentMode.orderId = getIntent().getLongExtra("order_id", 0);
                // 返回时关闭本界面, 回到打开它的海淘页面
                FragmentPaymentMode.toolbarMode = 3;
                fragment = new FragmentPaymentMode();
                break;
            default:
                // 下单页选择收货地址, 选中后以selected_addr结果返回
                fragment = FragmentShippingAddress.newInstance(0, 1);
                break;
        }
        switchFragment(fragment, R.id.container, false, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // toolbarMode是静态的, 恢复默认值(返回订单列表), 不影响其他宿主
        FragmentPaymentMode.toolbarMode = 1;
    }
}
