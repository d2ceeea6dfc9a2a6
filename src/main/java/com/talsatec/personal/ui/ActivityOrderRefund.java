package com.talsatec.personal.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.talsatec.personal.R;
import com.talsatec.personal.activity.FragmentActivityBase;

import java.util.HashMap;
import java.util.Map;

/**
 * 申请退款: FragmentRefundIndex -> FragmentRefundGoodMoney -> FragmentRefundResult, 均在同一容器中push
 */
public class ActivityOrderRefund extends FragmentActivityBase {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FrameLayout root = new FrameLayout(this);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.setId(R.id.container);
        setContentView(root);

        // 订单号缺省为0, FragmentRefundIndex此时不发请求并拒绝申请
        Map<String, Object> args = new HashMap<>();
        args.put("order_id", getIntent().getLongExtra("order_id", 0));
        push(FragmentRefundIndex.class, args);
    }

    @Override
    public int containerId() {
        return R.id.container;
    }
}
