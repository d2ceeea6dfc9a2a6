/*
 * Shows an order confirmation and payment screen in two modes: when the static currentOrder is set
 * it shows that existing order read-only; otherwise it builds a new order from the cart that
 * Application.selectedGoodsMap holds for the static storeId. onActivityCreated binds the views and
 * calls loadDealDetail, which sends the address, store, wallet, pay-list and price requests.
 * Replies arrive either by function name in onRequestSuccess or by numeric tag in
 * onNetworkResponse, and they fill shared fields such as receiverAddress, storeInfo,
 * userPurseInfo, orderPriceResult, payAmount and payPrepared. The pay button depends on a fixed
 * order of steps: a successful price calculation sets payPrepared, submitOrder creates the order,
 * its reply supplies orderId, and payByMode then branches on the payType picked in the pay-mode
 * list. EventBus events from the address, remark and coupon screens update the form and request
 * the price again.
 */
package com.talsatec.personal.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talsatec.personal.Application;
import com.talsatec.personal.R;
import com.talsatec.personal.activity.stack.ActivityStackImpl;
import com.talsatec.personal.api.ContentType;
import com.talsatec.personal.api.HttpRequester;
import com.talsatec.personal.api.result.HttpUtils;
import com.talsatec.personal.api.result.NetworkResponse2;
import com.talsatec.personal.constant.Constants;
import com.talsatec.personal.model.Coupon;
import com.talsatec.personal.model.Goods;
import com.talsatec.personal.model.Order;
import com.talsatec.personal.model.OrderGoods;
import com.talsatec.personal.model.PayModeType;
import com.talsatec.personal.model.RecieverAddress;
import com.talsatec.personal.model.SimpleAnimationListener;
import com.talsatec.personal.model.Size;
import com.talsatec.personal.model.StoreInfo;
import com.talsatec.personal.model.UserPurseInfo;
import com.talsatec.personal.model.eventbus.OperaAddressEvent;
import com.talsatec.personal.model.eventbus.SelectedCouponEvent;
import com.talsatec.personal.model.request.ReqCalculateOrderPriceObj;
import com.talsatec.personal.model.request.ReqGetPayListObj;
import com.talsatec.personal.model.request.ReqObj;
import com.talsatec.personal.model.request.ReqOnlinePaymentObj;
import com.talsatec.personal.model.request.ReqPaymentObj;
import com.talsatec.personal.model.response.ResCalculateOrderPriceObj;
import com.talsatec.personal.model.response.ResGetPayListObj;
import com.talsatec.personal.model.response.ResObj;
import com.talsatec.personal.model.response.ResOnlinePaymentObj;
import com.talsatec.personal.model.response.ResRSAObj;
import com.talsatec.personal.opt.ui.activity.ActivityAddBankCard;
import com.talsatec.personal.opt.ui.activity.ActivityStoreDetail;
import com.talsatec.personal.opt.utils.RsaUtils;
import com.talsatec.personal.thirdparty.fragmentbinding.ViewInjector;
import com.talsatec.personal.thirdparty.alipay.AlipayHelper;
import com.talsatec.personal.thirdparty.wechat.WechatPay;
import com.talsatec.personal.thirdparty.wechat.utils.WechatGlobals;
import com.talsatec.personal.thirdparty.wechat.utils.WechatParam;
import com.talsatec.personal.ui.customeview.GoodListLayoutManage;
import com.talsatec.personal.ui.customeview.LoadImageView;
import com.talsatec.personal.ui.customeview.OverSrollView;
import com.talsatec.personal.ui.listener.OnTimePickedListener;
import com.talsatec.personal.util.ActivityHandler;
import com.talsatec.personal.util.ImageUtils;
import com.talsatec.personal.util.MessageHelper;
import com.talsatec.personal.util.NetworkUtil;
import com.talsatec.personal.util.StringUtils;
import com.talsatec.personal.util.TimeUtils;
import com.talsatec.personal.util.ViewAnimations;
import com.talsatec.personal.thirdparty.alipay.utils.Base64Codec;
import com.talsatec.personal.wigdet.DialogInputPaymentPwd;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 个人会员 交易详情界面
 */

public class FragmentPersonDealDetail extends FragmentBase implements RadioGroup.OnCheckedChangeListener {
    /**
     * Static, so a caller sets it before this fragment is shown and every instance shares it.
     * onActivityCreated overwrites it with the seller id of currentOrder when there is one. A
     * value of 0 skips all view binding and every request.
     */
    public static long storeId;
    private OverSrollView scrollContainer;          // 背景滑动控件
    private View mainContainer;                     // 主容器

    private RadioButton takeoutRadio;               // 外卖
    private RadioButton arrivedStoreRadio;          // 到店

    private View addAddressContainer;               // 添加地址容器
    private View setAddressContainer;               // 设置地址容器
    private RecieverAddress receiverAddress;        // 收货地址
    private StoreInfo storeInfo;
    private TextView receiverNameView;              // 收货人名称
    private TextView receiverPhoneView;             // 收货人电话
    private TextView receiverDetailView;            // 收货人收货地址详情

    /**
     * 0 offers both order types, 1 offers only takeout and 2 offers only in-store, as the
     * store-info reply sets it. refreshAddressView shows the address block for 0 and 1 and
     * collapses it for 2, following this field rather than orderType.
     */
    private int deliveryType;                       // 送货方式
    private View deliveryTimeContainer;             // 送达时间容器
    /**
     * Epoch milliseconds. For a new order it starts at now plus 30 minutes and is replaced by the
     * picker. On submit it must lie more than 5 minutes ahead of the current time.
     */
    private long deliveryTime;                      // 送达时间
    private TextView deliveryTimeLabel;             // 送达时间标题
    private TextView deliveryTimeView;              // 送达时间

    private View remarkContainer;
    private TextView remarkView;
    private String remark;

    private GoodsAdapter goodsAdapter;              // 商品列表适配器
    /**
     * The same map object that Application.selectedGoodsMap holds under storeId, so changes made
     * there are seen here. Its size is the goods check on submit.
     */
    private Map<Long, Goods> goodsMap;
    private TextView totalPriceView;                // 商品总价
    private View storeContainer;
    private TextView storeNameView;

    private View mealsFeeContainer;
    private TextView mealsFeeView;                  // 餐费

    private View sendFeeContainer;
    private TextView sendFeeView;                   // 送餐费

    private View couponContainer;                   // 优惠券容器
    private LoadImageView couponArrowView;          // 优惠券向右指向的箭头视图
    private TextView selectedCouponPriceView;       // 优惠券金额

    private View couponPriceContainer;              // 优惠券价格容器
    private TextView couponPriceView;               // 优惠券价格

    private TextView realPayView;
    /**
     * These three are copied from storeInfo when the store row is tapped, before its request is
     * sent. The 1001 error branch of onNetworkResponse reads them back to open the store screens.
     */
    private long clickedStoreId;
    private String clickedStoreName;
    private String clickedStoreImg;

    /**
     * -100 matches no case in payByMode, so paying before the pay list has bound its first row
     * ends in the error toast. Binding row 0 and tapping a row both replace it.
     */
    private int payType = -100;
    private PayModeAdapter payModeAdapter;
    private PayModeViewHolder selectedPayModeHolder;
    /**
     * Filled by the tag 35 reply and null until then. While it is null, showWalletPayDialog
     * reports insufficient funds and the wallet row shows a zero balance.
     */
    private UserPurseInfo userPurseInfo;

    /**
     * Gate for both submitOrder and payOrder. It becomes true after a successful calculateOrder
     * reply or when an existing order is shown, and false after a failed calculateOrder.
     */
    private boolean payPrepared;
    private DialogInputPaymentPwd payPwdDialog;
    private AlertDialog noPayPwdDialog;
    /**
     * Amount due, parsed from the price reply's paymentPrice or copied from currentOrder. It feeds
     * the wallet balance check and the amount-above-zero check before Alipay and WeChat.
     */
    private double payAmount;
    /**
     * 0 means no order has been created yet, which makes the pay button submit first. It is set
     * from currentOrder or from the dmId in the submit reply.
     */
    private long orderId;

    private PayResultHandler payResultHandler;      // 支付结果处理器

    private HttpRequester requestSender;
    /**
     * Static and shared. 1 sends both the back key and the toolbar arrow to the order list, and 2
     * returns to the previous fragment. This file only ever assigns 1 to it, in the submit reply.
     */
    public static int returnMode = 2;
    /**
     * The last calculateOrder result, passed as-is to FragmentUsableCoupon when the coupon row is
     * tapped. It is null until the first price reply arrives.
     */
    private ResCalculateOrderPriceObj orderPriceResult;
    /**
     * 1 for takeout and 2 for in-store. It is sent with the price request, the order submit and
     * the WeChat state. The radio listener changes it, and so can the store-info reply.
     */
    private int orderType = 1;
    /**
     * Stays 0 until a coupon is chosen. It is sent as its decimal string, so "0" goes out before
     * any pick.
     */
    private long couponId;                          // 优惠券ID
    /**
     * Maps goods id to selected count, both as strings. loadDealDetail fills it once from
     * goodsMap, and every price request and the order submit send it unchanged.
     */
    private HashMap<String, String> goodsCountMap = new HashMap<>();

    /**
     * Static. A caller sets it to show an existing order read-only. It is nulled in onDestroyView
     * and in onDestroy so a later instance does not open with a stale order. refreshAddressView
     * and updateOrderPriceView check it to pick their mode.
     */
    public static Order currentOrder;                       // 当前订单

    /**
     * The first address event clears it. After that, loadDealDetail no longer fetches the
     * receiving address and store info, so the user's choice is not replaced by the server's first
     * address.
     */
    private boolean needLoadAddress = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_person_deal_detail, container, false);

        new ViewInjector(this, this, fragmentView);

        return fragmentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // An existing order carries its own store id, so storeId must be taken from it here,
        // before the 0 check below.
        if (currentOrder != null) {
            activity.showLoadingView(false);
            storeId = currentOrder.getSeller().getDmId();
        } else {
            activity.showLoadingView(true);
        }

        // With no store id nothing below runs: no views are looked up, no request is sent, and
        // onResume skips its work as well.
        if (0L != storeId) {
            // Guarded because EventBus throws if the same subscriber is registered twice.
            if (! EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }

            // Creates the app-wide cart map and this store's entry on first use, so goodsMap is
            // never null below and later edits land in the shared map.
            if (Application.selectedGoodsMap == null) {
                Application.selectedGoodsMap = new HashMap<>();
            }
            goodsMap = Application.selectedGoodsMap.get(storeId);
            if (goodsMap == null) {
                goodsMap = new HashMap<>();
                Application.selectedGoodsMap.put(storeId, goodsMap);
            }

            // The handler is fed by the Alipay result callback in startAlipayPay. requestSender
            // sends every function-name request this fragment makes, so it exists only when
            // storeId is non-zero.
            payResultHandler = new PayResultHandler(activity);
            requestSender = new HttpRequester(this);

            mainContainer = fragmentView.findViewById(R.id.viewContainer);

            RadioGroup selectOrderTypeContainer = (RadioGroup) fragmentView.findViewById(R.id.selectTakeoutTypeContainer);
            // Registered before loadDealDetail runs, so the setChecked calls there and in the
            // store-info reply also reach onCheckedChanged and send a price request.
            selectOrderTypeContainer.setOnCheckedChangeListener(this);
            takeoutRadio = (RadioButton) fragmentView.findViewById(R.id.takeoutView);
            arrivedStoreRadio = (RadioButton) fragmentView.findViewById(R.id.arrivedStoreView);

            // 添加收货地址
            addAddressContainer = fragmentView.findViewById(R.id.addShippingAddressContainer);

            ImageView addAddressImageView = (ImageView) fragmentView.findViewById(R.id.dealDetailAddAddressImageView);
            // The plus and arrow icons are drawable resources shown through ImageLoader using a
            // local resource URI.
            ImageLoader.getInstance().displayImage(ImageUtils.generateLocalResImgUri(R.drawable.btn_good_detail_add_normal), addAddressImageView, ImageUtils.getDisplayImageOptions());
            ImageView addAddressNextImageView = (ImageView) fragmentView.findViewById(R.id.dealDetailAddAddressNextImageView);
            ImageLoader.getInstance().displayImage(ImageUtils.generateLocalResImgUri(R.drawable.arrow_small), addAddressNextImageView, ImageUtils.getDisplayImageOptions());

            // 设置收货地址（或者：展示收货地址）
            setAddressContainer = fragmentView.findViewById(R.id.setShippingAddressContainer);

            receiverNameView = (TextView) fragmentView.findViewById(R.id.shipping_address_name_view);
            receiverPhoneView = (TextView) fragmentView.findViewById(R.id.shipping_address_phone_view);
            receiverDetailView = (TextView) fragmentView.findViewById(R.id.shipping_address_detail_view);

            // 送达时间
            deliveryTimeContainer = fragmentView.findViewById(R.id.deliveryTimeContainer);
            deliveryTimeLabel = (TextView) fragmentView.findViewById(R.id.deliveryTimeTextView);
            deliveryTimeView = (TextView) fragmentView.findViewById(R.id.deliveryTimeView);
            ImageView deliveryTimeNextImageView = (ImageView) fragmentView.findViewById(R.id.deliveryNextImageView);
            ImageLoader.getInstance().displayImage(ImageUtils.generateLocalResImgUri(R.drawable.arrow_small), deliveryTimeNextImageView, ImageUtils.getDisplayImageOptions());

            // 备注
            remarkContainer = fragmentView.findViewById(R.id.reamarkContainer);
            remarkView = (TextView) fragmentView.findViewById(R.id.remarkView);
            ImageView rightNextImageView = (ImageView) fragmentView.findViewById(R.id.remarkNextImageView);
            ImageLoader.getInstance().displayImage(ImageUtils.generateLocalResImgUri(R.drawable.arrow_small), rightNextImageView, ImageUtils.getDisplayImageOptions());

            // 店铺信息
            storeContainer = fragmentView.findViewById(R.id.storeContainer);
            // The store row and the submit button are handled by this fragment's onClick, which
            // switches on the view id.
            storeContainer.setOnClickListener(this);
            storeNameView = (TextView) fragmentView.findViewById(R.id.storeNameTextView);

            // 餐费容器
            mealsFeeContainer = fragmentView.findViewById(R.id.mealsFeeContainer);
            // The fee rows stay hidden until updateOrderPriceView fills them from a price reply or
            // from the existing order.
            mealsFeeContainer.setVisibility(View.GONE);
            mealsFeeView = (TextView) fragmentView.findViewById(R.id.mealsFeeTextView);
            sendFeeContainer = fragmentView.findViewById(R.id.sendFeeContainer);
            sendFeeContainer.setVisibility(View.GONE);
            sendFeeView = (TextView) fragmentView.findViewById(R.id.sendFeeTextView);

            // 优惠券
            couponContainer = fragmentView.findViewById(R.id.selectCouponContainer);
            couponArrowView = (LoadImageView) fragmentView.findViewById(R.id.selectCouponArrowImageView);
            selectedCouponPriceView = (TextView) fragmentView.findViewById(R.id.selectedCouponPriceTextView);
            couponPriceContainer = fragmentView.findViewById(R.id.couponPriceContainer);
            couponPriceView = (TextView) fragmentView.findViewById(R.id.couponPriceView);


            // 实际支付
            realPayView = (TextView) fragmentView.findViewById(R.id.realPayTextView);

            // 支付按钮
            Button submitBtn = (Button) fragmentView.findViewById(R.id.subPayBtn);
            submitBtn.setOnClickListener(this);

            // 商品列表
            RecyclerView goodsRecyclerView = (RecyclerView) fragmentView.findViewById(R.id.selectGoodsListView);
            goodsRecyclerView.setHasFixedSize(true);
            LinearLayoutManager layoutManager = new GoodListLayoutManage(getActivity(), LinearLayoutManager.VERTICAL, false);
            goodsRecyclerView.setLayoutManager(layoutManager);

            goodsAdapter = new GoodsAdapter();
            goodsRecyclerView.setAdapter(goodsAdapter);

            // 商品总额
            totalPriceView = (TextView) fragmentView.findViewById(R.id.selectGoodsTotalPriceView);

            // 支付方式
            RecyclerView payModeRecyclerView = (RecyclerView) fragmentView.findViewById(R.id.payRecyclerView);
            RecyclerView.LayoutManager payModeLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
            payModeRecyclerView.setLayoutManager(payModeLayoutManager);
            // The pay-mode list starts empty and is filled by the getPayList reply. The later
            // wallet reply only rebinds it so the wallet row shows a balance.
            payModeAdapter = new PayModeAdapter();
            payModeRecyclerView.setAdapter(payModeAdapter);

            // 获取订单详情
            loadDealDetail();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The toolbar is reapplied only while the fragment is visible, because onHiddenChanged
        // also calls this method when the fragment is shown again.
        if (! isHidden()) {
            setToolbar();
        }

        if (0L != storeId) {
            // Redraws the address block, which address events may have changed while another
            // screen was in front.
            refreshAddressView();

            // 从微信支付返回时关闭加载框
            if (payType == 2) {
                // payType 2 is WeChat. The loading dialog opened in startWechatPay stays up until
                // the user comes back to this screen.
                dismissLoading();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The static order is cleared in both teardown callbacks, so whichever runs, the next
        // instance does not start in read-only mode.
        currentOrder = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        currentOrder = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Pairs with the register call in onActivityCreated. When storeId was 0, no registration
        // happened.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 获取确认订单信息
     */
    private void loadDealDetail() {
        // Fills the form from one of two sources, then requests wallet and pay-list data in both
        // cases. The goods list is rebuilt from scratch on each call.
        List<Goods> selectedGoods = new ArrayList<Goods>();
        if (currentOrder != null) {
            // An existing order has already been created, so its id makes the pay button skip
            // validation and submit, and pay directly.
            orderId = currentOrder.getDmId();
            // The order type of an existing order cannot change. The radios are disabled here but
            // still checked below, and checking one fires onCheckedChanged.
            takeoutRadio.setEnabled(false);
            arrivedStoreRadio.setEnabled(false);
            // Only types 1 and 2 are mapped. Any other value leaves both radios unchecked and the
            // label at its layout default.
            switch (currentOrder.getOrderType()) {
                case 1:
                    takeoutRadio.setChecked(true);
                    deliveryTimeLabel.setText("送达时间");
                    break;
                case 2:
                    arrivedStoreRadio.setChecked(true);
                    deliveryTimeLabel.setText("预约时间");
                    break;
            }
            setAddressContainer.setVisibility(View.VISIBLE);
            addAddressContainer.setVisibility(View.GONE);
            receiverNameView.setText(currentOrder.getReceivingName());
            receiverPhoneView.setText(currentOrder.getReceivingPhone());
            receiverDetailView.setText(currentOrder.getReceivingAddress());
            updateDeliveryTimeView(currentOrder.getMakeTime());
            remarkView.setText(currentOrder.getNote());
            // Each OrderGoods is copied into a plain Goods so one adapter serves both modes.
            // Counts come from the order, not from the cart.
            for (OrderGoods currentGoods : currentOrder.getOrderGoods()) {
                Goods item = new Goods();
                item.setDmId(currentGoods.getDmId());
                item.setImgs(currentGoods.getImgs());
                item.setGoodsName(currentGoods.getGoodsName());
                item.setPrice(currentGoods.getGoodsPrice());
                item.setSelectCount(currentGoods.getGoodsNum());

                selectedGoods.add(item);
            }
            // With currentOrder set, updateOrderPriceView reads every price from the order, so the
            // null argument is never read.
            updateOrderPriceView(null);
        } else {
            // Only a new order makes the address, time, remark and coupon rows tappable. For an
            // existing order they stay inert.
            addAddressContainer.setOnClickListener(this);
            setAddressContainer.setOnClickListener(this);
            deliveryTimeContainer.setOnClickListener(this);
            remarkContainer.setOnClickListener(this);
            couponContainer.setOnClickListener(this);

            if (needLoadAddress) {
                showLoading();
                // Both replies come back through onNetworkResponse. The store-info reply decides
                // which order types are offered.
                HttpUtils.getHttpUtils().getReceivingInfo(simpleName, this);
                HttpUtils.getHttpUtils().getStoreInfoByUserId(simpleName, storeId, this);
            }
            // 默认送达时间：30分钟后
            deliveryTime = System.currentTimeMillis() + 1800000L;
            // The default just set is 1800000 ms = 30 × 60 × 1000, which is also where the picker
            // starts.
            updateDeliveryTimeView(deliveryTime);

            // Each cart entry adds its id and count as strings; for example, id 17 with count 3
            // becomes the entry "17" → "3".
            for (Goods good : goodsMap.values()) {
                selectedGoods.add(good);
                goodsCountMap.put("" + good.getDmId(), "" + good.getSelectCount());
            }
            // 根据当前配送方式获取订单对应的商品列表总价
            requestOrderPrice();
        }

        // 获取用户钱包详情
        HttpUtils.getHttpUtils().getUserPurseInfo(simpleName, this);
        // 获取当前用户所拥有的支付方式
        requestSender.GET("v1.0/config/getPayList", new ReqGetPayListObj("1", "1"));
        if (goodsAdapter != null) {
            goodsAdapter.setGoodsList(selectedGoods);
            goodsAdapter.notifyDataSetChanged();
        }

        scrollContainer = (OverSrollView) fragmentView.findViewById(R.id.bounceScrollViewContainer);
        // Posted so the scroll reset runs after the current layout pass has placed the newly
        // filled rows.
        mainContainer.post(new Runnable() {
            @Override
            public void run() {
                scrollContainer.scrollTo(0, 0);
            }
        });
    }

    /**
     * Every price recalculation goes through here: first load, order-type change and coupon pick.
     * The reply sets payPrepared and the price views, so submit only works once it has succeeded.
     */
    private void requestOrderPrice() {
        // 根据当前配送方式获取订单对应的商品列表总价
        ReqCalculateOrderPriceObj orderObj = new ReqCalculateOrderPriceObj(ContentType.defaultValue, "" + storeId, "" + couponId, "" + orderType, goodsCountMap);
        requestSender.POST("v1.0/order/calculateOrder", orderObj);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Showing a hidden fragment does not trigger onResume, so it is called here to refresh the
        // toolbar and the address block.
        if (! hidden) {
            onResume();
        }
    }

    @Override
    public void setToolbar() {
        // Without a toolbarConfig, the toolbar is left unchanged.
        if (toolbarConfig != null) {
            toolbarConfig.rightMenuVisible = false;
            toolbarConfig.rightMenuText = null;
            toolbarConfig.navigationIconFlag = 0;
            toolbarConfig.navigationVisible = true;
            toolbarConfig.backgroundResId = 0;
            toolbarConfig.title = "交易详情";

            super.setToolbar();
        }
    }

    @Override
    protected boolean shouldHandleResponse(int what, String functionName, int code, String callerSimpleName) {
        // Returns false only for the pay-password check and true for every other function. In
        // onRequestSuccess, a non-zero code from that check is read as "no password set" and opens
        // the set-password dialog.
        return ! functionName.equals("v1.0/userwallet/checkExistPayPwd");
    }

    @Override
    public void onRequestSuccess(String functionName, ResObj res, boolean isStaticRequest) {
        // Loading indicators are dismissed first for every reply, whatever its code.
        dismissLoading();
        activity.showLoadingView(false);
        super.onRequestSuccess(functionName, res, isStaticRequest);

        // Local codes turn the function name into a switch case. An unlisted function keeps -1 and
        // matches no case in the second switch.
        final int API_GET_PAY_LIST = 0x001;
        final int API_CHECK_PAY_PASSWORD = 0x002;
        final int API_GET_ONLINE_PAYMENT_PARAM = 0x003;
        final int API_PAY_BY_WALLET = 0x004;
        final int API_CALCULATE_ORDER = 0x005;
        int queryMode = -1;
        // Code 0 is success. The else branch reacts to failures of three functions only.
        if (res.getCode() == 0) {
            switch (functionName) {
                case "v1.0/order/calculateOrder":
                    queryMode = API_CALCULATE_ORDER;
                    break;
                case "v1.0/config/getPayList":
                    queryMode = API_GET_PAY_LIST;
                    break;
                case "v1.0/userwallet/checkExistPayPwd":
                    queryMode = API_CHECK_PAY_PASSWORD;
                    break;
                case "v1.0/onlinePay/toPayUI":
                    queryMode = API_GET_ONLINE_PAYMENT_PARAM;
                    break;
                case "v1.0/wallet/payByWalletPaymentPlat":
                    queryMode = API_PAY_BY_WALLET;
                    break;
                default:
                    break;
            }
            switch (queryMode) {
                case API_CALCULATE_ORDER:       // 计算订单价格成功
                    // If the body was not parsed into the price type, nothing changes and
                    // payPrepared keeps its previous value.
                    if (res.getData() instanceof ResCalculateOrderPriceObj) {
                        payPrepared = true;
                        updateOrderPriceView((ResCalculateOrderPriceObj) res.getData());
                    }
                    break;
                case API_CHECK_PAY_PASSWORD:    // 查询支付密码成功
                    // 打开支付界面
                    showWalletPayDialog();
                    break;
                case API_GET_PAY_LIST:
                    // A null body, or an adapter that does not exist yet, leaves the pay-mode list
                    // as it was.
                    ResGetPayListObj payListResult = (ResGetPayListObj) res.getData();
                    if (payListResult != null && payModeAdapter != null) {
                        payModeAdapter.setPayModeTypeList(payListResult.getList());
                        payModeAdapter.notifyDataSetChanged();
                    }
                    break;
                case API_GET_ONLINE_PAYMENT_PARAM:
                    // The reply holds a Base64 string that RsaUtils decrypts using the embedded
                    // Base64 public key. The resulting text is parsed as JSON into
                    // ResOnlinePaymentObj.
                    if (res.getData() instanceof ResRSAObj) {
                        String resString = ((ResRSAObj) res.getData()).getRes();
                        // If decryption throws, resString keeps the undecrypted text and parsing
                        // continues with it.
                        try {
                            resString = new String(RsaUtils.decryptByPublicKey(Base64Codec.decode(resString), Base64Codec.decode("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCveTZ7eupSdnxNBtHAEYLvqSxCK6ys7j6210wXIfv1Dk/Z3WKwue0rg+AoknXTk3dzeNtX5rjeq43Cn101tzD/RIwXKpJKZ5GRh3Nm7Xc0ahdl03gQtd2vxx57Pb2bB/6VQQoPYIM0NLxs39bywjYDeRbzjgNIzggMNosx4FE3RwIDAQAB")));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        ResOnlinePaymentObj paymentObj = JSON.parseObject(resString, ResOnlinePaymentObj.class);
                        int bindCode = paymentObj.getBindCode();
                        // bindCode 0 opens the add-card screen. bindCode 1 opens the bank-card
                        // screen and carries the stored card details.
                        Intent intent = new Intent();
                        // 未绑卡（跳转至绑卡页面）
                        if (bindCode == 0) {
                            intent.setClass(activity, ActivityAddBankCard.class);
                            // 已绑卡（跳转至联动界面）
                        } else if (1 == bindCode) {
                            intent.setClass(activity, com.talsatec.personal.opt.ui.activity.ActivityBankCard.class);
                            intent.putExtra("bankId", paymentObj.getBankId());
                            intent.putExtra("bankImageUrl", paymentObj.getBankImageUrl());
                            intent.putExtra("bankName", paymentObj.getBankName());
                            intent.putExtra("cardNo", paymentObj.getCardNo());
                            intent.putExtra("phoneNo", paymentObj.getPhoneNo());
                            intent.putExtra("payTypeId", paymentObj.getPayTypeId());
                            intent.putExtra("cvv2", paymentObj.getCvv2());
                            intent.putExtra("expired", paymentObj.getExpired());
                            intent.putExtra("bindCode", bindCode);
                            // cardType 0 is labelled as a debit card and 1 as a credit card. Other
                            // values add no bankCardType extra.
                            if (paymentObj.getCardType() == 0) {
                                intent.putExtra("bankCardType", "储蓄卡");
                            } else if (1 == paymentObj.getCardType()) {
                                intent.putExtra("bankCardType", "信用卡");
                            }
                        }
                        // These order extras are added whatever the bindCode, so the target screen
                        // always receives the price, order id, type, user name and cerdNo.
                        intent.putExtra("price", paymentObj.getPrice());
                        intent.putExtra("orderId", paymentObj.getOrderId());
                        intent.putExtra("orderType", paymentObj.getOrderType());
                        intent.putExtra("userName", paymentObj.getUserName());

                        intent.putExtra("cerdNo", paymentObj.getCerdNo());
                        startActivity(intent);
                    }

                    break;
                case API_PAY_BY_WALLET:
                    // A successful wallet reply needs no status query and goes straight to the
                    // order list.
                    MessageHelper.getInstance().showToast(activity, R.string.order_payment_success);
                    navigateToOrderList();
                    break;
            }
        } else {
            switch (functionName) {
                case "v1.0/order/calculateOrder":
                    // A failed price calculation blocks submit and pay until a later calculation
                    // succeeds.
                    payPrepared = false;
                    break;
                // On a failed pay list, the activity's loading view is switched on, the same call
                // onActivityCreated makes when no order is given.
                case "v1.0/config/getPayList":
                    // 获取支付列表失败
                    activity.showLoadingView(true);
                    break;
                case "v1.0/userwallet/checkExistPayPwd":
                    // 支付密码不存在先设置支付密码
                    showNoPayPasswordDialog();
                    break;
            }
        }
    }

    @Override
    public void onRequestError(String functionName, int code, String msg) {
        super.onRequestError(functionName, code, msg);

        // Loading dialogs close on any error. The activity loading view is hidden for every
        // function except getPayList, whose failure leaves it as it is.
        dismissLoading();

        if (! functionName.equals("v1.0/config/getPayList")) {
            if (activity != null) {
                activity.showLoadingView(false);
            }
        }

    }

    @Override
    public void onNetworkResponse(int tag, NetworkResponse2 res) {
        // Tag-keyed replies from HttpUtils land here. The activity check skips all handling once
        // the fragment no longer has an activity.
        dismissLoading();
        super.onNetworkResponse(tag, res);
        if (activity != null) {
            int code = res.getCode();
            if (code == 0) {
                switch (tag) {
                    case 35:
                        // Stores the wallet data and rebinds the pay list so the wallet row can
                        // show its balance.
                        userPurseInfo = res.getObject(UserPurseInfo.class);
                        if (payModeAdapter != null) {
                            payModeAdapter.notifyDataSetChanged();
                        }
                        break;
                    case 1006:
                        // After this reply the store's cart is removed from the shared map.
                        // goodsMap still refers to the removed map.
                        if (Application.selectedGoodsMap != null) {
                            Application.selectedGoodsMap.remove(storeId);
                        }
                        // 提交订单并支付
                        String orderIdString = res.getObjectString("dmId");
                        // An empty dmId leaves orderId at its previous value. For a new order that
                        // is 0, which leads to the submit-error toast.
                        if (! TextUtils.isEmpty(orderIdString)) {
                            orderId = Long.parseLong(orderIdString);
                        }
                        if (0L != orderId) {
                            // From here on, both the back key and the toolbar arrow lead to the
                            // order list, because the order now exists.
                            returnMode = 1;
                            payOrder();
                        } else {
                            MessageHelper.getInstance().showToast(activity, R.string.order_submit_error);
                        }
                        break;
                    case 1015:
                        // 支付宝支付
                        startAlipayPay(res.getData());
                        break;
                    case 1018:
                        // 订单支付成功
                        MessageHelper.getInstance().showToast(activity, R.string.order_payment_success);
                        navigateToOrderList();
                        break;
                    case 1019:
                        // 微信支付
                        startWechatPay(res.getObject(WechatParam.class));
                        break;
                    case 1002:
                        // The store-info reply decides which order types are offered and which one
                        // is preset.
                        storeInfo = res.getObject(StoreInfo.class);
                        if (storeInfo != null) {
                            // Only three isSend/isStop pairs are handled. 0/0 shows both options
                            // and keeps takeout as the type. 0/1 shows takeout only. 1/0 shows
                            // in-store only. Any other pair, such as 1/1, leaves the radios and
                            // types unchanged.
                            if (storeInfo.getIsSend() == 0 && storeInfo.getIsStop() == 0) {
                                takeoutRadio.setVisibility(View.VISIBLE);
                                // No radio is checked in this branch, so onCheckedChanged does not
                                // run, and the first price request, sent with orderType 1, stays
                                // current.
                                orderType = 1;
                                deliveryType = 0;
                                arrivedStoreRadio.setVisibility(View.VISIBLE);
                            } else if (storeInfo.getIsSend() == 0 && storeInfo.getIsStop() == 1) {
                                arrivedStoreRadio.setVisibility(View.GONE);
                                takeoutRadio.setVisibility(View.VISIBLE);
                                // setChecked fires onCheckedChanged immediately. That sets the
                                // same type and label, expands the address block and sends a new
                                // price request before the lines below run.
                                takeoutRadio.setChecked(true);
                                orderType = 1;
                                deliveryType = 1;
                                deliveryTimeLabel.setText("送达时间");
                                remarkContainer.setVisibility(View.VISIBLE);
                                refreshAddressView();
                            } else if (storeInfo.getIsSend() == 1 && storeInfo.getIsStop() == 0) {
                                takeoutRadio.setVisibility(View.GONE);
                                arrivedStoreRadio.setVisibility(View.VISIBLE);
                                // As above, checking this radio fires onCheckedChanged, which
                                // collapses the address block and requests the price again with
                                // orderType 2.
                                arrivedStoreRadio.setChecked(true);
                                orderType = 2;
                                deliveryType = 2;
                                deliveryTimeLabel.setText("预约时间");
                                remarkContainer.setVisibility(View.GONE);
                                refreshAddressView();
                            }
                            if (! TextUtils.isEmpty(storeInfo.getName())) {
                                storeNameView.setText(storeInfo.getName());
                            }
                        }
                        break;
                    case 1003:
                        List<RecieverAddress> recieverAddressList = res.getObjectList(RecieverAddress.class);
                        // Only the first address in the list is used. A null or empty list shows
                        // the add-address row instead.
                        if (recieverAddressList != null && recieverAddressList.size() > 0) {
                            receiverAddress = recieverAddressList.get(0);

                            addAddressContainer.setVisibility(View.GONE);
                            setAddressContainer.setVisibility(View.VISIBLE);

                            refreshAddressView();
                        } else {
                            addAddressContainer.setVisibility(View.VISIBLE);
                            setAddressContainer.setVisibility(View.GONE);
                        }
                        break;
                }
            } else {
                switch (tag) {
                    // Failures of these two requests are silent: with no address or no store info,
                    // the form simply keeps its defaults.
                    case 1003:
                        // 没有地址
                        return;
                    case 1002:
                        return;
                    // For 1001 the inner switch routes by error code. After it, the generic toast
                    // below still runs as well.
                    case 1001:
                        switch (res.getCode()) {
                            // 100082 opens the store detail screen and 100083 opens the seller
                            // account screen, both for the store captured when it was tapped in
                            // onClick. Other codes show their mapped message.
                            case 100082:
                                ActivityStoreDetail.storeFlag = 1;
                                Intent intent = new Intent(activity, ActivityStoreDetail.class);
                                intent.putExtra("seller_id", clickedStoreId);
                                intent.putExtra("seller_name", clickedStoreName);
                                intent.putExtra("seller_headImg", clickedStoreImg);
                                startActivity(intent);

                                break;
                            case 100083:
                                // 跳转到通用商家账户详情界面
                                FragmentSellerAccountDetail.userId = clickedStoreId;
                                FragmentSellerAccountDetail.pageFlag = 1;
                                activity.startActivity(Constants.FRAGMENT_IDS.SELLER_ACCOUNT_DETAIL, ActivityDaDongmen.class);

                                break;
                            default:
                                MessageHelper.getInstance().showToast(activity, Constants.messages.get(res.getCode()));
                                break;
                        }

                        break;
                }
                // Reached for every failed tag except 1003 and 1002, and shows the message mapped
                // to the response code.
                MessageHelper.getInstance().showToast(activity, Constants.messages.get(res.getCode()));
            }
        }
    }

    /**
     * 启动支付宝支付应用
     *
     * @param alipayParam
     */
    private void startAlipayPay(String alipayParam) {
        // Both the order string and a created orderId are required. If either is absent, the
        // incomplete-parameters toast is shown and nothing is launched.
        if (TextUtils.isEmpty(alipayParam) || 0L == orderId) {
            MessageHelper.getInstance().showToast(activity, R.string.pay_param_incomplete);

            return;
        }

        // The callback posts messages instead of touching views: what 0 on success, and what 1
        // with the failure text. PayResultHandler.handleMessage acts on them.
        AlipayHelper.pay(activity, alipayParam, new AlipayHelper.AlipayResultListener() {
            @Override
            public void onAlipayPayResultListener(boolean isSuccessful, String resultMsg) {
                if (isSuccessful) {
                    Message message = new Message();
                    message.what = 0;
                    payResultHandler.sendMessage(message);
                } else {
                    Message message = new Message();
                    message.what = 1;
                    message.obj = resultMsg;
                    payResultHandler.sendMessage(message);
                }
            }
        });
    }

    /**
     * 启动微信支付
     *
     * @param wechatParam
     */
    private void startWechatPay(WechatParam wechatParam) {
        // All seven fields must be non-empty. The check runs before any global state is written,
        // so an incomplete reply changes nothing.
        if (wechatParam == null ||
                TextUtils.isEmpty(wechatParam.getAppId()) ||
                TextUtils.isEmpty(wechatParam.getPartnerId()) ||
                TextUtils.isEmpty(wechatParam.getPrepayId()) ||
                TextUtils.isEmpty(wechatParam.getPackageValue()) ||
                TextUtils.isEmpty(wechatParam.getNonceStr()) ||
                TextUtils.isEmpty(wechatParam.getTimeStamp()) ||
                TextUtils.isEmpty(wechatParam.getSign())) {
            MessageHelper.getInstance().showToast(activity, R.string.pay_param_incomplete);

            return;
        }

        // 设置微信支付状态
        WechatGlobals.payStatus = orderType;
        // These static globals are written before the WeChat app opens, so they already hold this
        // order's type, id and store id when control returns.
        WechatGlobals.lastRequestTime = orderId;
        WechatGlobals.lastResponseTime = storeId;

        // This dialog stays open until onResume sees payType 2 and dismisses it.
        showLoadingDialog("支付中...");
        WechatPay wechatPay = new WechatPay(activity, wechatParam);
        wechatPay.pay();
    }

    /**
     * 跳转到我的订单列表
     */
    private void navigateToOrderList() {
        // Removes the shopping screens from the activity stack, opens the order list, then
        // finishes this activity so back from the list does not return to this order.
        ActivityBase.closeOtherOpenedActivity(ActivityStoreDetail.class);
        ActivityStackImpl.newInstance().pop(com.talsatec.personal.crosslineshopping.activity.ActivityGoodDetail.class);
        ActivityStackImpl.newInstance().pop(ActivityGoodList.class);
        ActivityBase.closeOtherOpenedActivity(ActivityMyAccount.class);

        ActivityBase.closeOtherOpenedActivity(ActivityOrder.class);
        activity.startActivity(Constants.FRAGMENT_IDS.PERSON_ORDER_LIST, ActivityOrder.class);
        activity.finish();
    }

    /**
     * 刷新收货人地址视图
     */
    private void refreshAddressView() {
        // An existing order's address was filled in by loadDealDetail, so this method leaves it
        // untouched.
        if (currentOrder != null) {
            return;
        }

        // Follows deliveryType, not the selected orderType. Stores that offer takeout (0 or 1)
        // show either the filled address or the add row. In-store-only stores (2) collapse both.
        if (deliveryType == 0 || deliveryType == 1) {
            if (receiverAddress != null) {
                addAddressContainer.setVisibility(View.GONE);
                setAddressContainer.setVisibility(View.VISIBLE);

                receiverNameView.setText(receiverAddress.getName());
                receiverPhoneView.setText(receiverAddress.getPhone());
                receiverDetailView.setText(receiverAddress.getAddress());
            } else {
                setAddressContainer.setVisibility(View.GONE);
                addAddressContainer.setVisibility(View.VISIBLE);

                // Clearing the text keeps a deleted address from reappearing when the block is
                // expanded later.
                receiverNameView.setText("");
                receiverPhoneView.setText("");
                receiverDetailView.setText("");
            }
        } else if (deliveryType == 2) {
            collapseAddressView();
        }
    }

    /**
     * 收货地址变化事件
     *
     * @param event
     */
    @Subscribe
    public void onEventMainThread(OperaAddressEvent event) {
        // Any address event, even a null one, stops the initial fetch from running again and
        // overwriting this choice. Because @Subscribe sets no threadMode, this runs on the thread
        // that posted the event.
        needLoadAddress = false;
        if (event != null) {
            // 更新收货人视图
            OperaAddressEvent.OperaAddressAction action = event.getAction();
            // Only these two actions change receiverAddress. Any other action just redraws the
            // block with the current address.
            if (action == OperaAddressEvent.OperaAddressAction.UPDATE_DEAL_DETAIL_ADDRESS_EXIT && event.getRecieverAddress() != null) {
                receiverAddress = event.getRecieverAddress();
            } else if (action == OperaAddressEvent.OperaAddressAction.DELETE_ADDRESS_LINKED_UPDATE_DEAL_DETAIL) {
                receiverAddress = null;
            }

            refreshAddressView();
        }
    }

    /**
     * 输入备注完成事件
     *
     * @param event
     */
    @Subscribe
    public void onEventMainThread(String event) {
        // Any String posted on the default EventBus arrives here as the remark, since the
        // subscriber matches on type alone.
        remarkView.setText(event);
        remark = event;
    }

    /**
     * 选择优惠券完成事件
     *
     * @param event
     */
    @Subscribe
    public void onEventMainThread(SelectedCouponEvent event) {
        if (event != null) {
            // Hides the arrow and shows the coupon value with a leading minus. Type 2 is formatted
            // as a discount and other types as an amount. For example, a type 2 measure of "8.5"
            // splits into "8" and "5" and shows -8.5折.
            couponArrowView.setVisibility(View.GONE);
            Coupon efficientCoupon = event.getCoupon();
            switch (efficientCoupon.getType()) {
                case 2:
                    selectedCouponPriceView.setText("-" + Html.fromHtml(formatCouponText(Float.parseFloat(efficientCoupon.getMeasure()), 2)));
                    break;
                default:
                    selectedCouponPriceView.setText("-" + Html.fromHtml(formatCouponText(Float.parseFloat(efficientCoupon.getMeasure()), 1)));
                    break;
            }
            // The chosen coupon id goes into the next price request, whose reply updates the
            // totals.
            couponId = event.getCoupon().getDmId();
            requestOrderPrice();
        }
    }

    /**
     * 格式化优惠券文本
     *
     * @param price 元/折（单位：元）
     * @param couponType 1：金额（元），其他：折扣（折）
     * @return
     */
    private String formatCouponText(float price, int couponType) {
        // For example, 5.5f as amount gives "5.5", so "5.50元", and 10f gives "10.00元". As a
        // discount, 8.5f gives "8.5折" and 8f gives "8折".
        String[] priceArray = ("" + price).split("[.]");
        String resultString;
        if (couponType == 1) {
            if (priceArray.length > 1) {
                resultString = priceArray[0] + "." + priceArray[1] + "0元";
            } else {
                resultString = price + ".00元";
            }
        } else {
            if (priceArray.length > 1) {
                resultString = priceArray[0] + ("0".equals(priceArray[1]) ? "" : "." + priceArray[1]) + "折";
            } else {
                resultString = price + "折";
            }
        }

        return resultString;
    }

    @Override
    public boolean onBackPressed() {
        // Once an order has been submitted (returnMode 1), back leads to the order list instead of
        // the previous screen.
        if (returnMode == 1) {
            navigateToOrderList();

            return false;
        } else {
            return super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Login is checked first. A guest gets the login dialog and nothing is validated.
            case R.id.subPayBtn:   // 提交按钮
                // 判断用户是否登陆
                if (ActivityMain.isUserLogin()) {
                    // Checks run only while no order exists, in this order: goods, delivery time,
                    // then an address for takeout. The first failing check shows its toast and
                    // stops.
                    if (orderId == 0) { // 暂无订单Id，先提交订单
                        // 1. 判断商品数量
                        if (goodsMap.size() < 1) {
                            MessageHelper.getInstance().showToast(activity, R.string.alert_add_goods);
                            break;
                        }
                        // 2. 判断送达时间
                        if (0L == deliveryTime) {
                            if (orderType == 1) {
                                MessageHelper.getInstance().showToast(activity, R.string.alert_add_deliveryime_takeout);
                            } else {
                                MessageHelper.getInstance().showToast(activity, R.string.alert_add_deliveryime_arrive);
                            }
                            break;
                        } else {
                            // The time must be more than 5 minutes ahead: 1000 × 60 × 5 = 300000
                            // ms. A time 4 minutes from now is rejected, and so is the 30-minute
                            // default once 25 minutes have passed on this screen.
                            long currentMillis = System.currentTimeMillis() + 1000 * 60 * 5;
                            if (deliveryTime <= currentMillis) {
                                if (orderType == 1) {
                                    MessageHelper.getInstance().showToast(activity, R.string.alert_deliveryime_takeout);
                                } else {
                                    MessageHelper.getInstance().showToast(activity, R.string.alert_deliveryime_arrive);
                                }
                                break;
                            }
                        }

                        // 外卖获取地址
                        if (orderType == 1) {
                            // 判断地址
                            if (receiverAddress == null) {
                                MessageHelper.getInstance().showToast(activity, R.string.alert_add_receiving_address);
                                break;
                            }
                        }

                        submitOrder();
                    } else {  // 已有订单Id(已经提交订单)
                        // With an order id already present, the button skips validation and pays
                        // with the currently selected mode.
                        payOrder();
                    }
                } else {
                    ActivityMain.showLoginDialog(activity, "", 1);
                }
                break;
            case R.id.toolbarNavigation:
                // returnMode 1 sends the toolbar arrow to the order list. Mode 2 shows the
                // previous fragment if there is one, otherwise it defers to the base handling. Any
                // other value does nothing.
                if (returnMode == 1) {
                    navigateToOrderList();
                    break;
                }
                if (returnMode == 2) {
                    if (previousFragment != null) {
                        showFragment(previousFragment, true);
                        break;
                    }

                    super.onClick(v);
                }
                break;
            case R.id.addShippingAddressContainer:
                // The add row passes id 0L and the edit row below passes the current address's id.
                // Both editors are set as the next fragment and added to the same container.
                FragmentShippingAddress addAddressFragment = FragmentShippingAddress.newInstance(0L, 0);
                setFragmentNext(addAddressFragment);
                addFragment(R.id.activityDealDetailContainer, addAddressFragment);
                break;
            case R.id.setShippingAddressContainer:
                // This row can only be tapped while receiverAddress is set, because
                // refreshAddressView, expandAddressView and the address reply show it only then.
                FragmentShippingAddress updateAddressFragment = FragmentShippingAddress.newInstance(receiverAddress.getDmId(), 0);
                setFragmentNext(updateAddressFragment);
                addFragment(R.id.activityDealDetailContainer, updateAddressFragment);
                break;
            case R.id.deliveryTimeContainer:
                showDeliveryTimePicker();
                break;
            case R.id.reamarkContainer:
                // Passes the current remark so the editor starts from it.
                FragmentEditRemark fragmentEditRemark = FragmentEditRemark.newInstance(remark);
                setFragmentNext(fragmentEditRemark);
                addFragment(R.id.activityDealDetailContainer, fragmentEditRemark);
                break;
            case R.id.storeContainer:
                // Without store info, the tap does nothing. Otherwise the store's id, name and
                // image are saved before the request so the error branch can use them.
                if (storeInfo != null) {
                    showLoading();
                    clickedStoreId = storeInfo.getDmId();
                    clickedStoreName = storeInfo.getName();
                    clickedStoreImg = storeInfo.getImg();
                    HttpUtils.getHttpUtils().getMainPageUserData(simpleName, storeInfo.getDmId(), this);
                }
                break;
            case R.id.selectCouponContainer:
                // The last price result goes to the coupon list. It is null if no price reply has
                // arrived yet.
                FragmentUsableCoupon fragmentUsableCoupon = FragmentUsableCoupon.newInstance(orderPriceResult);
                setFragmentNext(fragmentUsableCoupon);
                addFragment(R.id.activityDealDetailContainer, fragmentUsableCoupon);
                break;
            default:
                break;
        }
    }

    /**
     * 显示配送时间选择对话框
     */
    private void showDeliveryTimePicker() {
        // The picker opens at the current deliveryTime, which starts as now plus 30 minutes.
        Calendar currentCalendar = Calendar.getInstance();
        currentCalendar.setTimeInMillis(deliveryTime);

        String titleString;
        if (orderType == 2) {
            titleString = "预约时间";
        } else {
            titleString = "期望送达时间";
        }

        TimeUtils.showTimePickDialog(activity, currentCalendar, titleString, false, true, true, true, true, new OnTimePickedListener() {
            @Override
            public void onTimePicked(long timeInMillis) {
                // Only the field and the label change here. The 5-minute rule is checked when the
                // order is submitted.
                deliveryTime = timeInMillis;
                updateDeliveryTimeView(timeInMillis);
            }
        });
    }

    /**
     * 更新配送时间视图
     *
     * @param timeInMillis 毫秒数
     */
    private void updateDeliveryTimeView(long timeInMillis) {
        // Minute precision: seconds are dropped from the label but kept in deliveryTime, which is
        // the value submitted.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String dateString = simpleDateFormat.format(new Date(timeInMillis));
        deliveryTimeView.setText(dateString);
    }

    /**
     * Called only after the pay-password check succeeds. It checks funds and login, then shows the
     * reused password dialog.
     */
    private void showWalletPayDialog() {
        // 判断余额是否够用
        if (userPurseInfo == null || userPurseInfo.getRunSubTotalAmount() + userPurseInfo.getReimburseTotalAmount() < payAmount) {
            // Spendable funds are runSubTotalAmount plus reimburseTotalAmount. For example, 30 +
            // 20 = 50 against a payAmount of 58 shows this toast. Null purse info gives the same
            // toast.
            MessageHelper.getInstance().showToast(activity, R.string.not_sufficient_funds);
            return;
        }
        // 判断当前登录用户
        if (getLoginUser() == null || getLoginUser().getUser() == null) {
            // Without a logged-in user, the method returns without any message.
            return;
        }
        // Built once and reused. Its listeners read orderId when they are clicked, so they always
        // use the current order.
        if (payPwdDialog == null) {
            payPwdDialog = new DialogInputPaymentPwd(activity, new DialogInputPaymentPwd.PositiveButtonListener() {
                @Override
                public void onPositiveButtonClick(String password, int payMode) {
                    showLoadingDialog("支付中...");
                    // Only the SHA-256 of the password is sent, together with the order id and the
                    // pay mode the dialog reports. The reply is handled under
                    // payByWalletPaymentPlat in onRequestSuccess.
                    requestSender.POST("v1.0/wallet/payByWalletPaymentPlat", new ReqPaymentObj("" + orderId, StringUtils.encodeToSHA256(password), "" + payMode));
                    payPwdDialog.dismiss();
                }
            }, new DialogInputPaymentPwd.NegativeButtonListener() {
                @Override
                public void oNegativeButtonClick() {
                    payPwdDialog.dismiss();
                }
            });
        }
        // Refreshed on every open so the balance and amount match the latest purse info and price.
        payPwdDialog.setDataToDialog(userPurseInfo, payAmount);
        if (! payPwdDialog.isShowing()) {
            Size screenSize = Application.instance.getScreentSize();
            // Width is 90% of the screen, for example 972 px on a 1080 px wide screen, and height
            // wraps the content.
            payPwdDialog.getWindow().setLayout((int) (screenSize.getWidth() * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
            payPwdDialog.show();
        }
    }

    private void showNoPayPasswordDialog() {
        // Built on the first call only. Later calls show it again if it is hidden.
        if (noPayPwdDialog == null) {
            View dialog_layout = LayoutInflater.from(activity).inflate(R.layout.fragment_no_pay_pwd_dialog, null, false);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setView(dialog_layout);
            noPayPwdDialog = builder.create();
            noPayPwdDialog.getWindow().setWindowAnimations(R.style.DialogFadeAnimation);
            noPayPwdDialog.getWindow().setBackgroundDrawableResource(R.drawable.btn_radius_rectangle_white_normal);

            Size screenSize = Application.instance.getScreentSize();
            noPayPwdDialog.getWindow().setLayout((int) (screenSize.getWidth() * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);

            TextView bottomPayPwdView = (TextView) dialog_layout.findViewById(R.id.noPayPwdBottomTextView);
            // The tip is HTML. Tapping it opens ActivityPayPassword and closes the dialog.
            bottomPayPwdView.setText(Html.fromHtml(getNoPayPasswordTip()));
            bottomPayPwdView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, ActivityPayPassword.class);
                    startActivity(intent);
                    noPayPwdDialog.dismiss();
                }
            });
            noPayPwdDialog.show();
        } else {
            if (! noPayPwdDialog.isShowing()) {
                noPayPwdDialog.show();
            }
        }
    }

    /**
     * Returns HTML for Html.fromHtml: &nbsp; indents lines, <br/> breaks them, and two font tags
     * colour the link text red.
     */
    private String getNoPayPasswordTip() {
        StringBuilder tipString = new StringBuilder();
        tipString.append("&nbsp;").append("您尚未设定支付密码，如需进行<br/>");
        tipString.append("\uFF02付款\uFF02与\uFF02提现\uFF02操作，请前往\uFF02钱包\uFF02<br/>");
        tipString.append("&nbsp;").append("<font color='#ff2d4b'>支付密码管理</font>进行设定！<font color='#ff2d4b'>现在去！</font>");

        return tipString.toString();
    }

    /**
     * 检查当前用户是否设置支付密码
     */
    private void checkPayPassword() {
        // 先检查是否已经设置了支付密码
        if (requestSender != null) {
            // requestSender is null when storeId was 0, and then nothing happens.
            showLoading();
            // A code-0 reply opens the wallet password dialog. A non-zero code opens the
            // set-password dialog.
            requestSender.POST("v1.0/userwallet/checkExistPayPwd", new ReqObj());
        }
    }

    /**
     * 提交创建的订单信息(餐饮)
     */

    private void submitOrder() {
        // A successful price calculation is required first. The toast also covers the time before
        // the first price reply arrives.
        if (! payPrepared) {
            MessageHelper.getInstance().showToast(activity, R.string.alert_no_pay_price_error);
        } else {
            showLoadingDialog(getString(R.string.order_submit));

            // 0 is sent for in-store orders and whenever no address is known.
            long recieverAddressId = 0;    // 收货地址ID
            if (orderType == 1 && receiverAddress != null) {
                recieverAddressId = receiverAddress.getDmId();
            }
            HttpUtils.getHttpUtils().submitOrder(simpleName, recieverAddressId, goodsCountMap, orderType, deliveryTime, remark, storeId, couponId, this);
        }
    }

    /**
     * 订单支付
     */
    private void payOrder() {
        // Shares the payPrepared gate with submitOrder. For an existing order,
        // updateOrderPriceView sets it.
        if (! payPrepared) {
            MessageHelper.getInstance().showToast(activity, R.string.alert_no_pay_price_error);
        } else {
            payByMode();
        }
    }

    /**
     * 根据支付方式支付
     */
    private void payByMode() {
        // Only four pay types are handled: 0 checks the wallet password first, 1 and 2 fetch app
        // parameters, and -2 starts the card flow. Every other type, including the initial -100,
        // ends in the error toast.
        switch (payType) {
            case 0: // 本地APP支付
                checkPayPassword();

                break;
            case 1:    // 支付宝支付
                requestAlipayParam();
                break;
            case 2:    // 微信支付
                requestWechatParam();
                break;
            case -2:    // 银行卡支付
                // The card flow needs a created order. Its reply is the encrypted payload that
                // onRequestSuccess decrypts.
                if (0L == orderId) {
                    MessageHelper.getInstance().showToast(activity, R.string.order_exception);
                } else {
                    showLoading();
                    ReqOnlinePaymentObj onlinePaymentObj = new ReqOnlinePaymentObj();
                    onlinePaymentObj.setOrderId("" + orderId);
                    requestSender.POST("v1.0/onlinePay/toPayUI", onlinePaymentObj);
                }

                break;
            default:     // 支付出错
                MessageHelper.getInstance().showToast(activity, "支付状态异常, 请重试");
                break;
        }
    }

    /**
     * 订单支付——请求支付宝支付参数
     */
    private void requestAlipayParam() {
        // Amount is checked before the order id. A zero amount, including one whose price string
        // failed to parse, shows the balance-pay hint.
        if (payAmount <= 0) {
            MessageHelper.getInstance().showToast(activity, R.string.select_fastlift_balance_pay);
        } else if (0L == orderId) {
            MessageHelper.getInstance().showToast(activity, R.string.order_exception);
        } else {
            showLoadingDialog("订单支付中");
            HttpUtils.getHttpUtils().getAlipayParam(simpleName, orderId, this);
        }
    }

    /**
     * 订单支付——请求微信支付参数
     */
    private void requestWechatParam() {
        // The installed-app check comes first, then the amount, then the order id. Each failure
        // shows its own message and sends nothing.
        if (! NetworkUtil.isPkgInstalled(activity, "com.tencent.mm")) { // 未安装微信客户端
            MessageHelper.getInstance().showDialog(activity, getString(R.string.alert_install_wechat));
        } else if (payAmount <= 0) {
            MessageHelper.getInstance().showToast(activity, R.string.select_fastlift_balance_pay);
        } else if (0L == orderId) {
            MessageHelper.getInstance().showToast(activity, R.string.order_exception);
        } else {
            showLoadingDialog("订单支付中");
            HttpUtils.getHttpUtils().getWechatPayParam(simpleName, orderId, this);
        }
    }

    /**
     * Called from PayResultHandler after Alipay reports success. Does nothing while orderId is 0.
     */
    private void queryPayStatus() {
        if (0L != orderId) {
            showLoading();
            HttpUtils.getHttpUtils().getOrderPayStatus(simpleName, orderId, this);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Runs for user taps and for setChecked calls from code alike. Takeout shows the remark
        // row and expands the address block. In-store hides both.
        switch (checkedId) {
            case R.id.takeoutView:
                orderType = 1;
                deliveryTimeLabel.setText("送达时间");
                remarkContainer.setVisibility(View.VISIBLE);
                expandAddressView();
                break;
            case R.id.arrivedStoreView:
                orderType = 2;
                deliveryTimeLabel.setText("预约时间");
                remarkContainer.setVisibility(View.GONE);
                collapseAddressView();
                break;
        }

        // Every change requests the price again, because orderType is part of the calculation.
        // While currentOrder is set, updateOrderPriceView ignores that reply's numbers.
        showLoading();
        requestOrderPrice();
    }

    private void expandAddressView() {
        // Expands whichever block applies: the filled address when one is known, otherwise the
        // add-address row.
        if (receiverAddress != null) {
            ViewAnimations.expand(setAddressContainer, new SimpleAnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    setAddressContainer.setVisibility(View.VISIBLE);
                }
            });
        } else {
            ViewAnimations.expand(addAddressContainer, new SimpleAnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    addAddressContainer.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    private void collapseAddressView() {
        // Collapses both blocks, since either may be visible. Each is set GONE when its animation
        // ends.
        ViewAnimations.collapse(setAddressContainer, new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                setAddressContainer.setVisibility(View.GONE);
            }
        });
        ViewAnimations.collapse(addAddressContainer, new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                addAddressContainer.setVisibility(View.GONE);
            }
        });
    }

    private void updateOrderPriceView(ResCalculateOrderPriceObj orderObj) {
        // Without currentOrder, every figure comes from the calculateOrder reply. With it, they
        // come from the order and orderObj is not read.
        if (currentOrder == null) {
            orderPriceResult = orderObj;
            try {
                // paymentPrice is a string. If it does not parse, payAmount keeps its previous
                // value (0 at first), while the label below still shows the raw string.
                payAmount = Double.parseDouble(orderPriceResult.getPaymentPrice());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            // 商品总额
            totalPriceView.setText("¥" + StringUtils.formatAmount(orderObj.getOrderPrice(), 2));

            // 餐费
            mealsFeeContainer.setVisibility(View.VISIBLE);
            mealsFeeView.setText("¥" + StringUtils.formatAmount(orderObj.getMealFee(), 2));

            // 送餐费
            sendFeeContainer.setVisibility(View.VISIBLE);
            sendFeeView.setText("¥" + StringUtils.formatAmount(orderObj.getSendFee(), 2));

            // Both coupon rows are hidden first. The selection row returns only when the reply
            // lists usable coupons, and the coupon price row stays hidden for a new order.
            couponContainer.setVisibility(View.GONE);
            couponPriceContainer.setVisibility(View.GONE);

            // 优惠券
            if (orderObj.getUsableCoupons() != null && ! orderObj.getUsableCoupons().isEmpty()) {
                couponContainer.setVisibility(View.VISIBLE);
                couponArrowView.setVisibility(View.VISIBLE);
            }

            // 实际支付
            realPayView.setText(Html.fromHtml("实际支付: <font color='red' size='16'>¥" + orderObj.getPaymentPrice() + "</font>"));
        } else {
            // An existing order is already priced, so it is ready to pay without a calculateOrder
            // reply.
            payPrepared = true;
            payAmount = currentOrder.getPaymentPrice();

            // 商品总额
            totalPriceView.setText("¥" + StringUtils.formatAmount(currentOrder.getOrderPrice(), 2));

            // 餐费
            mealsFeeContainer.setVisibility(View.VISIBLE);
            mealsFeeView.setText("¥" + StringUtils.formatAmount(currentOrder.getMealFee(), 2));

            // 送餐费
            sendFeeContainer.setVisibility(View.VISIBLE);
            sendFeeView.setText("¥" + StringUtils.formatAmount(currentOrder.getSendFee(), 2));

            couponArrowView.setVisibility(View.GONE);
            couponPriceContainer.setVisibility(View.VISIBLE);

            couponPriceView.setText("¥" + StringUtils.formatAmount(currentOrder.getCouponPrice(), 2));

            realPayView.setText(Html.fromHtml("实际支付: <font color='red' size='16'>¥" + currentOrder.getPaymentPrice() + "</font>"));
        }
    }

    /**
     * 订单支付结果
     */
    class PayResultHandler extends ActivityHandler {
        /**
         * Wraps the activity for ActivityHandler. handleMessage below acts on the Alipay outcomes
         * posted by startAlipayPay.
         */
        public PayResultHandler(AppCompatActivity activity) {
            super(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // what 0 (success) asks the server for the pay status. what 1 shows the failure text,
            // but only while the activity exists and is not finishing.
            switch (msg.what) {
                case 0:
                    queryPayStatus();
                    break;
                case 1:
                    if (getActivity() != null && ! getActivity().isFinishing()) {
                        MessageHelper.getInstance().showDialog(FragmentPersonDealDetail.this.activity, msg.obj + "");
                    }
                    break;
            }
        }
    }

    /**
     * 支付方式视图持有者
     */
    class PayModeViewHolder extends RecyclerView.ViewHolder {
        View container;
        LoadImageView headImage;
        TextView captionView;
        TextView moneyView;
        LoadImageView checkedImage;

        /**
         * Looks up the views of one pay_list_item row. checkedImage marks the mode currently
         * chosen.
         */
        PayModeViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.payModeContainer);
            headImage = (LoadImageView) itemView.findViewById(R.id.payModeHeadImg);
            captionView = (TextView) itemView.findViewById(R.id.payModeText);
            moneyView = (TextView) itemView.findViewById(R.id.payModeMoney);
            checkedImage = (LoadImageView) itemView.findViewById(R.id.payModeCheckedImage);
        }
    }

    /**
     * 商品列表适配器
     */
    class GoodsAdapter extends RecyclerView.Adapter {
        /**
         * Set by loadDealDetail before the first bind. Both getItemCount and onBindViewHolder read
         * it directly.
         */
        private List<Goods> goodsList;

        void setGoodsList(List<Goods> goodsList) {
            this.goodsList = goodsList;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_person_deal_detail_item, viewGroup, false);

            GoodsViewHolder holder = new GoodsViewHolder(itemView);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
            if (viewHolder != null) {
                // Uses getAdapterPosition instead of the passed index i. The size check skips
                // positions past the current list.
                int index = viewHolder.getAdapterPosition();
                if (index < goodsList.size()) {
                    GoodsViewHolder holder = (GoodsViewHolder) viewHolder;
                    Goods item = goodsList.get(index);
                    if (item != null) {
                        // The suffix is appended as-is to every goods image URL before loading.
                        ImageLoader.getInstance().displayImage(item.getImgs() + "@150h_150w_0e", holder.imageView, ImageUtils.getRoundCornerImageOptions(10));
                        holder.nameView.setText(item.getGoodsName());
                        // Price and count are printed with String.valueOf, without the two-decimal
                        // formatting the totals use.
                        holder.priceView.setText("¥" + String.valueOf(item.getPrice()));
                        holder.countView.setText("x" + String.valueOf(item.getSelectCount()));
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            return goodsList.size();
        }
    }

    class GoodsViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView nameView;
        TextView priceView;
        TextView countView;

        public GoodsViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.goodImageView);
            nameView = (TextView) itemView.findViewById(R.id.goodsNameView);
            priceView = (TextView) itemView.findViewById(R.id.priceView);
            countView = (TextView) itemView.findViewById(R.id.showCountView);
        }
    }

    /**
     * 支付方式列表适配器
     */
    class PayModeAdapter extends RecyclerView.Adapter {
        /**
         * Starts as an empty list so getItemCount works before the pay list arrives. The reply
         * replaces it with the server's list.
         */
        private List<PayModeType> payModeList = new ArrayList<>();

        public void setPayModeTypeList(List<PayModeType> payModeList) {
            this.payModeList = payModeList;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.pay_list_item, parent, false);

            PayModeViewHolder holder = new PayModeViewHolder(itemView);

            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder != null) {
                int index = holder.getAdapterPosition();
                // Positions of -1 or past the end of the list are skipped.
                if (index < 0 || index >= payModeList.size()) {
                    return;
                }

                final PayModeViewHolder payModeHolder = (PayModeViewHolder) holder;
                final PayModeType item = payModeList.get(index);

                // Each bind resets the money view and the check mark, because holders are recycled
                // between rows.
                payModeHolder.captionView.setText(item.getCaption());
                payModeHolder.moneyView.setVisibility(View.GONE);
                payModeHolder.checkedImage.setVisibility(View.GONE);

                // Row 0 is the default choice. Whenever it is bound, payType and the selected
                // holder switch to the first mode, including on the rebind that the wallet reply
                // triggers.
                if (index == 0) {
                    payType = item.getPayType();
                    selectedPayModeHolder = payModeHolder;
                    payModeHolder.checkedImage.setVisibility(View.VISIBLE);
                }

                // Maps each listed pay type to its icon. A type not listed keeps whatever icon the
                // recycled holder last had. Only type 0 shows the money view.
                switch (item.getPayType()) {
                    case 0:
                        payModeHolder.headImage.setUri(ImageUtils.generateLocalResImgUri(R.drawable.ic_launcher));
                        payModeHolder.moneyView.setVisibility(View.VISIBLE);
                        // The wallet row shows extractTotalAmount only when totalAmount is above
                        // 0. Otherwise, and while purse info is null, it formats 0.0.
                        if (userPurseInfo != null && userPurseInfo.getTotalAmount() > 0) {
                            payModeHolder.moneyView.setText(Html.fromHtml(formatPriceHtml(userPurseInfo.getExtractTotalAmount())));
                        } else {
                            payModeHolder.moneyView.setText(Html.fromHtml(formatPriceHtml(0.0)));
                        }
                        break;
                    case 1:
                        payModeHolder.headImage.setUri(ImageUtils.generateLocalResImgUri(R.drawable.payment_mode_head_image_alipay));
                        break;
                    case 2:
                        payModeHolder.headImage.setUri(ImageUtils.generateLocalResImgUri(R.drawable.payment_mode_head_image_wechat));
                        break;
                    case -2:
                        payModeHolder.headImage.setUri(ImageUtils.generateLocalResImgUri(R.drawable.payment_mode_head_image_online));
                        break;
                    case -1:
                        payModeHolder.headImage.setUri(ImageUtils.generateLocalResImgUri(R.drawable.payment_mode_head_image_boc));
                        break;
                    case 25:
                        payModeHolder.headImage.setUri(ImageUtils.generateLocalResImgUri(R.drawable.payment_mode_head_image_llpay));
                        break;
                    case 29:
                        payModeHolder.headImage.setUri(ImageUtils.generateLocalResImgUri(R.drawable.payment_mode_head_image_tlpay));
                        break;
                    case 30:
                        payModeHolder.headImage.setUri(ImageUtils.generateLocalResImgUri(R.drawable.payment_mode_head_image_pos));
                        break;
                    case 24:
                        payModeHolder.headImage.setUri(ImageUtils.generateLocalResImgUri(R.drawable.payment_mode_head_image_wechat));
                        break;
                    case -3:
                        payModeHolder.headImage.setUri(ImageUtils.generateLocalResImgUri(R.drawable.payment_mode_head_image_wechat));
                        break;
                    case 8:
                        payModeHolder.headImage.setUri(ImageUtils.generateLocalResImgUri(R.drawable.payment_mode_head_image_offline_cash));
                        break;
                    case 35:
                        payModeHolder.headImage.setUri(ImageUtils.generateLocalResImgUri(R.drawable.payment_mode_head_image_offline_cash));
                        break;
                    case 36:
                        payModeHolder.headImage.setUri(ImageUtils.generateLocalResImgUri(R.drawable.payment_mode_head_image_offline_pos));
                        break;
                }

                // A new click listener is attached on every bind, capturing this row's holder and
                // item.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the row that is already selected does nothing. Otherwise the
                        // check mark moves and payType takes the row's type. A type not in the
                        // switch below keeps the previous payType.
                        if (selectedPayModeHolder != payModeHolder) {
                            selectedPayModeHolder.checkedImage.setVisibility(View.GONE);
                            payModeHolder.checkedImage.setVisibility(View.VISIBLE);

                            selectedPayModeHolder = payModeHolder;

                            switch (item.getPayType()) {
                                case 0:
                                    payType = 0;
                                    break;
                                case 1:
                                    payType = 1;
                                    break;
                                case 2:
                                    payType = 2;
                                    break;
                                case 24:
                                    payType = 24;
                                    break;
                                case -3:
                                    payType = -3;
                                    break;
                                case -2:
                                    payType = -2;
                                    break;
                                case 36:
                                    payType = 36;
                                    break;
                                case -1:
                                    payType = -1;
                                    break;
                                case 30:
                                    payType = 30;
                                    break;
                                case 29:
                                    payType = 29;
                                    break;
                                case 25:
                                    payType = 25;
                                    break;
                                case 8:
                                    payType = 8;
                                    break;
                                case 35:
                                    payType = 35;
                                    break;
                            }
                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return payModeList.size();
        }
    }

    /**
     * Splits the two-decimal amount so the fraction renders small. If formatAmount returns 12.50,
     * the parts are "12" and "50" and the result is ¥12<small>.50</small>.
     */
    private String formatPriceHtml(double price) {
        String priceString = StringUtils.formatAmount(price, 2) + "";
        String[] temp = priceString.split("[.]");
        if (temp.length > 1) {
            priceString = "¥" + temp[0] + "<small>." + temp[1] + "</small>";
        } else {
            priceString = "¥" + price + "<small>.00</small>";
        }

        return priceString;
    }
}
