/*
 * Runs the pay screen for one order. It loads the order price, linked coupons, subsidy rules,
 * wallet balance and the list of pay methods, lets the user pick among them, and on the pay button
 * hands the order to the flow of the picked method. The order is named by the static orderId and
 * dmId. A from_page of FragmentMakeOrder or OrdersRecyclerView switches price, subsidy and success
 * handling to the HT server endpoints. HttpUtils replies land in onNetworkResponse keyed by
 * integer tags; HttpRequester replies land in onRequestSuccess or onRequestError keyed by path. A
 * success reported by Alipay, the union pay handler, onActivityResult or an EventBus event leads
 * to queryPayStatus.
 */
package com.talsatec.personal.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.talsatec.personal.Application;
import com.talsatec.personal.R;
import com.talsatec.personal.api.ApiConfig;
import com.talsatec.personal.api.HttpRequester;
import com.talsatec.personal.api.ServerConfig;
import com.talsatec.personal.api.result.HttpUtils;
import com.talsatec.personal.api.result.NetworkResponse2;
import com.talsatec.personal.constant.Constants;
import com.talsatec.personal.crosslineshopping.fragment.ActivityPayOk;
import com.talsatec.personal.crosslineshopping.fragment.FragmentMakeOrder;
import com.talsatec.personal.crosslineshopping.view.OrdersRecyclerView;
import com.talsatec.personal.util.ActivityHandler;
import com.talsatec.personal.util.ImageUtils;
import com.talsatec.personal.util.LoginUtils;
import com.talsatec.personal.util.MessageHelper;
import com.talsatec.personal.util.NetworkUtil;
import com.talsatec.personal.util.StorageUtils;
import com.talsatec.personal.util.StringUtils;
import com.talsatec.personal.thirdparty.alipay.utils.Base64Codec;
import com.talsatec.personal.model.Coupon;
import com.talsatec.personal.model.PayModeType;
import com.talsatec.personal.model.Size;
import com.talsatec.personal.model.SubsidyRuleObj;
import com.talsatec.personal.model.UserPurseInfo;
import com.talsatec.personal.model.eventbus.PayResultEvent;
import com.talsatec.personal.model.request.ReqCalculateOrderPriceObj;
import com.talsatec.personal.model.request.ReqCalculateOrderSubsidyPriceObj;
import com.talsatec.personal.model.request.ReqDmidObj;
import com.talsatec.personal.model.request.ReqGetPayListObj;
import com.talsatec.personal.model.request.ReqObj;
import com.talsatec.personal.model.request.ReqOnlinePaymentObj;
import com.talsatec.personal.model.request.ReqOrderObj;
import com.talsatec.personal.model.request.ReqPaymentObj;
import com.talsatec.personal.model.response.ResCalcOrderCouponPriceObj;
import com.talsatec.personal.model.response.ResCalcOrderSubsidyPriceObj;
import com.talsatec.personal.model.response.ResGetPayListObj;
import com.talsatec.personal.model.response.ResObj;
import com.talsatec.personal.model.response.ResOnlinePaymentObj;
import com.talsatec.personal.model.response.ResRSAObj;
import com.talsatec.personal.opt.ui.activity.ActivityAddBankCard;
import com.talsatec.personal.opt.ui.activity.ActivityBankCard;
import com.talsatec.personal.opt.ui.activity.ActivityOfflinePOSPay;
import com.talsatec.personal.util.JsonUtil;
import com.talsatec.personal.opt.utils.RsaUtils;
import com.talsatec.personal.opt.utils.UnionPayer;
import com.talsatec.personal.thirdparty.fragmentbinding.ViewInjector;
import com.talsatec.personal.thirdparty.alipay.AlipayHelper;
import com.talsatec.personal.thirdparty.wechat.WechatPay;
import com.talsatec.personal.thirdparty.wechat.utils.WechatGlobals;
import com.talsatec.personal.thirdparty.wechat.utils.WechatParam;
import com.talsatec.personal.ui.coupon.CouponViewHelper;
import com.talsatec.personal.ui.customeview.GridListLayoutManager;
import com.talsatec.personal.ui.customeview.LoadImageView;
import com.talsatec.personal.wigdet.ConfirmDialog;
import com.talsatec.personal.wigdet.DialogInputOfflineCashPayPwd;
import com.talsatec.personal.wigdet.DialogInputPaymentPwd;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付方式
 *
 * toolbarMode : 标识toolbar显示模式, 默认点击返回时, 返回订单列表
 * 1. 带返回图标, 自定义点击事件, 直接返回订单列表
 * 2. 带返回图标, 且单击后出现前一个Fragment
 * 3. 带返回图标, 且点击后关闭Activity
 */
public class FragmentPaymentMode extends FragmentBase {

    /**
     * Static, so it is shared by every instance and keeps the last value written. 0 means no
     * usable order: onActivityCreated then loads nothing, and most pay methods stop with the
     * order_exception toast.
     */
    public static long orderId;
    /**
     * Static id read in two places: offline cash payment (type 8) sends it to the
     * authorization-code check only when it is non-zero, and payByWechatParam copies it into
     * WechatGlobals.lastResponseTime before launching WeChat.
     */
    public static long dmId;
    /**
     * 2: 超市订单（FragmentSMOrderDetail）
     */
    public static int paymentFrom;
    public static int orderType;
    /**
     * Read by onClick for the toolbar navigation and by onBackPressed. Any value other than 1, 2
     * or 3 makes the navigation click do nothing and makes onBackPressed return false.
     */
    public static int toolbarMode = 1;
    /**
     * Copied into WechatGlobals.payStatus by payByWechatParam just before the WeChat payment
     * starts.
     */
    public static int wechatPayMode = 1;

    /**
     * Path-based client; its replies come back through onRequestSuccess and onRequestError. It is
     * created only after the login check in onActivityCreated, so it stays null for a logged-out
     * user, and it is finished in onDestroyView.
     */
    private HttpRequester requestClient;
    /**
     * Receives the Alipay callback as messages: what 0 starts the pay status query, what 1 shows
     * the failure text carried in obj.
     */
    private PaymentHandler payHandler;
    /**
     * Row that currently shows the checkmark. A pay-mode click hides the check on this holder
     * before showing it on the tapped one, so only one check is visible.
     */
    private PayModeHolder selectedPayModeHolder;
    /**
     * -100 means nothing has been picked. The first bind of list position 0 replaces it with that
     * row's type, and payByType treats any type it has no case for as an error toast.
     */
    private int payType = -100; // 当前选中的支付类型
    /**
     * -1.0 means not yet known. Tag 1008 writes it only while it is still -1.0, so the first total
     * stays as the struck-through price. Example: replies of 100 then 80 show 100 struck and 80 to
     * pay.
     */
    private double originalPrice = -1.0; // 商品原价, 如果是多个商品, 原价是商品总价的合计
    /**
     * Amount to pay after coupon and subsidy. Alipay, WeChat and BOC refuse to start when it is 0
     * or less; the wallet check compares the balance with it; the pay dialogs and the BOC URL
     * receive it.
     */
    private double practicalPrice;    // 实际支付的钱数
    /**
     * Read from the host intent's from_page extra. Equality with the class name of
     * FragmentMakeOrder or OrdersRecyclerView selects HT endpoints, the POS container and the
     * pay-ok screen instead of the order list.
     */
    private String fromPage;   // 确认支付页的来源页
    /**
     * Built on first use and reused by types -2, 25 and 29, each of which resets the order id. The
     * reptype of "1" set for type 25 stays on the object for later -2 or 29 requests in the same
     * fragment.
     */
    private ReqOnlinePaymentObj onlinePaymentReq;    // 第三方支付请求

    /**
     * The three dialogs are built on first need and reused afterwards; each show method only
     * rebuilds when the field is still null.
     */
    private AlertDialog noPayPwdDialog;
    private AlertDialog subsidyDescDialog;
    private ConfirmDialog payConfirmDialog;
    /**
     * Filled by tag 35. While it is null the wallet row shows zero and showWalletPayDialog refuses
     * with the not_sufficient_funds toast.
     */
    private UserPurseInfo userPurseInfo;

    /**
     * False until tag 1007 succeeds, and set even when the returned list is empty. The pay button
     * checks it only for a non-empty fromPage that is not one of the two HT pages.
     */
    private boolean hasCoupon;
    /**
     * True once a price reply is parsed, false on a failed or unparsable one. While it is false
     * the pay button only shows alert_no_pay_price_error.
     */
    private boolean hasPayPrice;
    private DialogInputPaymentPwd payPwdDialog;
    private DialogInputOfflineCashPayPwd offlineCashPwdDialog;
    /**
     * Starts true. Only a failed newOrderDeductionPrice reply sets it false, and the next
     * successful deduction reply (either subsidy path) sets it back to true.
     */
    private boolean subsidyValid = true;
    /**
     * True when fromPage is one of the two HT pages. payByType then refuses offline cash (8) and
     * offline POS (36) with a toast.
     */
    private boolean isHtOrder;

    /**
     * Rule the user picked, matched by constantKey to toggle it. Every coupon price reply
     * (selectId 2 or 3) resets it to null.
     */
    private SubsidyRuleObj selectedSubsidyRule;
    /**
     * dmId of the picked coupon, 0 for none. Tapping the coupon with this id again clears it and
     * requests the price with coupon "0".
     */
    private long selectedCouponDmId;
    /**
     * Coupon id sent with the first non-HT price request in onActivityCreated.
     */
    private long initialCouponDmId;

    /**
     * Both coupon containers are made visible only when tag 1007 returns a non-empty list, and
     * hidden when that request fails.
     */
    @BindView(R.id.couponGridAlertContainer)
    View mGridAlertContainer; // 蒙层
    @BindView(R.id.couponGridViewContainer)
    View mGridViewContainer; // 投保券列表

    @BindView(R.id.originalCostTextView)
    TextView mOriginalCostTextView; // 订单金额
    @BindView(R.id.practicalMoneyTextView)
    TextView mPracticalMoneyTextView; // 实际支付金额

    /**
     * Made visible once a price reply carries a non-empty rule list; nothing in this class hides
     * it again.
     */
    @BindView(R.id.subsidyRuleContainer)
    View mSubsidyRuleContainer; // 补贴容器
    /**
     * Made visible when the pay list arrives, after the adapter has its data.
     */
    @BindView(R.id.payRecyclerView)
    RecyclerView payRecyclerView; // 支付方式列表

    private CouponAdapter couponAdapter;
    private SubsidyRuleAdapter subsidyRuleAdapter;
    private PayModeAdapter payModeAdapter;

    // 连连支付结果回调
    private Handler unionPayHandler = createHandler();

    /**
     * Keeps the inflated view in fragmentView, which onActivityCreated uses to find the coupon and
     * subsidy lists.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_person_payment_mode, container, false);
        new ViewInjector(this, this, fragmentView);
        return fragmentView;
    }

    /**
     * Sets up the three lists and, for a non-zero orderId, starts four requests at once: wallet
     * info, pay list, and either the HT total or the coupon list plus coupon price. The replies
     * may arrive in any order.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A logged-out user gets no EventBus registration, no request client and no adapters; the
        // rest of setup is skipped.
        if (!LoginUtils.isLogin()) {
            return;
        }
        // EventBus throws when the same subscriber registers twice, and this method can run again
        // on the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (null != getActivity() && null != getActivity().getIntent()) {
            fromPage = getActivity().getIntent().getStringExtra("from_page");
        }
        payHandler = new PaymentHandler(activity);
        requestClient = new HttpRequester(this);

        RecyclerView couponRecyclerView = (RecyclerView) fragmentView.findViewById(R.id.couponListView);
        // Coupons are laid out four per row.
        couponRecyclerView.setLayoutManager(new GridListLayoutManager(getActivity(), 4));
        couponAdapter = new CouponAdapter();
        couponRecyclerView.setAdapter(couponAdapter);

        RecyclerView subsidyRuleRecyclerView = (RecyclerView) fragmentView.findViewById(R.id.subsidyRuleRecyclerView);
        subsidyRuleRecyclerView.setLayoutManager(new LinearLayoutManager(activity,LinearLayoutManager.VERTICAL,false));
        subsidyRuleAdapter = new SubsidyRuleAdapter();
        subsidyRuleRecyclerView.setAdapter(subsidyRuleAdapter);

        payRecyclerView.setLayoutManager(new LinearLayoutManager(activity,LinearLayoutManager.VERTICAL,false));
        payModeAdapter = new PayModeAdapter();
        payRecyclerView.setAdapter(payModeAdapter);

        // 只有订单ID有效时，支付方式页才可正常显示
        if (0 != orderId) {
            // Page-level loader; onRequestSuccess hides it, and onRequestError hides it for every
            // path except the pay list.
            activity.showLoadingView(true);
            // Answered in onNetworkResponse under tag 35.
            HttpUtils.getHttpUtils().getUserPurseInfo(simpleName, this); // 查询钱包支付信息
            // Answered in onRequestSuccess as selectId 1, which fills the pay mode list.
            requestClient.GET("v1.0/config/getPayList", new ReqGetPayListObj("1", "1"));
            if (!TextUtils.isEmpty(fromPage) &&
                    (fromPage.equals((FragmentMakeOrder.class.getName())) ||
                            fromPage.equals(OrdersRecyclerView.class.getName()))) {
                // HT orders skip the coupon query, so hasCoupon stays false; the pay button's
                // coupon check excludes these two pages for that reason.
                isHtOrder = true;// 获取订单总计金额
                // Order id goes as the single path argument to the HT server; the reply is
                // selectId 2 in onRequestSuccess.
                requestClient.GET(ApiConfig.HT_SERVER, "v1.0/htOrder/calculateHtOrderPrice", true, new String[]{orderId + ""});
            } else {
                // Coupon list reply comes as tag 1007; the price reply as selectId 3 in
                // onRequestSuccess.
                HttpUtils.getHttpUtils().getOrderCoupon(simpleName, orderId, this); // 查询订单关联投保券
                requestClient.GET("v1.0/order/newCalculateOrderPrice", new ReqCalculateOrderPriceObj(orderId + "", initialCouponDmId + ""));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears a loading indicator left running while another screen or pay app was in front.
        dismissLoading();
        if (!isHidden()) {
            setToolbar();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null when onActivityCreated returned early for a logged-out user.
        if (requestClient != null) {
            requestClient.finish();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setToolbar() {
        // Only a visible fragment with a toolbar config rewrites the fields; super.setToolbar runs
        // in every case.
        if (!isHidden() && null != toolbarConfig) {
            toolbarConfig.toolbarVisibility = View.VISIBLE;
            toolbarConfig.navigationVisible = true;
            toolbarConfig.menuVisible = false;
            toolbarConfig.menuResId = 0;
            toolbarConfig.title = "支付方式";
        }
        super.setToolbar();
    }

    /**
     * Handles HttpUtils replies by integer tag. On success each tag updates its own state; on
     * failure tags 35, 1010, 1015, 1017, 1018 and 1019 stay silent, 1007 and 1008 clear their
     * flags, and any other tag toasts the message mapped from the response code.
     */
    @Override
    public void onNetworkResponse(int rspTag, NetworkResponse2 response) {
        // Runs before the activity check so the loading indicator is cleared even when the
        // fragment has lost its activity.
        dismissLoading();
        super.onNetworkResponse(rspTag, response);
        if (null == activity){
            return;
        }
        if (response.getCode() == 0) {
            switch (rspTag) {
                case 35: // 查询钱包信息
                    userPurseInfo = response.getObject(UserPurseInfo.class);
                    if (null != payModeAdapter) {
                        // Redraws the rows so the wallet row picks up the new balance.
                        payModeAdapter.notifyDataSetChanged();
                    }
                    break;
                case 1007: // 查询订单关联投保券
                    hasCoupon = true;
                    List<Coupon> couponList = response.getObjectList(Coupon.class);
                    // An empty or null list keeps the containers in their current state while
                    // hasCoupon is already true.
                    if (null != couponList && couponList.size() > 0) {
                        mGridAlertContainer.setVisibility(View.VISIBLE);
                        mGridViewContainer.setVisibility(View.VISIBLE);
                        couponAdapter.setGoodsList(couponList);
                        couponAdapter.notifyDataSetChanged();
                    }
                    break;
                case 1008: // 订单总计金额
                    try {
                        hasPayPrice = true;
                        // paymentPrice arrives as text; a missing or non-numeric value throws,
                        // lands in the catch, clears hasPayPrice and shows
                        // get_order_total_price_fail.
                        double originalCostValue = Double.parseDouble(response.getObjectString("paymentPrice"));
                        if (originalPrice == -1.0) {
                            originalPrice = originalCostValue;
                            mOriginalCostTextView.setText(StringUtils.formatAmount(originalPrice, 2) + "元");
                            // setFlags replaces the paint's whole flag set, leaving strike-through
                            // as its only flag.
                            mOriginalCostTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线
                        }

                        practicalPrice = originalCostValue;
                        mPracticalMoneyTextView.setText(StringUtils.formatAmount(practicalPrice, 2) + "元");
                    } catch (Exception e) {
                        hasPayPrice = false;
                        MessageHelper.getInstance().showToast(activity, R.string.get_order_total_price_fail);
                    }
                    break;
                case 1010: // 支付成功
                    // HT pages close the host and open ActivityPayOk; other pages toast, close the
                    // wallet dialog and go back to the order list.
                    if (!TextUtils.isEmpty(fromPage) &&
                            (fromPage.equals((FragmentMakeOrder.class.getName())) || fromPage.equals(OrdersRecyclerView.class.getName()))) {
                        // 支付成功后将页面关闭，跳转到支付成功
                        getActivity().finish();
                        Intent intentPayOk = new Intent(getContext(), ActivityPayOk.class);
                        startActivity(intentPayOk);
                    } else {
                        MessageHelper.getInstance().showToast(activity, R.string.order_payment_success);
                        if (null != payPwdDialog) {
                            payPwdDialog.dismiss();
                        }
                        backToOrderList();
                    }
                    break;
                case 1015: // 支付宝支付
                    // The whole data string is the Alipay order string.
                    payByAlipayString(response.getData());
                    break;
                case 1017:
                    // The "tn" value goes to handleUnionPayTn, whose body is empty.
                    String tradeString = response.getObjectString("tn");
                    handleUnionPayTn(tradeString);
                    break;
                case 1018: // 支付成功
                    // Same success path as tag 1010 without dismissing the wallet dialog.
                    if (!TextUtils.isEmpty(fromPage) &&
                            (fromPage.equals((FragmentMakeOrder.class.getName())) || fromPage.equals(OrdersRecyclerView.class.getName()))) {
                        // 支付成功后将页面关闭，跳转到支付成功
                        getActivity().finish();
                        Intent intentPayOk = new Intent(getContext(), ActivityPayOk.class);
                        startActivity(intentPayOk);
                    } else {
                        MessageHelper.getInstance().showToast(activity, R.string.order_payment_success);
                        backToOrderList();
                    }
                    break;
                case 1019: // 微信支付
                    // Tags 1019 and 1028 both carry WechatParam and start the same launch.
                    payByWechatParam(response.getObject(WechatParam.class));
                    break;
                case 1028: // 代理微信支付
                    payByWechatParam(response.getObject(WechatParam.class));
                    break;
                default:
                    break;
            }
        } else {
            switch (rspTag) {
                case 35:
                case 1010:
                case 1015:
                case 1017:
                case 1018:
                case 1019:
                    break;
                case 1007: // 查询订单关联投保券
                    hasCoupon = false;
                    mGridAlertContainer.setVisibility(View.GONE);
                    mGridViewContainer.setVisibility(View.GONE);
                    break;
                case 1008: // 订单总计金额
                    hasPayPrice = false;
                    break;
                default:
                    // Text comes from Constants.messages looked up by the response code.
                    MessageHelper.getInstance().showToast(activity, Constants.messages.get(response.getCode()));
                    break;
            }
        }
    }

    /**
     * Splits the formatted amount at the dot to shrink the decimals. Example: if
     * formatAmount(12.5, 2) yields "12.50", the result is ¥12<small>.50</small>. Text without a
     * dot uses the raw double followed by a small .00.
     */
    private String formatPriceHtml(double price) {
        String priceHtml;
        String[] priceStr = StringUtils.formatAmount(price, 2).split("[.]");
        if (priceStr.length > 1) {
            priceHtml = "¥" + priceStr[0] + "<small>." + priceStr[1] + "</small>";
        } else {
            priceHtml = "¥" + price + "<small>.00</small>";
        }
        return priceHtml;
    }

    //-------------------------------订单投保券列表------------------------------------//
    class CouponHolder extends RecyclerView.ViewHolder {

        TextView valueView; // 价值
        ImageView selectView; // 选择框

        public CouponHolder(View itemView) {
            super(itemView);
            valueView = (TextView) itemView.findViewById(R.id.couponValueView);
            selectView = (ImageView) itemView.findViewById(R.id.couponSelectView);
        }
    }

    /**
     * Coupon selection lives in each Coupon's selected flag and is mirrored in selectedCouponDmId;
     * a click clears every flag, sets at most one, and asks for a new price.
     */
    class CouponAdapter extends RecyclerView.Adapter {

        private List<Coupon> coupons = new ArrayList<>();

        public CouponAdapter() {
        }

        /**
         * Replaces the list reference without notifying; the tag 1007 handler calls
         * notifyDataSetChanged itself.
         */
        public void setGoodsList(List<Coupon> coupons) {
            this.coupons = coupons;
        }

        @Override
        public CouponHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View couponView = LayoutInflater.from(FragmentPaymentMode.this.getContext()).inflate(R.layout.person_payment_mode_coupon_item, parent, false);
            CouponHolder couponHolder = new CouponHolder(couponView);
            return couponHolder;
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (holder == null) {
                return;
            }
            // The adapter position rather than the bound position is what the click closure
            // captures; -1 or an index past the list end skips binding.
            final int adapterPosition = holder.getAdapterPosition(); // 解决index=-1的异常情况
            if (adapterPosition >= coupons.size() || adapterPosition <= -1) {
                return;
            }
            final CouponHolder couponHolder = (CouponHolder) holder;
            final Coupon coupon = coupons.get(adapterPosition);
            if (coupon == null) {
                return;
            }

            if (coupon.getSelected()) { // 判断是否被选中
                couponHolder.selectView.setImageResource(R.drawable.payment_mode_coupon_checked);
            } else {
                couponHolder.selectView.setImageResource(R.drawable.payment_mode_coupon_uncheck);
            }
            couponHolder.valueView.setText(coupon.getMeasure());
            // findViewById on a view matches the view itself first, so this passes the value view
            // for the coupon type.
            CouponViewHelper.getInstance().setCouponIconOld(coupon.getType(), couponHolder.valueView.findViewById(R.id.couponValueView));
            couponHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 还原原来选中状态，刷新界面
                    for (int i = 0; i < coupons.size(); i++) {
                        coupons.get(i).setSelected(false);
                    }
                    // Coupons are told apart only by dmId, so two entries with the same dmId act
                    // as one.
                    if (selectedCouponDmId == coupon.getDmId()) { // 按id判断是否是同一个coupon
                        showLoading();
                        requestClient.GET("v1.0/order/newCalculateOrderPrice", new ReqCalculateOrderPriceObj(orderId + "", "0"));
                        selectedCouponDmId = 0L;
                    } else {
                        coupons.get(adapterPosition).setSelected(true);
                        // 调用接口获取金额
                        if (0 != orderId && 0 != coupon.getDmId()) {
                            showLoading();
                            requestClient.GET("v1.0/order/newCalculateOrderPrice", new ReqCalculateOrderPriceObj(orderId + "", coupon.getDmId() + ""));
                        }
                        selectedCouponDmId = coupon.getDmId();
                    }
                    couponAdapter.notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return coupons.size();
        }
    }

    //-------------------------------补贴选择列表------------------------------------//
    class SubsidyRuleHolder extends RecyclerView.ViewHolder {

        LoadImageView selectedImage;
        TextView ruleText;
        TextView priceText;
        LoadImageView descImage;

        public SubsidyRuleHolder(View itemView) {
            super(itemView);
            selectedImage = (LoadImageView) itemView.findViewById(R.id.subsidyRuleSelectedImageView);
            ruleText = (TextView) itemView.findViewById(R.id.subsidyRuleTextView);
            priceText = (TextView) itemView.findViewById(R.id.subsidyRulePriceTextView);
            descImage = (LoadImageView) itemView.findViewById(R.id.subsidyRuleDesImageView);
        }
    }

    /**
     * Unlike the coupon and pay mode adapters, its setter refreshes the list itself.
     */
    class SubsidyRuleAdapter extends RecyclerView.Adapter {

        private List<SubsidyRuleObj> subsidyRules = new ArrayList<>();

        public SubsidyRuleAdapter() {
        }

        public void setmSubsidyRuleList(List<SubsidyRuleObj> subsidyRules) {
            this.subsidyRules = subsidyRules;
            notifyDataSetChanged();
        }

        @Override
        public SubsidyRuleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(FragmentPaymentMode.this.getContext()).inflate(R.layout.person_payment_subsidy_rule_item, parent, false);
            SubsidyRuleHolder holder = new SubsidyRuleHolder(view);
            return holder;
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (holder == null) {
                return;
            }
            final int adapterPosition = holder.getAdapterPosition(); // 解决index=-1的异常情况
            if (adapterPosition >= subsidyRules.size() || adapterPosition <= -1) {
                return;
            }
            final SubsidyRuleHolder ruleHolder = (SubsidyRuleHolder) holder;
            final SubsidyRuleObj rule = subsidyRules.get(adapterPosition);
            if (rule == null) {
                return;
            }

            if (rule.getSelected()) { // 判断是否被选中
                ruleHolder.selectedImage.setImageResource(R.drawable.payment_mode_coupon_checked);
            } else {
                ruleHolder.selectedImage.setImageResource(R.drawable.payment_mode_coupon_uncheck);
            }
            ruleHolder.ruleText.setText(rule.getConstantName());
            // Shows the deduction with a leading minus and "元".
            ruleHolder.priceText.setText("-" + StringUtils.formatAmount(rule.getDeductionPrice(), 2) + "元");
            ruleHolder.descImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dialog title is the rule name followed by a fixed suffix; the notes become
                    // the body.
                    showSubsidyRuleDesc(rule.getConstantName() + "说明", rule.getNotes());
                }
            });
            ruleHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rules with a deduction of 0 or less do nothing at all, not even clearing the
                    // other selections.
                    if (rule.getDeductionPrice() <= 0) {
                        return; // 列表内的补贴规则金额为0时，无法选择
                    }
                    // 还原原来选中状态
                    for (int i = 0; i < subsidyRules.size(); i++) {
                        subsidyRules.get(i).setSelected(false);
                    }
                    showLoading();
                    // Match is by constantKey; a stored rule with an empty key never matches, so
                    // tapping it again sends a select request.
                    if (null != selectedSubsidyRule && !TextUtils.isEmpty(selectedSubsidyRule.getConstantKey())
                            && selectedSubsidyRule.getConstantKey().equals(rule.getConstantKey())) { // 如果是同一补贴规则，修改为取消选中状态
                        selectedSubsidyRule = null;
                        // Deselecting sends only the order id; HT pages use replenishmentOrder on
                        // the HT server (selectId 7), others newOrderDeductionPrice (selectId 8).
                        if (!TextUtils.isEmpty(fromPage) &&
                                (fromPage.equals((FragmentMakeOrder.class.getName())) ||
                                        fromPage.equals(OrdersRecyclerView.class.getName()))) {
                            requestClient.GET(ApiConfig.HT_SERVER, "v1.0/htOrder/replenishmentOrder", new ReqCalculateOrderSubsidyPriceObj(orderId + ""));
                        } else {
                            requestClient.GET("v1.0/order/newOrderDeductionPrice", new ReqCalculateOrderSubsidyPriceObj(orderId + ""));
                        }
                    } else {
                        subsidyRules.get(adapterPosition).setSelected(true);
                        selectedSubsidyRule = rule;
                        // 调用接口获取金额
                        if (!TextUtils.isEmpty(fromPage) &&
                                (fromPage.equals((FragmentMakeOrder.class.getName())) || fromPage.equals(OrdersRecyclerView.class.getName()))) {
                            // Selecting sends the rule's key, discount percent and deduction price
                            // as strings along with the order id.
                            requestClient.GET(ApiConfig.HT_SERVER, "v1.0/htOrder/replenishmentOrder", new ReqCalculateOrderSubsidyPriceObj(orderId + "", rule.getConstantKey(), rule.getDiscountPercent() + "", rule.getDeductionPrice() + ""));
                        } else {
                            requestClient.GET("v1.0/order/newOrderDeductionPrice", new ReqCalculateOrderSubsidyPriceObj(orderId + "", rule.getConstantKey(), rule.getDiscountPercent() + "", rule.getDeductionPrice() + ""));
                        }
                    }
                    subsidyRuleAdapter.notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return subsidyRules.size();
        }
    }
    //-------------------------------支付方式列表------------------------------------//

    class PayModeHolder extends RecyclerView.ViewHolder {

        View container;
        LoadImageView headImage;
        TextView textView;
        TextView moneyView;
        LoadImageView checkedImage;

        public PayModeHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.payModeContainer);
            headImage = (LoadImageView) itemView.findViewById(R.id.payModeHeadImg);
            textView = (TextView) itemView.findViewById(R.id.payModeText);
            moneyView = (TextView) itemView.findViewById(R.id.payModeMoney);
            checkedImage = (LoadImageView) itemView.findViewById(R.id.payModeCheckedImage);
        }
    }

    /**
     * Fills each row from PayModeType and tracks the choice in payType and selectedPayModeHolder;
     * the pay button then acts on payType.
     */
    class PayModeAdapter extends RecyclerView.Adapter {

        private List<PayModeType> payModeTypes = new ArrayList<>();

        public PayModeAdapter() {
        }

        /**
         * Replaces the list reference without notifying; the pay list reply calls
         * notifyDataSetChanged itself.
         */
        public void setPayModeTypeList(List<PayModeType> payModeTypeList) {
            this.payModeTypes = payModeTypeList;
        }

        @Override
        public PayModeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View payModeView = LayoutInflater.from(FragmentPaymentMode.this.getContext()).inflate(R.layout.pay_list_item, parent, false);
            PayModeHolder payModeHolder = new PayModeHolder(payModeView);
            return payModeHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder == null) {
                return;
            }
            final int adapterPosition = holder.getAdapterPosition(); // 解决index=-1的异常情况
            if (adapterPosition >= payModeTypes.size() || adapterPosition <= -1) {
                return;
            }
            final PayModeHolder payModeHolder = (PayModeHolder) holder;
            final PayModeType payModeType = payModeTypes.get(adapterPosition);

            payModeHolder.textView.setText(payModeType.getCaption());
            // Money text and checkmark are reset on every bind because holders are recycled; only
            // the wallet row and the matching type turn them back on.
            payModeHolder.moneyView.setVisibility(View.GONE); // 隐藏，只有钱包支付需要显示
            payModeHolder.checkedImage.setUri(ImageUtils.generateLocalResImgUri(R.drawable.payment_mode_check));
            payModeHolder.checkedImage.setVisibility(View.GONE);
            // Position 0 is the default pay type until one is picked; a rebind (for example after
            // notifyDataSetChanged when the wallet info comes) keeps the picked type and its checkmark.
            if (0 == adapterPosition && -100 == payType) { // 默认选中最上面的元素，即位置index=0
                payType = payModeType.getPayType();
            }
            // Every bind of the picked type moves selectedPayModeHolder to that holder, so the
            // click handler hides the check on the row that is bound now.
            if (payModeType.getPayType() == payType) {
                selectedPayModeHolder = payModeHolder;
                payModeHolder.checkedImage.setVisibility(View.VISIBLE);
            }
            switch (payModeType.getPayType()) {
                case -3:
                    payModeHolder.headImage.setUri(ImageUtils.generateLocalResImgUri(R.drawable.payment_mode_head_image_wechat));
                    break;
                case -2:
                    payModeHolder.headImage.setUri(ImageUtils.generateLocalResImgUri(R.drawable.payment_mode_head_image_online));
                    break;
                case -1:
                    payModeHolder.headImage.setUri(ImageUtils.generateLocalResImgUri(R.drawable.payment_mode_head_image_boc));
                    break;
                case 0:
                    payModeHolder.headImage.setUri(ImageUtils.generateLocalResImgUri(R.drawable.ic_launcher));
                    payModeHolder.moneyView.setVisibility(View.VISIBLE);
                    // Balance shown is the extract total when the total amount is positive,
                    // otherwise zero.
                    if (null != userPurseInfo && userPurseInfo.getTotalAmount() > 0) {
                        payModeHolder.moneyView.setText(Html.fromHtml(formatPriceHtml(userPurseInfo.getExtractTotalAmount())));
                    } else {
                        payModeHolder.moneyView.setText(Html.fromHtml(formatPriceHtml(0)));
                    }
                    break;
                case 1:
                    payModeHolder.headImage.setUri(ImageUtils.generateLocalResImgUri(R.drawable.payment_mode_head_image_alipay));
                    break;
                case 2:
                    payModeHolder.headImage.setUri(ImageUtils.generateLocalResImgUri(R.drawable.payment_mode_head_image_wechat));
                    break;
                case 8:
                    payModeHolder.headImage.setUri(ImageUtils.generateLocalResImgUri(R.drawable.payment_mode_head_image_offline_cash));
                    break;
                case 24:
                    payModeHolder.headImage.setUri(ImageUtils.generateLocalResImgUri(R.drawable.payment_mode_head_image_wechat));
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
                case 35:
                    payModeHolder.headImage.setUri(ImageUtils.generateLocalResImgUri(R.drawable.payment_mode_head_image_offline_cash));
                    break;
                case 36:
                    payModeHolder.headImage.setUri(ImageUtils.generateLocalResImgUri(R.drawable.payment_mode_head_image_offline_pos));
                    break;
                default:
                    break;
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A type with no case below still moves the checkmark but leaves payType as it
                    // was.
                    selectedPayModeHolder.checkedImage.setVisibility(View.GONE);
                    payModeHolder.checkedImage.setVisibility(View.VISIBLE);
                    selectedPayModeHolder = payModeHolder;
                    switch (payModeType.getPayType()) {
                        case -3:
                            payType = -3;
                            break;
                        case -2:
                            payType = -2;
                            break;
                        case -1:
                            // 点击支付时, 前置进行判断
                            payType = -1;
                            break;
                        case 0:
                            payType = 0;
                            // Picking the wallet asks for the password check at once; a success
                            // opens the wallet dialog and a failure opens the no-password dialog,
                            // and the pay button runs the same check again.
                            checkPayPassword(); // 选择钱包支付时才需要查询是否有支付密码
                            break;
                        case 1:
                            payType = 1;
                            break;
                        case 2:
                            payType = 2;
                            break;
                        case 8:
                            payType = 8;
                            break;
                        case 24:
                            payType = 24;
                            break;
                        case 25: // 连连支付
                            payType = 25;
                            break;
                        case 29: // 通联支付
                            payType = 29;
                            break;
                        case 30:
                            payType = 30;
                            break;
                        case 35:
                            payType = 35;
                            break;
                        case 36:
                            payType = 36;
                            break;
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return payModeTypes.size();
        }
    }

    //----------------------------------支付流程----------------------------------------//
    @OnClick(R.id.subPayBtn)
    public void onClickByButterknife(View v) {
        // Checks in order and stops at the first failure: price known, coupon info loaded, subsidy
        // info valid. The coupon and subsidy checks open a confirm dialog whose OK button calls
        // payByType, so the user can still pay past them.
        switch (v.getId()) {
            case R.id.subPayBtn:
                if (!hasPayPrice) { // 未获取到支付金额
                    MessageHelper.getInstance().showToast(activity, R.string.alert_no_pay_price_error);
                    break;
                }
                // The coupon check needs a non-empty fromPage that is not an HT page; an empty
                // fromPage skips it.
                if (!hasCoupon && !TextUtils.isEmpty(fromPage) && !fromPage.equals(FragmentMakeOrder.class.getName()) &&
                        !fromPage.equals(OrdersRecyclerView.class.getName())) { // 投保券信息获取失败
                    showConfirmDialog(getString(R.string.pay_alert_no_coupon_info));
                    break;
                }
                if (!subsidyValid) { // 补贴信息获取失败
                    showConfirmDialog(getString(R.string.pay_alert_no_subsidyrule_info));
                    break;
                }
                payByType();
                break;
            default:
                break;
        }
    }

    /**
     * 根据支付类型跳转到对应的支付方式
     */
    private void payByType() {
        // Each case either starts a server request whose reply is handled by path or tag, or opens
        // another screen. Most cases stop with order_exception when orderId is 0.
        switch (payType) {
            case -3:
                payByWechatAgentOnly();
                break;
            case -2:
                if (0 == orderId) {
                    MessageHelper.getInstance().showToast(activity, R.string.order_exception);
                    return;
                }
                showLoading();
                if (null == onlinePaymentReq) {
                    onlinePaymentReq = new ReqOnlinePaymentObj();
                }
                onlinePaymentReq.setOrderId(orderId + "");
                // The reply is selectId 4: an encrypted string that picks the add-card or
                // bank-card screen.
                requestClient.POST("v1.0/onlinePay/toPayUI", onlinePaymentReq);
                break;
            case -1:
                payByBocPay();
                break;
            case 0:
                checkPayPassword();
                break;
            case 1:
                payByAlipay();
                break;
            case 2:
                payByWechat();
                break;
            case 8:
                if (isHtOrder) {
                    MessageHelper.getInstance().showToast(activity, "此订单不支持线下现金支付方式");
                } else {
                    // With dmId 0 nothing happens and no message is shown; the reply (selectId 10)
                    // opens the offline cash password dialog.
                    if (0 != dmId) {
                        showLoading();
                        requestClient.POST("v1.0/userwallet/checkExistAthorizationCode", new ReqDmidObj(dmId + ""));
                    }
                }
                break;
            case 24:
                payByWechatAgent();
                break;
            case 25:
                if (0 == orderId) {
                    MessageHelper.getInstance().showToast(activity, R.string.order_exception);
                    return;
                }
                showLoading();
                if (null == onlinePaymentReq) {
                    onlinePaymentReq = new ReqOnlinePaymentObj();
                }
                onlinePaymentReq.setOrderId(orderId + "");
                onlinePaymentReq.setReptype("1");
                // The reply (selectId 6) is passed to UnionPayer together with unionPayHandler.
                requestClient.POST("v1.0/llPay/pushOrder", onlinePaymentReq);
                break;
            case 29:
                if (0 == orderId) {
                    MessageHelper.getInstance().showToast(activity, R.string.order_exception);
                    return;
                }
                showLoading();
                if (null == onlinePaymentReq) {
                    onlinePaymentReq = new ReqOnlinePaymentObj();
                }
                onlinePaymentReq.setOrderId(orderId + "");
                // The reply (selectId 5) starts the PaySdk pay page; onActivityResult treats
                // request code 1356 as this payment's result.
                requestClient.POST("v1.0/tlPay/pushOrder", onlinePaymentReq);
                break;
            case 30:
                if (0 == orderId) {
                    MessageHelper.getInstance().showToast(activity, R.string.order_exception);
                    return;
                }
                // HT pages host fragments in R.id.container, other pages in
                // R.id.activityPaymentContainer.
                FragmentPOSPayCheck fragmentPOSPayCheck = FragmentPOSPayCheck.newInstance(orderId);
                setFragmentNext(fragmentPOSPayCheck);
                if (!TextUtils.isEmpty(fromPage) && (fromPage.equals(FragmentMakeOrder.class.getName()) || fromPage.equals(OrdersRecyclerView.class.getName()))) {
                    addFragment(R.id.container, fragmentPOSPayCheck);
                } else {
                    addFragment(R.id.activityPaymentContainer, fragmentPOSPayCheck);
                }
                break;
            case 35:
                if (0 == orderId) {
                    MessageHelper.getInstance().showToast(activity, R.string.order_exception);
                    return;
                }
                showLoading();
                // This path has no case in onRequestSuccess, so only the base class sees its
                // reply.
                requestClient.POST("v1.0/bdPay/pushOrder", new ReqOrderObj(orderId + ""));
                break;
            case 36:
                if (isHtOrder) {
                    MessageHelper.getInstance().showToast(activity, "此订单不支持线下现金支付方式");
                } else {
                    if (0 == orderId) {
                        MessageHelper.getInstance().showToast(activity, R.string.order_exception);
                        return;
                    }
                    // Order id is passed as text and the payment method as the fixed "36".
                    Intent intent = new Intent(activity, ActivityOfflinePOSPay.class);
                    intent.putExtra("orderId", orderId+"");
                    intent.putExtra("paymentMethod", "36");
                    startActivity(intent);
                }
                break;
            default:
                MessageHelper.getInstance().showToast(activity, "支付状态异常, 请重试");
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Mode 1 goes to the order list, mode 2 shows the previous fragment or defers to the base
        // class when there is none, and mode 3 closes the host with the right-out animation.
        switch (v.getId()) {
            case R.id.toolbarNavigation:
                if (toolbarMode == 1) { // 自定义点击事件, 直接返回订单列表
                    backToOrderList();
                } else if (toolbarMode == 2) { // 单击后出现前一个Fragment
                    if (null != previousFragment) {
                        showFragment(previousFragment, true);
                    } else {
                        super.onClick(v);
                    }
                } else if (toolbarMode == 3) { // 点击后关闭Activity
                    getActivity().finish();
                    getActivity().overridePendingTransition(0, R.anim.close_right_out);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 查询是否设置支付密码的请求不交由父类处理
     */
    @Override
    protected boolean shouldHandleResponse(int rspTag, String path, int code, String msg) {
        // Returns false only for the pay-password check path and true for every other path.
        return !(path.equals("v1.0/userwallet/checkExistPayPwd"));
    }

    @Override
    public void onRequestSuccess(String path, ResObj tResponse, boolean isServerSuccess) {
        super.onRequestSuccess(path, tResponse, isServerSuccess);
        if (null == activity) {
            return;
        }

        dismissLoading();
        // Any successful reply hides the page loader started in onActivityCreated.
        activity.showLoadingView(false);
        if (ResObj.CODE_SUCCESS == tResponse.getCode()) {
            int selectId = -1;
            switch (path) {
                case "v1.0/userwallet/checkExistPayPwd":
                    selectId = 0;
                    break;
                case "v1.0/htOrder/calculateHtOrderPrice":
                    selectId = 2;
                    break;
                case "v1.0/order/newCalculateOrderPrice":
                    selectId = 3;
                    break;
                case "v1.0/onlinePay/toPayUI":
                    selectId = 4;
                    break;
                case "v1.0/config/getPayList":
                    selectId = 1;
                    break;
                case "v1.0/wallet/payByWalletPaymentPlat":
                    selectId = 9;
                    break;
                case "v1.0/order/newOrderDeductionPrice":
                    selectId = 8;
                    break;
                case "v1.0/htOrder/replenishmentOrder":
                    selectId = 7;
                    break;
                case "v1.0/userwallet/checkExistAthorizationCode":
                    selectId = 10;
                    break;
                case "v1.0/llPay/pushOrder":
                    selectId = 6;
                    break;
                case "v1.0/tlPay/pushOrder":
                    selectId = 5;
                    break;
            }

            switch (selectId) {
                case 0: // v1.0/userwallet/checkExistPayPwd 查询是否设置支付密码
                    showWalletPayDialog();
                    break;
                case 1: // v1.0/config/getPayList 查询支付方式列表
                    // The whole pay list is replaced and the list becomes visible; a null data
                    // object leaves the list hidden.
                    ResGetPayListObj resGetPayListObj = (ResGetPayListObj) tResponse.getData();
                    if (null != resGetPayListObj && null != payModeAdapter) {
                        payModeAdapter.setPayModeTypeList(resGetPayListObj.getList());
                        payModeAdapter.notifyDataSetChanged();
                        payRecyclerView.setVisibility(View.VISIBLE);
                    }
                    break;
                case 2:
                case 3: // v1.0/htOrder/calculateHtOrderPrice; v1.0/order/newCalculateOrderPrice
                    // 计算优惠券所得金额
                    try {
                        hasPayPrice = true;
                        // Any coupon price reply forgets the picked subsidy; the rule list is
                        // replaced only when the reply carries rules, otherwise the old rows and
                        // their flags stay.
                        selectedSubsidyRule = null;
                        if (tResponse.getData() instanceof ResCalcOrderCouponPriceObj) {
                            ResCalcOrderCouponPriceObj resCalcOrderPriceObj = (ResCalcOrderCouponPriceObj) tResponse.getData();
                            // Unlike tag 1008, this path overwrites originalPrice on every reply,
                            // so the struck price follows the server.
                            originalPrice = resCalcOrderPriceObj.getOrderPrice();
                            mOriginalCostTextView.setText(StringUtils.formatAmount(originalPrice, 2) + "元");
                            mOriginalCostTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线

                            practicalPrice = resCalcOrderPriceObj.getPaymentPrice();
                            mPracticalMoneyTextView.setText(StringUtils.formatAmount(practicalPrice, 2) + "元");

                            if (null != subsidyRuleAdapter && null != resCalcOrderPriceObj.getRule() && !resCalcOrderPriceObj.getRule().isEmpty()) {
                                mSubsidyRuleContainer.setVisibility(View.VISIBLE);
                                subsidyRuleAdapter.setmSubsidyRuleList(resCalcOrderPriceObj.getRule());
                            }
                        }
                    } catch (Exception e) {
                        hasPayPrice = false;
                        MessageHelper.getInstance().showToast(activity, R.string.get_order_total_price_fail);
                    }
                    break;
                case 4: // v1.0/onlinePay/toPayUI 第三方支付下单
                    if (tResponse.getData() instanceof ResRSAObj) {
                        // res is the Base64 text from the server; RsaUtils decrypts it with the
                        // embedded public key.
                        String res = ((ResRSAObj) tResponse.getData()).getRes();

                        // 对res RSA解密
                        try {
                            res = new String(RsaUtils.decryptByPublicKey(Base64Codec.decode(res),
                                    Base64Codec.decode("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCveTZ7eupSdnxNBtHAEYLvqSxCK6ys"
                                            + "7j6210wXIfv1Dk/Z3WKwue0rg+AoknXTk3dzeNtX5rjeq43Cn101tzD/RIwXKpJKZ5GRh3Nm7Xc0ahdl"
                                            + "03gQtd2vxx57Pb2bB/6VQQoPYIM0NLxs39bywjYDeRbzjgNIzggMNosx4FE3RwIDAQAB")));
                        } catch (Exception e) {
                            // If decryption throws, res keeps the text as received and is parsed
                            // as it is.
                            e.printStackTrace();
                        }

                        ResOnlinePaymentObj resOnlinePaymentObj = JSON.parseObject(res, ResOnlinePaymentObj.class);

                        // bindCode 0:无绑卡 1:有绑卡
                        int bindCode = resOnlinePaymentObj.getBindCode();
                        Intent intent = new Intent();
                        if (bindCode == 0) { // 无绑卡
                            intent.setClass(activity, ActivityAddBankCard.class);
                        } else if (1 == bindCode) { // 有绑卡
                            intent.setClass(activity, ActivityBankCard.class);
                            intent.putExtra("bankId", resOnlinePaymentObj.getBankId());
                            intent.putExtra("bankImageUrl", resOnlinePaymentObj.getBankImageUrl());
                            intent.putExtra("bankName", resOnlinePaymentObj.getBankName());
                            intent.putExtra("cardNo", resOnlinePaymentObj.getCardNo());
                            intent.putExtra("phoneNo", resOnlinePaymentObj.getPhoneNo());
                            intent.putExtra("payTypeId", resOnlinePaymentObj.getPayTypeId());
                            intent.putExtra("cvv2", resOnlinePaymentObj.getCvv2());
                            intent.putExtra("expired", resOnlinePaymentObj.getExpired());
                            intent.putExtra("bindCode", bindCode);
                            // Card type 0 is labelled a savings card and 1 a credit card; other
                            // values add no label.
                            if (resOnlinePaymentObj.getCardType() == 0) {
                                intent.putExtra("bankCardType", "储蓄卡");
                            } else if (1 == resOnlinePaymentObj.getCardType()) {
                                intent.putExtra("bankCardType", "信用卡");
                            }
                        }
                        // Price, order, order type, name and ID number go to either screen.
                        intent.putExtra("price", resOnlinePaymentObj.getPrice());
                        intent.putExtra("orderId", resOnlinePaymentObj.getOrderId());
                        intent.putExtra("orderType", resOnlinePaymentObj.getOrderType());
                        intent.putExtra("userName", resOnlinePaymentObj.getUserName());
                        intent.putExtra("cerdNo", resOnlinePaymentObj.getCerdNo());
                        startActivity(intent);
                    }
                    break;
                case 5: // v1.0/tlPay/pushOrder 通联支付
                    // 拉起支付页
                    com.alipay.payassist.PaySdk.startPay(activity, tResponse.getData().toString(), "01");
                    break;
                case 6: // v1.0/llPay/pushOrder 连连
                    UnionPayer unionPayer = new UnionPayer();
                    // The handler passed here reads what 1 messages as the JSON pay result.
                    unionPayer.pay(tResponse.getData().toString(), unionPayHandler, 1, activity, false);
                    break;
                case 7:
                case 8: // v1.0/htOrder/replenishmentOrder 补单撤案订单 ，订单抵扣价格
                    // Either subsidy reply marks subsidy info valid; prices change only when the
                    // data has the expected type.
                    this.subsidyValid = true;
                    if (tResponse.getData() instanceof ResCalcOrderSubsidyPriceObj) {
                        ResCalcOrderSubsidyPriceObj resCalcOrderPriceObj = (ResCalcOrderSubsidyPriceObj) tResponse.getData();
                        originalPrice = resCalcOrderPriceObj.getOrderPrice();
                        mOriginalCostTextView.setText(StringUtils.formatAmount(originalPrice, 2) + "元");
                        mOriginalCostTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线
                        practicalPrice = resCalcOrderPriceObj.getPaymentPrice();
                        mPracticalMoneyTextView.setText(StringUtils.formatAmount(practicalPrice, 2) + "元");
                    }

                    break;
                // Both the wallet dialog and the offline cash dialog post to this path, so both
                // finish here.
                case 9: // 钱包支取
                    // 支付成功后将页面关闭，跳转到支付成功
                    if (!TextUtils.isEmpty(fromPage) &&
                            (fromPage.equals((FragmentMakeOrder.class.getName())) || fromPage.equals(OrdersRecyclerView.class.getName()))) {
                        getActivity().finish();
                        Intent intentPayOk = new Intent(getContext(), ActivityPayOk.class);
                        startActivity(intentPayOk);
                    } else {
                        MessageHelper.getInstance().showToast(activity, R.string.order_payment_success);
                        if (payPwdDialog != null) {
                            payPwdDialog.dismiss();
                        }
                        backToOrderList();
                    }
                    break;
                case 10: // v1.0/userwallet/checkExistAthorizationCode
                    showOfflineCashDialog();
                    break;
            }
        } else {
            int selectId = -1;
            switch (path) {
                case "v1.0/userwallet/checkExistPayPwd":
                    selectId = 0;
                    break;
                case "v1.0/order/newCalculateOrderPrice":
                    selectId = 2;
                    break;
                case "v1.0/config/getPayList":
                    selectId = 1;
                    break;
                case "v1.0/order/newOrderDeductionPrice":
                    selectId = 3;
                    break;
            }
            switch (selectId) {
                case 0:
                    showNoPayPwdDialog();
                    break;
                case 1:
                    // A failed pay list re-shows the page loader, which onRequestError also leaves
                    // in place for this path.
                    activity.showLoadingView(true);
                    break;
                case 2:
                    hasPayPrice = false;
                    break;
                case 3:
                    // Only the non-HT deduction path can set this; a failed replenishmentOrder
                    // reply leaves subsidyValid unchanged.
                    subsidyValid = false;
                    break;
            }
        }
    }

    // 未设置支付密码提示, 部分文字变色
    private String noPayPwdTipHtml() {
        // HTML shown in the no-password dialog; the two red parts are only colored, and the whole
        // text view takes the click.
        String str = "&nbsp;您尚未设定支付密码，如需进行<br/>＂付款＂与＂提现＂操作，请前往＂钱包＂<br/>&nbsp;" +
                "<font color='#ff2d4b'>支付密码管理</font>进行设定！<font color='#ff2d4b'>现在去！</font>";
        return str;
    }

    /**
     * Bound to the host activity; gets what 0 from an Alipay success and what 1, with the message
     * in obj, from a failure.
     */
    class PaymentHandler extends ActivityHandler {

        public PaymentHandler(AppCompatActivity activity) {
            super(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: // 查询支付状态
                    queryPayStatus();
                    break;
                case 1: // 支付失败
                    // The failure dialog is shown only while the host exists and is not finishing.
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        MessageHelper.getInstance().showDialog(activity, msg.obj + "");
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Other account and order activities are closed before the order list is opened, so that only
     * one copy remains in the back stack. Without a host activity only the closing is done.
     */
    private void backToOrderList() {
        ActivityBase.closeOtherOpenedActivity(ActivityMyAccount.class);
        ActivityBase.closeOtherOpenedActivity(ActivityOrder.class);
        if (null == activity) {
            return;
        }
        // Starting the order list before finishing this activity means back from the list does not
        // return to the payment page.
        activity.startActivity(Constants.FRAGMENT_IDS.PERSON_ORDER_LIST, ActivityOrder.class);
        activity.finish();
    }

    @Override
    public boolean onBackPressed() {
        boolean decision;
        if (toolbarMode == 1) { // 自定义点击事件, 直接返回订单列表
            backToOrderList();
            decision = true;
        } else if (toolbarMode == 2) { // 单击后出现前一个Fragment
            decision = super.onBackPressed();
        } else if (toolbarMode == 3) { // 点击后关闭Activity
            getActivity().finish();
            getActivity().overridePendingTransition(0, R.anim.close_right_out);
            decision = false;
        } else {
            decision = false;
        }

        return decision;
    }

    // 查询是否有设置支付密码
    private void checkPayPassword() {
        // With no request client (logged-out user) no check is sent and no loading is shown.
        if (null != requestClient) {
            showLoading();
            requestClient.POST("v1.0/userwallet/checkExistPayPwd", new ReqObj());
        }
    }

    /** handler处理结果回调 */
    private Handler createHandler() {
        // A no-argument Handler uses the looper of the thread that builds the fragment, since the
        // field is set at construction. For what 1, ret_code "0000" starts the status query,
        // "2008" toasts ret_msg only when result_pay is PROCESSING, and any other code toasts
        // ret_msg.
        return new Handler(){
            @Override
            public void handleMessage(Message msg) {
                // obj is cast before the what check, so every message sent here must carry a
                // String or null.
                String obj = (String) msg.obj;

                switch (msg.what) {
                    case 1: // 处理支付结果
                        JSONObject json = JsonUtil.string2JSON(obj);

                        String ret_code = json.optString("ret_code");

                        String ret_msg = json.optString("ret_msg");

                        if ("0000".equals(ret_code)) {

                            queryPayStatus();
                        }else if ("2008".equals(ret_code)) { //交易正在进行中
                            String result_pay = json.optString("result_pay");
                            if ("PROCESSING".equalsIgnoreCase(result_pay)){
                                MessageHelper.getInstance().showToast(activity, json.optString("ret_msg"));
                            }
                        } else { // 其他状态 表示失败，显示 ret_msg
                            MessageHelper.getInstance().showToast(activity, ret_msg);
                        }
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }

    // 请求失败
    @Override
    public void onRequestError(String path, int code, String msg) {
        super.onRequestError(path, code, msg);
        dismissLoading();
        // Pay list failures keep the page loader, matching the failure branch of onRequestSuccess.
        if (!path.equals("v1.0/config/getPayList") && null != activity) {
            activity.showLoadingView(false);
        }
    }

    /**
     * 去支付宝支付
     */
    private void payByAlipay() {
        // Amount is checked before the order id; with a positive amount the Alipay order string
        // returns as tag 1015.
        if (practicalPrice <= 0) {
            MessageHelper.getInstance().showToast(activity, R.string.select_fastlift_balance_pay);
        } else if (0 != orderId) { // 获取支付宝支付参数
            showLoading();
            HttpUtils.getHttpUtils().getAlipayParam(simpleName, orderId, FragmentPaymentMode.this);
        } else { // 订单异常
            MessageHelper.getInstance().showToast(activity, R.string.order_exception);
        }
    }

    /**
     * 微信支付
     */
    private void payByWechat() {
        // WeChat must be installed (checked by package name) before the amount and order id; the
        // parameters return as tag 1019.
        if (!NetworkUtil.isPkgInstalled(activity, "com.tencent.mm")) {
            MessageHelper.getInstance().showDialog(activity, getString(R.string.alert_install_wechat));
        } else if (practicalPrice <= 0) {
            MessageHelper.getInstance().showToast(activity, R.string.select_fastlift_balance_pay);
        } else if (0 != orderId) { // 获取微信支付参数
            showLoading();
            HttpUtils.getHttpUtils().getWechatPayParam(simpleName, orderId, this);
        } else {
            MessageHelper.getInstance().showToast(activity, R.string.order_exception);
        }
    }

    /**
     * 代理微信支付
     * 1. 判断是否安装微信客户端
     * 2. 判断支付金额
     * 3. 调用代理微信支付参数接口
     */
    private void payByWechatAgent() {
        // Same checks as payByWechat but asks for proxy parameters, which return as tag 1028.
        if (!NetworkUtil.isPkgInstalled(activity, "com.tencent.mm")) {
            MessageHelper.getInstance().showDialog(activity, getString(R.string.alert_install_wechat));
        } else if (practicalPrice <= 0) {
            MessageHelper.getInstance().showToast(activity, R.string.select_fastlift_balance_pay);
        } else if (0 != orderId) { // 获取微信支付参数
            showLoading();
            HttpUtils.getHttpUtils().getProxyWechatPayParam(simpleName, orderId, this);
        } else {
            MessageHelper.getInstance().showToast(activity, R.string.order_exception);
        }
    }

    /**
     * 微信支付(支付类型 -3)
     * 1. 判断是否安装微信客户端
     * 2. 判断支付金额
     * 3. 调用代理微信支付参数接口
     */
    private void payByWechatAgentOnly() {
        // Same flow as payByWechatAgent, used for type -3.
        if (!NetworkUtil.isPkgInstalled(activity, "com.tencent.mm")) {
            MessageHelper.getInstance().showDialog(activity, getString(R.string.alert_install_wechat));
        } else if (practicalPrice <= 0) {
            MessageHelper.getInstance().showToast(activity, R.string.select_fastlift_balance_pay);
        } else if (0 != orderId) { // 获取微信支付参数
            showLoading();
            HttpUtils.getHttpUtils().getProxyWechatPayParam(simpleName, orderId, this);
        } else {
            MessageHelper.getInstance().showToast(activity, R.string.order_exception);
        }
    }

    /**
     * 中行快捷支付
     * 1. 判断网络与支付金额
     * 2. 使用快捷支付流程，拉起webView
     */
    private void payByBocPay() {
        // Needs a network, a positive amount, a non-zero orderId and a stored token. Example:
        // order 123 and amount 50 give a URL ending
        // /v1.0/allpay/toPay?orderId=123&token=…&price=50.0; the result comes back as a BOC_PAY
        // event.
        if (!NetworkUtil.isNetworkAvaliable()) {
            MessageHelper.getInstance().showToast(activity, R.string.tip_network_error);
        } else if (practicalPrice <= 0) {
            MessageHelper.getInstance().showToast(activity, R.string.select_fastlift_balance_pay);
        } else {
            // Token read from internal storage under the key tokenID.
            String userToken = StorageUtils.getStringFromInternalStorage("tokenID");
            if (0 != orderId && !TextUtils.isEmpty(userToken)) {
                Intent intent = new Intent(activity, ActivityPayBrowser.class);
                intent.putExtra("default_title", "快捷支付");
                intent.putExtra("need_update_title", false);
                intent.putExtra("to_type", "open_boc_pay_page");

                Bundle bundle = new Bundle();
                String orderIdStr = null;
                String tokenStr = null;
                try {
                    orderIdStr = URLEncoder.encode(String.valueOf(orderId), "UTF-8");
                    tokenStr = URLEncoder.encode(String.valueOf(userToken), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                bundle.putString("request_url", ServerConfig.sharedInstance().currServDomainName()
                        + "/v1.0/allpay/toPay?orderId=" + orderIdStr + "&token=" + tokenStr + "&price=" + practicalPrice);
                intent.putExtra("extra_data", bundle);
                activity.startActivity(intent);
            } else {
                MessageHelper.getInstance().showToast(activity, R.string.pay_param_incomplete);
            }
        }
    }

    /**
     * 使用支付宝的payOrderString方法支付
     */
    private void payByAlipayString(final String payOrderString) {
        // The callback does not touch the UI directly; it posts to payHandler, which queries the
        // status on success or shows strInfo on failure.
        if (!TextUtils.isEmpty(payOrderString) && 0 != orderId) {
            AlipayHelper.pay(activity, payOrderString, new AlipayHelper.AlipayResultListener() {
                @Override
                public void onAlipayPayResultListener(boolean bIsSuccess, String strInfo) {
                    if (bIsSuccess) {
                        Message msg = new Message();
                        msg.what = 0;
                        payHandler.sendMessage(msg);
                    } else {
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = strInfo;
                        payHandler.sendMessage(msg);
                    }
                }
            });
        } else {
            MessageHelper.getInstance().showToast(activity, R.string.pay_param_incomplete);
        }
    }


    /**
     * 使用微信支付参数支付
     */
    private void payByWechatParam(WechatParam wechatPayParam) {
        // Every one of the seven WeChat fields must be non-empty. The pay mode, orderId and dmId
        // go into WechatGlobals (orderId into lastRequestTime, dmId into lastResponseTime) before
        // the pay call.
        if (null != wechatPayParam &&
                !TextUtils.isEmpty(wechatPayParam.getAppId()) &&
                !TextUtils.isEmpty(wechatPayParam.getPartnerId()) &&
                !TextUtils.isEmpty(wechatPayParam.getPrepayId()) &&
                !TextUtils.isEmpty(wechatPayParam.getPackageValue()) &&
                !TextUtils.isEmpty(wechatPayParam.getNonceStr()) &&
                !TextUtils.isEmpty(wechatPayParam.getTimeStamp()) &&
                !TextUtils.isEmpty(wechatPayParam.getSign())) {
            WechatGlobals.payStatus = wechatPayMode;
            WechatGlobals.lastRequestTime = orderId;
            WechatGlobals.lastResponseTime = dmId;
            showLoadingDialog("支付中...");
            WechatPay wechatPay = new WechatPay(activity, wechatPayParam);
            wechatPay.pay();
        } else {
            MessageHelper.getInstance().showToast(activity, R.string.pay_param_incomplete);
        }
    }

    //----------------------------------------------------------云闪付处理----------------------------------------------------------//

    /**
     * 云闪付交易号, 暂不处理
     */
    private void handleUnionPayTn(String tn) {
    }

    /**
     * 通联支付 & 其他支付结果
     * 1. 在支付回调方法的onActivityResult中
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null data intent is ignored. With no host activity the application context shows the
        // status toast and the screens are closed. Code 1356 reads allinpay_pay_res from the JSON
        // result extra; other codes read pay_result.
        if (null != data) {
            // With no host activity there is no screen to update, so the application context shows
            // the toast and the open account and order screens are closed.
            if (null == activity) {
                MessageHelper.getInstance().showToast(Application.instance, R.string.payemnt_status_exception);
                backToOrderList(); // 提示支付状态异常，并返回
            } else {
                // 通联支付
                if (1356 == requestCode) {
                    Bundle extras = data.getExtras();
                    String boComResponse = null;
                    try {
                        JSONObject jsonObject = new JSONObject(extras.getString("result"));
                        boComResponse = jsonObject.getString("allinpay_pay_res");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // A JSON error leaves boComResponse null, which is treated as a failure.
                    if (null != boComResponse && boComResponse.equals("allinpay_pay_success")) {
                        queryPayStatus();
                    } else {
                        MessageHelper.getInstance().showToast(activity, "支付失败！");
                    }
                } else {
                    String str = data.getExtras().getString("pay_result");
                    if (!TextUtils.isEmpty(str)) {
                        // Matching is case-insensitive; a non-empty value other than success, fail
                        // or cancel does nothing.
                        if (str.equalsIgnoreCase("success")) {
                            queryPayStatus();
                        } else if (str.equalsIgnoreCase("fail")) {
                            MessageHelper.getInstance().showToast(activity, "支付失败");
                        } else if (str.equalsIgnoreCase("cancel")) {
                            MessageHelper.getInstance().showToast(activity, "取消支付");
                        }
                    } else {
                        MessageHelper.getInstance().showToast(Application.instance, R.string.payemnt_status_exception);
                    }
                }
            }
        }
    }

    /**
     * 调用接口查询订单支付状态
     */
    private void queryPayStatus() {
        // With orderId 0 nothing is queried; the reply comes back through onNetworkResponse.
        if (0 != orderId) { // 查询支付状态
            showLoading();
            HttpUtils.getHttpUtils().getOrderPayStatus(simpleName, orderId, this);
        }
    }

    /**
     * 未设置支付密码弹出框
     */
    private void showNoPayPwdDialog() {
        // Built once at 90% of the screen width, e.g. 972 px on a 1080 px screen. Tapping the
        // bottom text opens the pay-password screen and closes the dialog.
        if (noPayPwdDialog == null) {
            View dialogView = LayoutInflater.from(activity).inflate(R.layout.fragment_no_pay_pwd_dialog, null, false);
            noPayPwdDialog = new AlertDialog.Builder(activity).setView(dialogView).create();
            noPayPwdDialog.getWindow().setWindowAnimations(R.style.DialogFadeAnimation);
            noPayPwdDialog.getWindow().setBackgroundDrawableResource(R.drawable.btn_radius_rectangle_white_normal);
            Size size = Application.instance.getScreentSize();
            noPayPwdDialog.getWindow().setLayout((int) (size.getWidth() * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);

            TextView noPayPwdBottomTextView = (TextView) dialogView.findViewById(R.id.noPayPwdBottomTextView);
            noPayPwdBottomTextView.setText(Html.fromHtml(noPayPwdTipHtml()));
            noPayPwdBottomTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, ActivityPayPassword.class);
                    startActivity(intent);
                    noPayPwdDialog.dismiss();
                }
            });

            noPayPwdDialog.show();
        } else if (!noPayPwdDialog.isShowing()) {
            noPayPwdDialog.show();
        }
    }

    /**
     * 展示提示对话框
     */
    private void showConfirmDialog(String dialogText) {
        // OK runs payByType, which goes past the pay button's checks; Cancel only dismisses.
        if (payConfirmDialog == null) {
            payConfirmDialog = new ConfirmDialog(activity, dialogText, new ConfirmDialog.ConfirmPositiveListener() {
                @Override
                public void onPositiveButtonClick() {
                    // 执行
                    payByType();
                    payConfirmDialog.dismiss();
                }

                @Override
                public void onPositiveButtonClick(Dialog dialog) {
                    // not used
                }
            }, new ConfirmDialog.ConfirmNegativeListener() {
                @Override
                public void oNegativeButtonClick() {
                    // 取消
                    payConfirmDialog.dismiss();
                }

                @Override
                public void oNegativeButtonClick(Dialog dialog) {
                    // not used
                }
            });
            payConfirmDialog.setPositiveButtonText("确定");
            payConfirmDialog.setNegativeButtonText("取消");
            payConfirmDialog.setButtonTextColor(R.color.red_text_color);
        }
        if (!payConfirmDialog.isShowing()) {
            payConfirmDialog.show();
        }
    }

    /**
     * 展示钱包支付弹出框
     * 1. 判断钱包可用余额是否大于实际支付金额
     * 2. 校验登录用户信息
     * 3. 设置数据并展示
     */
    private void showWalletPayDialog() {
        // Usable balance is the run sub-total plus the reimburse total. Example: 30 + 20 = 50
        // against a price of 60 shows not_sufficient_funds; a null purse shows the same toast.
        if (null == userPurseInfo || (userPurseInfo.getRunSubTotalAmount() + userPurseInfo.getReimburseTotalAmount()) < practicalPrice) {
            MessageHelper.getInstance().showToast(activity, R.string.not_sufficient_funds);
            return;
        }

        // Without a logged-in user the dialog is not shown and no message appears.
        if (null == getLoginUser() || null == getLoginUser().getUser()) {
            return;
        }

        if (payPwdDialog == null) {
            payPwdDialog = new DialogInputPaymentPwd(activity, new DialogInputPaymentPwd.PositiveButtonListener() {
                @Override
                public void onPositiveButtonClick(String paymentPwd, int paymentType) {
                    showLoadingDialog("支付中...");
                    // The password is SHA-256 hashed before it is sent; the reply is selectId 9.
                    requestClient.POST("v1.0/wallet/payByWalletPaymentPlat", new ReqPaymentObj(orderId + "", StringUtils.encodeToSHA256(paymentPwd), paymentType + ""));
                    payPwdDialog.dismiss();
                }
            }, new DialogInputPaymentPwd.NegativeButtonListener() {
                @Override
                public void oNegativeButtonClick() {
                    payPwdDialog.dismiss();
                }
            });
        }

        // Balance and price are pushed on every call, so a reused dialog shows current values.
        payPwdDialog.setDataToDialog(userPurseInfo, practicalPrice);
        if (!payPwdDialog.isShowing()) {
            Size size = Application.instance.getScreentSize();
            payPwdDialog.getWindow().setLayout((int) (size.getWidth() * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
            payPwdDialog.show();
        }
    }

    /**
     * 展示线下现金支付弹出框
     */
    private void showOfflineCashDialog() {
        // Posts to the same wallet path as the wallet dialog but with the fixed type "8", so
        // success also ends in selectId 9.
        if (null == getLoginUser() || null == getLoginUser().getUser()) {
            return;
        }

        if (offlineCashPwdDialog == null) {
            offlineCashPwdDialog = new DialogInputOfflineCashPayPwd(activity, new DialogInputOfflineCashPayPwd.PositiveButtonListener() {
                @Override
                public void onPositiveButtonClick(String paymentPwd) {
                    showLoadingDialog("支付中...");
                    requestClient.POST("v1.0/wallet/payByWalletPaymentPlat", new ReqPaymentObj(orderId + "", StringUtils.encodeToSHA256(paymentPwd), "8"));
                    offlineCashPwdDialog.dismiss();
                }
            }, new DialogInputOfflineCashPayPwd.NegativeButtonListener() {
                @Override
                public void oNegativeButtonClick() {
                    offlineCashPwdDialog.dismiss();
                }
            });
        }

        offlineCashPwdDialog.setDataToDialog(practicalPrice);
        if (!offlineCashPwdDialog.isShowing()) {
            Size size = Application.instance.getScreentSize();
            offlineCashPwdDialog.getWindow().setLayout((int) (size.getWidth() * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
            offlineCashPwdDialog.show();
        }
    }

    /**
     * 显示补贴规则说明
     */
    private void showSubsidyRuleDesc(String descTitle, String descContent) {
        // Title and content are set when the dialog is built and again each time it is reshown.
        if (subsidyDescDialog == null) {
            // Built at 70% of the screen width; a later call while it is showing keeps the current
            // text.
            View dialogView = LayoutInflater.from(activity).inflate(R.layout.fragment_subsidy_rule_desc_dialog, null, false);

            TextView descTitleTextView = (TextView) dialogView.findViewById(R.id.descTitleTextView);
            descTitleTextView.setText(descTitle);
            TextView descContentTextView = (TextView) dialogView.findViewById(R.id.descContentTextView);
            descContentTextView.setText(descContent);

            TextView closeTextView = (TextView) dialogView.findViewById(R.id.closeTextView);
            closeTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    subsidyDescDialog.dismiss();
                }
            });

            subsidyDescDialog = new AlertDialog.Builder(activity).setView(dialogView).create();
            subsidyDescDialog.getWindow().setWindowAnimations(R.style.DialogFadeAnimation);
            subsidyDescDialog.getWindow().setBackgroundDrawableResource(R.drawable.btn_radius_rectangle_white_normal);
            Size size = Application.instance.getScreentSize();
            subsidyDescDialog.getWindow().setLayout((int) (size.getWidth() * 0.7), ViewGroup.LayoutParams.WRAP_CONTENT);
            subsidyDescDialog.show();
        } else if (!subsidyDescDialog.isShowing()) {
            ((TextView) subsidyDescDialog.findViewById(R.id.descTitleTextView)).setText(descTitle);
            ((TextView) subsidyDescDialog.findViewById(R.id.descContentTextView)).setText(descContent);
            subsidyDescDialog.show();
        }
    }

    @Subscribe
    public void onEventMainThread(PayResultEvent event) {
        if (null != event) {
            switch (event.getPayType()) {
                case BOC_PAY:
                    // 通过接口查询是否支付成功
                    switch (event.getPayStatus()) {
                        case PAY_BACK:
                        case PAY_SUCCESS:
                        case PAY_FAIL:
                            showLoading();
                            queryPayStatus();
                            break;
                        default:
                            break;
                    }
                    break;
                case POS_PAY:
                    showLoading();
                    queryPayStatus();
                    break;
                default:
                    break;
            }
        }
    }
}
