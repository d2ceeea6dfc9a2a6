package com.talsatec.personal.supermaket.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.talsatec.personal.R;
import com.talsatec.personal.supermaket.model.CartBean;
import com.talsatec.personal.supermaket.model.SubCartBean;
import com.talsatec.personal.ui.customeview.AbsToolbar;

import java.text.DecimalFormat;

/**
 * 确认订单：要购买的商品与应付金额
 */
public class ActivityOrderPaySure extends ActivityBase {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CartBean cart = (CartBean) getIntent().getSerializableExtra(getString(R.string.intent_key_bean));
        StringBuilder text = new StringBuilder();
        for (SubCartBean item : cart.getOrderBuys()) {
            text.append(item.getGoodsName()).append(" x").append(item.getBuyCount()).append("\n");
        }
        text.append("应付：¥").append(new DecimalFormat("###0.00").format(cart.getPaymentPrice()));
        TextView textView = new TextView(this);
        textView.setText(text);
        setContentView(textView);
    }

    @Override
    public void onReceiver(Context context, Intent intent) {
    }

    @Override
    public AbsToolbar toolbar() {
        return null;
    }
}
