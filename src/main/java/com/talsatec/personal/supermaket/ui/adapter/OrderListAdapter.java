package com.talsatec.personal.supermaket.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.talsatec.personal.R;
import com.talsatec.personal.adapter.common.ViewHolder;
import com.talsatec.personal.supermaket.model.ChildOrderBean;
import com.talsatec.personal.supermaket.model.OrderBean;
import com.talsatec.personal.supermaket.model.OrderDetailBean;
import com.talsatec.personal.supermaket.model.OrderStatusMenuBean;
import com.talsatec.personal.supermaket.ui.activity.ActivityOrderDetail;
import com.talsatec.personal.supermaket.ui.view.ViewOrderShow;

import java.util.ArrayList;

/**
 * 订单列表：超市名、订单号、状态与实付金额，点击打开订单详情
 */
public class OrderListAdapter extends BaseListAdapter<OrderBean> {

    private final ViewOrderShow orderShow;
    private final OrderStatusMenuBean statusMenu;

    public OrderListAdapter(Context context, ArrayList<OrderBean> datas, int layoutId, ViewOrderShow orderShow, OrderStatusMenuBean statusMenu) {
        super(context, datas, layoutId);
        this.orderShow = orderShow;
        this.statusMenu = statusMenu;
    }

    public void setData(ArrayList<OrderBean> datas) {
        super.setData(datas);
    }

    @Override
    public void convert(ViewHolder holder, final OrderBean order, int position) {
        holder.setText(R.id.txt_order_title, order.getStorageName() + "  " + order.getOrderStringID());
        String[] statusNames = context.getResources().getStringArray(R.array.supermarket_order_status);
        int status = order.getOrderStatus();
        holder.setText(R.id.txt_order_status, status >= 0 && status < statusNames.length ? statusNames[status] : "");
        holder.setText(R.id.txt_order_price, "¥" + order.getPaymentPrice());
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ActivityOrderDetail.class);
                intent.putExtra("order", toDetail(order));
                context.startActivity(intent);
            }
        });
    }

    private static OrderDetailBean toDetail(OrderBean order) {
        OrderDetailBean detail = new OrderDetailBean();
        detail.setOrderStringID(order.getOrderStringID());
        detail.setDmId(toLong(order.getDmId()));
        detail.setSellerId(toLong(order.getSellerId()));
        detail.setNote(order.getNote());
        detail.setStorageName(order.getStorageName());
        detail.setCouponPrice(order.getCouponPrice());
        detail.setOrderPrice(order.getOrderPrice());
        detail.setPaymentPrice(order.getPaymentPrice());
        detail.setOrderType(order.getOrderType());
        detail.setOrderStatus(order.getOrderStatus());
        detail.setPayType(order.getPayType());
        detail.setPayTime(toLong(order.getPayTime()));
        detail.setCompleteTime(toLong(order.getCompleteTime()));
        detail.setExpectedTime(order.getExpectedTime());
        detail.setReceivingName(order.getReceivingName());
        detail.setReceivingPhone(order.getReceivingPhone());
        detail.setReceivingAddress(order.getReceivingAddress());
        ArrayList<OrderDetailBean.SupermarketGoodsBean> goods = new ArrayList<>();
        for (ChildOrderBean child : order.getChildOrderBeans()) {
            OrderDetailBean.SupermarketGoodsBean item = new OrderDetailBean.SupermarketGoodsBean();
            item.setGoodsName(child.getGoodsName());
            item.setGoodsNum(child.getGoodsNum());
            item.setGoodsPrice(child.getGoodsPrice());
            goods.add(item);
        }
        detail.setSupermarketGoods(goods);
        return detail;
    }

    private static long toLong(String value) {
        return TextUtils.isEmpty(value) || !TextUtils.isDigitsOnly(value) ? 0 : Long.parseLong(value);
    }
}
