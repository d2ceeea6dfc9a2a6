package com.talsatec.personal.supermaket.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talsatec.personal.R;
import com.talsatec.personal.api.HttpRequester;
import com.talsatec.personal.api.ServerConfig;
import com.talsatec.personal.api.result.NetworkResponse2;
import com.talsatec.personal.supermaket.model.CartBean;
import com.talsatec.personal.supermaket.model.SubCartBean;
import com.talsatec.personal.supermaket.util.H5DataUtil;
import com.talsatec.personal.supermaket.util.MyHashMap;
import com.talsatec.personal.supermaket.util.SuperMarketUiUtil;
import com.talsatec.personal.ui.ActivityPaymentDetail;
import com.talsatec.personal.ui.FragmentPaymentMode;
import com.talsatec.personal.ui.customeview.AbsToolbar;
import com.talsatec.personal.util.ActivityNavigator;
import com.talsatec.personal.util.MessageHelper;

import java.text.DecimalFormat;

/**
 * 确认订单：要购买的商品与应付金额，确认后向超市下单（总价由服务器按商品与数量计算）并去付款
 */
public class ActivityOrderPaySure extends ActivityBase implements View.OnClickListener {

    private CartBean cart;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_super_market_order_pay_sure);
        SuperMarketUiUtil.setTitle(this, R.color.title_color_green, R.color.white, "确认订单").setBackFinish();
        cart = (CartBean) getIntent().getSerializableExtra(getString(R.string.intent_key_bean));
        StringBuilder text = new StringBuilder();
        for (SubCartBean item : cart.getOrderBuys()) {
            text.append(item.getGoodsName()).append(" x").append(item.getBuyCount()).append("\n");
        }
        ((TextView) findViewById(R.id.txt_order_goods)).setText(text);
        ((TextView) findViewById(R.id.txt_order_price)).setText("应付：¥" + new DecimalFormat("###0.00").format(cart.getPaymentPrice()));
        findViewById(R.id.btn_order_sure).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        JSONArray goods = new JSONArray();
        for (SubCartBean item : cart.getOrderBuys()) {
            JSONObject line = new JSONObject();
            line.put("goodsId", item.getGoodsId());
            line.put("skuId", item.getSkuId());
            line.put("buyCount", item.getBuyCount());
            goods.add(line);
        }
        MyHashMap<String, String> params = new MyHashMap<>();
        params.put("userId", "" + H5DataUtil.getCachedLoginUser().getUser().getDmId());
        params.put("goods", goods.toJSONString());
        new HttpRequester(new HttpRequester.RequestCallback() {
            @Override
            public void onRequestComplete(NetworkResponse2 apiResponse) {
                if (apiResponse.getCode() != 0) {
                    MessageHelper.getInstance().showToast(ActivityOrderPaySure.this, apiResponse.getMsg());
                    return;
                }
                // 与订单详情的"继续付款"一样去付款
                FragmentPaymentMode.orderId = Long.valueOf(apiResponse.getObjectString("orderId"));
                FragmentPaymentMode.dmId = Long.valueOf(apiResponse.getObjectString("sellerId"));
                FragmentPaymentMode.paymentFrom = 2;
                Intent intent = new Intent();
                intent.putExtra("from_page", ActivityOrderPaySure.class.getName());
                ActivityNavigator.gotoActivity(ActivityOrderPaySure.this, ActivityPaymentDetail.class, intent);
                finish();
            }
        }).POST(ServerConfig.sharedInstance().superMarketServer(), "headOrder/order/submitOrder", true, params);
    }

    @Override
    public void onReceiver(Context context, Intent intent) {
    }

    @Override
    public AbsToolbar toolbar() {
        return null;
    }
}
