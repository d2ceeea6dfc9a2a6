package com.talsatec.personal.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsatec.personal.R;
import com.talsatec.personal.model.Order;
import com.talsatec.personal.model.OrderGoods;
import com.talsatec.personal.ui.customeview.LoadImageView;
import com.talsatec.personal.util.StringUtils;

import java.sql.Date;
import java.text.SimpleDateFormat;

/**
 * 本地订单详情（FRAGMENT_IDS.PERSON_ORDER_DETAIL）：店铺、状态、商品、金额、收货信息、下单时间与备注。
 * 订单由打开前设置的静态字段 order 传入；在 FragmentMyOrder 中则由 newInstance 的参数传入。
 */
public class FragmentOrderDetail extends FragmentBase {

    /**
     * 打开详情前由订单列表设置
     */
    public static Order order;

    private Order currentOrder;
    private int orderType;

    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public static FragmentOrderDetail newInstance(Order order, int orderType) {
        FragmentOrderDetail fragment = new FragmentOrderDetail();
        Bundle bundle = new Bundle();
        bundle.putSerializable("order", order);
        bundle.putInt("order_type", orderType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_order_detail, container, false);
        return fragmentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        currentOrder = order;
        if (getArguments() != null) {
            currentOrder = (Order) getArguments().getSerializable("order");
            orderType = getArguments().getInt("order_type", 0);
        }
        if (currentOrder == null) {
            activity.showLoadingView(true);
            return;
        }
        if (orderType == 0) {
            orderType = currentOrder.getOrderType();
        }
        showOrder(currentOrder);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            setToolbar();
        }
    }

    @Override
    public void setToolbar() {
        if (toolbarConfig != null) {
            toolbarConfig.title = "订单详情";
        }
        super.setToolbar();
    }

    private void showOrder(Order order) {
        if (order.getSeller() != null) {
            ((TextView) fragmentView.findViewById(R.id.orderShopNameView)).setText(order.getSeller().getNickname());
        }
        TextView statusView = (TextView) fragmentView.findViewById(R.id.orderStatusView);
        statusView.setText(getStatusText(order.getOrderStatus()));
        // 单独打开时点状态看状态日志；在 FragmentMyOrder 中日志是它的第二页
        if (getArguments() == null) {
            final long orderId = order.getDmId();
            statusView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FragmentOrderStatus statusFragment = FragmentOrderStatus.newInstance(orderId);
                    setFragmentNext(statusFragment);
                    addFragment(getId(), statusFragment);
                }
            });
        }
        ((TextView) fragmentView.findViewById(R.id.orderNumberView)).setText(String.valueOf(order.getDmId()));
        if (order.getCrtime() != 0) {
            ((TextView) fragmentView.findViewById(R.id.orderTimeView)).setText(dateFormat.format(new Date(order.getCrtime())));
        }
        ((TextView) fragmentView.findViewById(R.id.orderTypeView)).setText(orderType == Order.ORDER_TYPE_TANGSHI ? "到店" : "派送");
        ((TextView) fragmentView.findViewById(R.id.payTypeView)).setText(order.getPayTypeContent());

        showGoods(order);

        // 金额
        ((TextView) fragmentView.findViewById(R.id.orderPriceView)).setText(formatMoney(order.getOrderPrice()));
        ((TextView) fragmentView.findViewById(R.id.sendFeeView)).setText(formatMoney(order.getSendFee()));
        ((TextView) fragmentView.findViewById(R.id.mealFeeView)).setText(formatMoney(order.getMealFee()));
        ((TextView) fragmentView.findViewById(R.id.couponPriceView)).setText("-" + formatMoney(order.getCouponPrice()));
        ((TextView) fragmentView.findViewById(R.id.paymentPriceView)).setText(formatMoney(order.getPaymentPrice()));

        // 收货信息：到店订单没有
        View receiverContainer = fragmentView.findViewById(R.id.receiverContainer);
        if (TextUtils.isEmpty(order.getReceivingName()) && TextUtils.isEmpty(order.getReceivingAddress())) {
            receiverContainer.setVisibility(View.GONE);
        } else {
            receiverContainer.setVisibility(View.VISIBLE);
            ((TextView) fragmentView.findViewById(R.id.receiverNameView)).setText(order.getReceivingName());
            ((TextView) fragmentView.findViewById(R.id.receiverPhoneView)).setText(order.getReceivingPhone());
            String address = order.getReceivingAddress();
            if (!TextUtils.isEmpty(order.getHouseNumber())) {
                address = (address == null ? "" : address) + order.getHouseNumber();
            }
            ((TextView) fragmentView.findViewById(R.id.receiverAddressView)).setText(address);
        }

        ((TextView) fragmentView.findViewById(R.id.orderNoteView)).setText(TextUtils.isEmpty(order.getNote()) ? "无" : order.getNote());
    }

    private String formatMoney(float amount) {
        return "¥" + StringUtils.formatAmount(amount, 2);
    }

    /**
     * 与订单列表相同的状态文字
     */
    private String getStatusText(int orderStatus) {
        switch (orderStatus) {
            case 0:
                return "已完成";
            case 1:
                return "待付款";
            case 2:
                return "已退款";
            case 3:
                return "拒绝接单";
            case 4:
                return orderType == Order.ORDER_TYPE_TANGSHI ? "待消费" : "待收货";
            case 5:
                return "已付款";
            case 6:
                return "已关闭";
            case 7:
                return "退款中";
            default:
                return "交易完成";
        }
    }

    /**
     * 订单商品，每件一行
     */
    private void showGoods(Order order) {
        LinearLayout goodsContainer = (LinearLayout) fragmentView.findViewById(R.id.orderGoodsContainer);
        goodsContainer.removeAllViews();
        if (order.getOrderGoods() != null) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            for (OrderGoods goods : order.getOrderGoods()) {
                View item = inflater.inflate(R.layout.fragment_person_order_good_list_item, goodsContainer, false);
                ((LoadImageView) item.findViewById(R.id.goodsImageView)).setUriRoundCornerImage(goods.getImgs() + "@150h_150w_0e", 10);
                ((TextView) item.findViewById(R.id.goodsNameView)).setText(goods.getGoodsName());
                ((TextView) item.findViewById(R.id.goodPriceTextView)).setText("¥ " + StringUtils.formatAmount(goods.getGoodsPrice(), 2));
                ((TextView) item.findViewById(R.id.goodCountTextView)).setText("x" + goods.getGoodsNum());
                item.findViewById(R.id.orderTimeView).setVisibility(View.GONE);
                goodsContainer.addView(item);
            }
        }
    }
}
