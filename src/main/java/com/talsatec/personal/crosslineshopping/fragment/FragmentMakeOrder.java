package com.talsatec.personal.crosslineshopping.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsatec.personal.R;
import com.talsatec.personal.activity.ActivityCompatBridge;
import com.talsatec.personal.api.ApiConfig;
import com.talsatec.personal.api.ContentType;
import com.talsatec.personal.api.HttpRequester;
import com.talsatec.personal.cache.CacheManager;
import com.talsatec.personal.crosslineshopping.bean.request.PostOrderRequest;
import com.talsatec.personal.fragment.FragmentBaseCompat;
import com.talsatec.personal.model.RecieverAddress;
import com.talsatec.personal.model.eventbus.ActivityFinishEvent;
import com.talsatec.personal.model.eventbus.OperaAddressEvent;
import com.talsatec.personal.model.haitao.HtOrderGoods;
import com.talsatec.personal.model.response.ResObj;
import com.talsatec.personal.ui.customeview.LoadImageView;
import com.talsatec.personal.util.MessageHelper;
import com.talsatec.personal.util.StringUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 海淘确认订单：收货地址（需身份证）、商品清单、合计、备注；提交后转到支付方式页。
 * 参数（push 传入）：product_list 商品（HtOrderGoods 列表），order_amount 合计金额字符串。
 */
public class FragmentMakeOrder extends FragmentBaseCompat implements View.OnClickListener {

    /**
     * 收货地址新增、修改、删除后的本地广播，extra "oper_addr_info" 为 OperaAddressEvent
     */
    public static final String ADDRESS_UPDATE_ACTION = "com.talsatec.personal.action.HT_ADDRESS_UPDATE";

    private static final int REQUEST_SELECT_ADDRESS = 101;

    private HttpRequester requester;
    private List<HtOrderGoods> products = new ArrayList<>();
    private String orderAmount;
    private RecieverAddress address;
    private BroadcastReceiver addressReceiver;

    private View addressContainer;
    private TextView noAddressView;
    private TextView consigneeView;
    private TextView consigneePhoneView;
    private TextView consigneeAddressView;
    private LinearLayout goodsContainer;
    private TextView orderAmountView;
    private EditText remarkEdit;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_make_order, container, false);
        addressContainer = view.findViewById(R.id.addressContainer);
        noAddressView = (TextView) view.findViewById(R.id.noAddressView);
        consigneeView = (TextView) view.findViewById(R.id.consigneeTextView);
        consigneePhoneView = (TextView) view.findViewById(R.id.consigneePhoneTextView);
        consigneeAddressView = (TextView) view.findViewById(R.id.consigneeAddressTextView);
        goodsContainer = (LinearLayout) view.findViewById(R.id.orderGoodsContainer);
        orderAmountView = (TextView) view.findViewById(R.id.orderAmountTextView);
        remarkEdit = (EditText) view.findViewById(R.id.orderRemarkEditText);
        view.findViewById(R.id.selectAddressContainer).setOnClickListener(this);
        view.findViewById(R.id.submitOrderBtn).setOnClickListener(this);
        return view;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle("确认订单");

        if (getArguments() != null) {
            Object list = getArguments().get("product_list");
            if (list instanceof List) {
                products = (List<HtOrderGoods>) list;
            }
            orderAmount = getArguments().getString("order_amount");
        }
        showGoods();

        addressReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onAddressChanged((OperaAddressEvent) intent.getSerializableExtra("oper_addr_info"));
            }
        };
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(addressReceiver, new IntentFilter(ADDRESS_UPDATE_ACTION));

        requester = new HttpRequester(this);
        loadAddress();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (addressReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(addressReceiver);
            addressReceiver = null;
        }
        if (requester != null) {
            requester.finish();
        }
    }

    private void loadAddress() {
        showLoadingDialog();
        requester.GET("v1.0/user/getReceivingInfo/1", true);
    }

    private void showAddress() {
        if (address == null) {
            addressContainer.setVisibility(View.GONE);
            noAddressView.setVisibility(View.VISIBLE);
        } else {
            noAddressView.setVisibility(View.GONE);
            addressContainer.setVisibility(View.VISIBLE);
            consigneeView.setText(address.getName());
            consigneePhoneView.setText(address.getPhone());
            String detail = address.getAddress();
            if (!TextUtils.isEmpty(address.getHouseNumber())) {
                detail += address.getHouseNumber();
            }
            consigneeAddressView.setText(detail);
        }
    }

    /**
     * 地址编辑页的广播：新增时重新读取地址，修改当前地址时替换，删除当前地址时清空后重新读取
     */
    private void onAddressChanged(OperaAddressEvent event) {
        if (event == null) {
            return;
        }
        RecieverAddress changed = event.getRecieverAddress();
        switch (event.getAction()) {
            case ADD_SHIPPING_ADDRESS:
                loadAddress();
                break;
            case UPDATE_SHIPPING_ADDRESS:
                if (changed != null && (address == null || address.getDmId() == changed.getDmId())) {
                    address = changed;
                    showAddress();
                }
                break;
            case DELETE_SHIPPING_ADDRESS:
                if (changed != null && address != null && address.getDmId() == changed.getDmId()) {
                    address = null;
                    showAddress();
                    loadAddress();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.selectAddressContainer: {
                // 收货地址页由 ActivityCompatBridge 承载（operate 非 1、2），选中的地址以 selected_addr 返回
                Intent intent = new Intent(getContext(), ActivityCompatBridge.class);
                intent.putExtra("from_page", FragmentMakeOrder.class.getName());
                intent.putExtra("operate", 3);
                startActivityForResult(intent, REQUEST_SELECT_ADDRESS);
                break;
            }
            case R.id.submitOrderBtn:
                submitOrder();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SELECT_ADDRESS && resultCode == Activity.RESULT_OK && data != null) {
            RecieverAddress selected = (RecieverAddress) data.getSerializableExtra("selected_addr");
            if (selected != null) {
                address = selected;
                showAddress();
            }
        }
    }

    private void submitOrder() {
        if (products.isEmpty()) {
            MessageHelper.getInstance().showToast(getContext(), R.string.alert_add_goods);
            return;
        }
        if (address == null) {
            MessageHelper.getInstance().showToast(getContext(), R.string.alert_add_receiving_address);
            return;
        }
        // 跨境商品要求收货人身份证
        if (TextUtils.isEmpty(address.getPno())) {
            MessageHelper.getInstance().showToast(getContext(), "因相关政策要求, 跨境购物需要提供身份证信息");
            return;
        }

        HashMap<String, Integer> goodsMaps = new HashMap<>();
        for (HtOrderGoods goods : products) {
            goodsMaps.put(goods.getGoodsId() + "", goods.getGoodsNum());
        }
        PostOrderRequest request = new PostOrderRequest();
        request.setContentType(ContentType.JSON);
        request.setReceivingInfoId(address.getDmId() + "");
        request.setCliType(PostOrderRequest.CLIENT_TYPE_ANDROID + "");
        request.setOrderFrom(PostOrderRequest.ORDER_FROM_HT + "");
        request.setNote(remarkEdit.getText().toString());
        request.setGoodsMaps(goodsMaps);

        showLoadingDialog();
        requester.POST(ApiConfig.BASE_URL, "v1.0/htOrder/subOrder", request);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onRequestSuccess(String api, ResObj resObj, boolean isJSONObject) {
        dissmissLoadingDialog();
        super.onRequestSuccess(api, resObj, isJSONObject);
        if (resObj.getCode() != ResObj.CODE_SUCCESS) {
            return;
        }
        switch (api) {
            case "v1.0/user/getReceivingInfo/1":
                if (resObj.getData() instanceof List) {
                    List<RecieverAddress> addresses = (List<RecieverAddress>) resObj.getData();
                    // 优先默认地址，没有默认地址时取第一个
                    address = addresses.isEmpty() ? null : addresses.get(0);
                    for (RecieverAddress item : addresses) {
                        if (item.isDefault()) {
                            address = item;
                            break;
                        }
                    }
                }
                showAddress();
                break;
            case "v1.0/htOrder/subOrder":
                long orderId = 0;
                if (resObj.getData() instanceof Map) {
                    Object dmId = ((Map) resObj.getData()).get("dmId");
                    if (dmId != null) {
                        orderId = Long.parseLong(String.valueOf(dmId));
                    }
                }
                if (orderId != 0) {
                    removeOrderedGoodsFromCart();
                    // 转到支付方式页
                    Intent intent = new Intent(getContext(), ActivityCompatBridge.class);
                    intent.putExtra("from_page", FragmentMakeOrder.class.getName());
                    intent.putExtra("operate", 2);
                    intent.putExtra("order_id", orderId);
                    startActivity(intent);
                    EventBus.getDefault().post(new ActivityFinishEvent(ActivityFinishEvent.FinishAction.FINISH_NORMAL));
                } else {
                    MessageHelper.getInstance().showToast(getContext(), R.string.server_busy_retry_later);
                }
                break;
        }
    }

    @Override
    public void onRequestError(String api, int code, String msg) {
        dissmissLoadingDialog();
        super.onRequestError(api, code, msg);
    }

    /**
     * 下单成功后，已下单的商品从海淘购物车缓存中移除
     */
    @SuppressWarnings("unchecked")
    private void removeOrderedGoodsFromCart() {
        Map<Long, HtOrderGoods> cart = (Map<Long, HtOrderGoods>) CacheManager.sharedInstance().get("haitao_shopping_cart");
        if (cart == null) {
            return;
        }
        for (HtOrderGoods goods : products) {
            cart.remove(goods.getGoodsId());
        }
        CacheManager.sharedInstance().put("haitao_shopping_cart", cart);
    }

    /**
     * 商品清单与合计
     */
    private void showGoods() {
        goodsContainer.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (HtOrderGoods goods : products) {
            View item = inflater.inflate(R.layout.fragment_make_order_goods_item, goodsContainer, false);
            ((LoadImageView) item.findViewById(R.id.goodsImageView)).setUri(goods.getMainPicture());
            ((TextView) item.findViewById(R.id.goodsNameView)).setText(goods.getGoodsName());
            ((TextView) item.findViewById(R.id.goodPriceTextView)).setText("¥ " + StringUtils.formatAmount(goods.getCountMoney(), 2));
            ((TextView) item.findViewById(R.id.goodCountTextView)).setText("x" + goods.getGoodsNum());
            goodsContainer.addView(item);
        }
        orderAmountView.setText("¥ " + (TextUtils.isEmpty(orderAmount) ? "0.00" : orderAmount));
    }
}
