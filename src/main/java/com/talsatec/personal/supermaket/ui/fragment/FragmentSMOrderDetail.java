/*
 * Shows one supermarket order passed in through the fragment arguments and lets the user act on it
 * according to its status. newInstance stores the order in the Bundle, and onActivityCreated reads
 * it back and looks up every view. bindOrderInfo then fills in prices, contact details, times,
 * payment method and note, and finally calls updateActionButtons to decide which buttons appear. A
 * click is routed by the button's visible label. Cancelling, confirming receipt and refunding post
 * to the supermarket server and report back through onNetworkResponse as request types 1012, 1013
 * and 1014. Continuing payment writes static fields on FragmentPaymentMode and opens
 * ActivityPaymentDetail; a successful action shows a toast and finishes the host activity, while a
 * failed one shows a toast and keeps the screen open.
 */
package com.talsatec.personal.supermaket.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsatec.personal.R;
import com.talsatec.personal.api.ServerConfig;
import com.talsatec.personal.constant.Constants;
import com.talsatec.personal.fragment.FragmentBaseCompat;
import com.talsatec.personal.model.LoginUser;
import com.talsatec.personal.model.UserPersonAuthInfo;
import com.talsatec.personal.api.HttpRequester;
import com.talsatec.personal.api.result.HttpUtils;
import com.talsatec.personal.api.result.NetworkResponse2;
import com.talsatec.personal.supermaket.model.OrderDetailBean;
import com.talsatec.personal.supermaket.ui.activity.ActivityOrderDetail;
import com.talsatec.personal.supermaket.util.H5DataUtil;
import com.talsatec.personal.supermaket.util.MyHashMap;
import com.talsatec.personal.ui.ActivityPaymentDetail;
import com.talsatec.personal.ui.ActivityPersonInformation;
import com.talsatec.personal.ui.FragmentBase;
import com.talsatec.personal.ui.FragmentPaymentMode;
import com.talsatec.personal.ui.customeview.GoodListLayoutManage;
import com.talsatec.personal.ui.customeview.OverSrollView;
import com.talsatec.personal.util.ActivityNavigator;
import com.talsatec.personal.util.ImageUtils;
import com.talsatec.personal.util.LogUtils;
import com.talsatec.personal.util.MessageHelper;
import com.talsatec.personal.wigdet.CommonInputDialog;
import com.talsatec.personal.wigdet.LoadingDialog;
import com.talsatec.personal.wigdet.MentionDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as click listener for the action buttons and as HttpUtils.ResponseCallback, so the
 * anonymous request callbacks below can send every result into the one onNetworkResponse method.
 */
public class FragmentSMOrderDetail extends FragmentBaseCompat implements View.OnClickListener, HttpUtils.ResponseCallback {
    /**
     * Log tag passed to LogUtils when formatting the order times throws.
     */
    private String TAG = "FragmentSMOrderDetail";

    private View rootView;
    /**
     * Assigned only in onActivityCreated from the "order" argument. The views are wired up only
     * when it is non-null, so every later method reads it without checking.
     */
    OrderDetailBean orderDetail;

    private View shopNameContainer;
    private TextView shopNameView;
    private View discountContainer;
    private TextView discountView;
    private TextView orderTotalPriceView;
    private TextView discountPriceView;
    private TextView realityTotalPriceView;
    private TextView receivePersonNameView;
    private TextView phoneView;
    private View addressContainer;
    private TextView addressView;
    private View orderPaymentTimeContainer;
    private TextView orderPaymentTimeView;
    private TextView orderHopeTimeLeftView;
    private TextView orderHopeTimeView;
    private View orderReceivingTimeContainer;
    private TextView orderReceivingTimeView;
    private View paymentModeContainer;
    private TextView paymentModeView;
    private TextView orderNumberView;
    private View remarkContainer;
    private TextView remarkView;
    private TextView refundRemarkView;

    /**
     * All three buttons start hidden. updateActionButtons shows some of them and sets labels that
     * onClick later matches word for word.
     */
    private View orderDetailBtnContainer;
    private Button twoGreenButton;
    private Button twoRedButton;
    private Button oneRedButton;

    private LoadingDialog loadingDialog;

    /**
     * The order bean goes into the Bundle as a Serializable under "order", which is the key
     * onActivityCreated reads back, so the bean must stay serializable.
     */
    public static FragmentSMOrderDetail newInstance(OrderDetailBean orderDetail, int orderType) {

        FragmentSMOrderDetail fragment = new FragmentSMOrderDetail();
        Bundle args = new Bundle();

        args.putSerializable("order", orderDetail);
        args.putInt("order_type", orderType);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the container attaches the view itself. rootView is kept
        // because every lookup happens later, in onActivityCreated.
        rootView = inflater.inflate(R.layout.fragment_super_market_order_detail, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getArguments is null when the fragment was not built through newInstance. Then
        // orderDetail stays null, the whole setup below is skipped, and the inflated layout shows
        // no order data.
        Bundle args = getArguments();
        if (args != null) {
            orderDetail = (OrderDetailBean)args.get("order");
        }
        if (orderDetail != null) {
            // The goods list is shown only when it has at least one item. Otherwise the
            // RecyclerView keeps the visibility the layout gives it and gets no adapter.
            if (orderDetail.getSupermarketGoods() != null && orderDetail.getSupermarketGoods().size() > 0) {
                RecyclerView goodsListView = (RecyclerView) rootView.findViewById(R.id.goodsListView);

                goodsListView.setVisibility(View.VISIBLE);
                goodsListView.setLayoutManager(new GoodListLayoutManage(this.getActivity(), 1, true));
                goodsListView.setAdapter(new GoodListAdapter(orderDetail.getSupermarketGoods()));
            }
            //解决活动内容区域不能滑动到顶部的问题
            final View mView = rootView.findViewById(R.id.viewContainer);
            final OverSrollView mSrollView = (OverSrollView)rootView.findViewById(R.id.bounceScrollViewContainer);
            // The post runs after the pending layout pass, so scrollTo(0, 0) resets whatever
            // scroll offset the filled-in content leaves behind.
            mView.post(new Runnable() {

                @Override
                public void run() {
                    mSrollView.scrollTo(0, 0);
                }
            });

            shopNameContainer = rootView.findViewById(R.id.shopNameContainer);
            shopNameView = (TextView)rootView.findViewById(R.id.shopNameView);
            ImageView shopNameImageView = (ImageView)rootView.findViewById(R.id.shopNameImageView);
            // The arrow and discount icons are local drawables loaded through ImageLoader from a
            // resource URI, using the shared display options.
            ImageLoader.getInstance().displayImage(ImageUtils.generateLocalResImgUri(R.drawable.arrow_small), shopNameImageView, ImageUtils.getDisplayImageOptions());
            discountContainer = rootView.findViewById(R.id.discountContainer);
            discountView = (TextView)rootView.findViewById(R.id.discountView);
            ImageView discountMoneyImageView = (ImageView)rootView.findViewById(R.id.discountMoneyImageView);
            ImageLoader.getInstance().displayImage(ImageUtils.generateLocalResImgUri(R.drawable.discount_icon), discountMoneyImageView, ImageUtils.getDisplayImageOptions());
            orderTotalPriceView = (TextView)rootView.findViewById(R.id.orderTotalPriceView);
            discountPriceView = (TextView)rootView.findViewById(R.id.discountPriceView);
            realityTotalPriceView = (TextView)rootView.findViewById(R.id.realityTotalPriceView);
            receivePersonNameView = (TextView)rootView.findViewById(R.id.receivePersonNameView);
            phoneView = (TextView)rootView.findViewById(R.id.phoneView);
            addressContainer = rootView.findViewById(R.id.addressContainer);
            addressView = (TextView)rootView.findViewById(R.id.addressView);
            orderPaymentTimeContainer = rootView.findViewById(R.id.orderPaymentTimeContainer);
            orderPaymentTimeView = (TextView)rootView.findViewById(R.id.orderPaymentTimeView);
            orderHopeTimeLeftView = (TextView) rootView.findViewById(R.id.orderHopeTimeLeftView);
            orderHopeTimeView = (TextView)rootView.findViewById(R.id.orderHopeTimeView);
            orderReceivingTimeContainer = rootView.findViewById(R.id.orderReceivingTimeContainer);
            orderReceivingTimeView = (TextView)rootView.findViewById(R.id.orderReceivingTimeView);
            paymentModeContainer = rootView.findViewById(R.id.paymentModeContainer);
            paymentModeView = (TextView)rootView.findViewById(R.id.paymentModeView);
            orderNumberView = (TextView)rootView.findViewById(R.id.orderNumberView);
            remarkContainer = rootView.findViewById(R.id.remarkContainer);
            remarkView = (TextView)rootView.findViewById(R.id.remarkView);
            View refundRemarkContainer = rootView.findViewById(R.id.refundRemarkContainer);
            // The refund remark row is always hidden on this screen, whatever the order status.
            refundRemarkContainer.setVisibility(View.GONE);
            refundRemarkView = (TextView)rootView.findViewById(R.id.refundRemarkView);

            orderDetailBtnContainer = rootView.findViewById(R.id.orderDetailBtnContainer);
            twoGreenButton = (Button)rootView.findViewById(R.id.orderDetailTwoGreenBtn);
            twoGreenButton.setOnClickListener(this);
            twoRedButton = (Button)rootView.findViewById(R.id.orderDetailTwoRedBtn);
            twoRedButton.setOnClickListener(this);
            oneRedButton = (Button)rootView.findViewById(R.id.orderDetailOneRedBtn);
            oneRedButton.setOnClickListener(this);

            // Hiding every button before binding means a status that updateActionButtons does not
            // list still shows none of them.
            twoGreenButton.setVisibility(View.GONE);
            twoRedButton.setVisibility(View.GONE);
            oneRedButton.setVisibility(View.GONE);

            // Binding runs last because it writes into every field looked up above.
            bindOrderInfo();
        }
    }

    /**
     * Chooses the visibility of each row from the order: the discount row needs a positive coupon
     * price, the address needs order type 1, and the payment and receiving times need a non-zero
     * timestamp. The remark needs a non-empty note. Prices are turned into text by string
     * concatenation, so they show in Java's default number format with no currency sign.
     */
    private void bindOrderInfo() {
        shopNameContainer.setOnClickListener(this);
        shopNameView.setText(orderDetail.getStorageName());
        // A coupon price of 5 shows the row with "5". A coupon price of 0 or below hides the row,
        // but discountPriceView below still shows the raw value.
        if (orderDetail.getCouponPrice() > 0) {
            discountContainer.setVisibility(View.VISIBLE);
            discountView.setText(orderDetail.getCouponPrice() + "");
        } else {
            discountContainer.setVisibility(View.GONE);
        }
        orderTotalPriceView.setText(orderDetail.getOrderPrice() + "");
        discountPriceView.setText(orderDetail.getCouponPrice() + "");
        realityTotalPriceView.setText(orderDetail.getPaymentPrice() + "");
        receivePersonNameView.setText(orderDetail.getReceivingName());
        phoneView.setText(orderDetail.getReceivingPhone());
        // The address row is hidden first and shown again only for order type 1, so any other
        // type, including 2, gets no address.
        addressContainer.setVisibility(View.GONE);
        if (orderDetail.getOrderType() == 1) {
            addressContainer.setVisibility(View.VISIBLE);
            addressView.setText(orderDetail.getReceivingAddress());
        }
        try {
            // One formatter serves all three timestamps, which are treated as epoch milliseconds.
            // If anything in the block throws, the exception is logged and the remaining time rows
            // are skipped, keeping whatever state the layout gave them.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // A pay time of 0 marks the order as unpaid and hides this row. The payment-mode text
            // below is cleared by the same test.
            if (0l != orderDetail.getPayTime()) {
                orderPaymentTimeContainer.setVisibility(View.VISIBLE);
                orderPaymentTimeView.setText(simpleDateFormat.format(new java.sql.Date(orderDetail.getPayTime())));
            } else {
                orderPaymentTimeContainer.setVisibility(View.GONE);
            }
            // For order type 2 the label beside the expected time is replaced with a different
            // string resource. Other types keep the layout's label.
            if (orderDetail.getOrderType() == 2) {
                orderHopeTimeLeftView.setText(R.string.order_detail_hope_time_left);
            }
            // The expected time is always formatted, with no zero check. A value of 0 renders as
            // the epoch in the device's time zone.
            orderHopeTimeView.setText(simpleDateFormat.format(new java.sql.Date(orderDetail.getExpectedTime())));
            if (orderDetail.getCompleteTime() != 0l) {
                orderReceivingTimeContainer.setVisibility(View.VISIBLE);
                orderReceivingTimeView.setText(simpleDateFormat.format(new java.sql.Date(orderDetail.getCompleteTime())));
            } else {
                orderReceivingTimeContainer.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, e);
        }
        // The container is made visible first, so an unpaid order shows an empty payment row. Only
        // pay type 0 on a paid order hides it.
        paymentModeContainer.setVisibility(View.VISIBLE);
        if (orderDetail.getPayTime() == 0l) {
            paymentModeView.setText("");
        } else {
            // Pay types map to fixed labels. -1 and any unlisted value both show the quick-payment
            // label, 1 to 5 each have their own label, and 0 hides the row. For example, a paid
            // order with pay type 7 falls to default and reads as quick payment.
            switch (orderDetail.getPayType()) {
                case -1:
                    paymentModeContainer.setVisibility(View.VISIBLE);
                    paymentModeView.setText("快捷付款");
                    break;
                case 1:
                    paymentModeContainer.setVisibility(View.VISIBLE);
                    paymentModeView.setText("支付宝付款");
                    break;
                case 2:
                    paymentModeContainer.setVisibility(View.VISIBLE);
                    paymentModeView.setText("微信付款");
                    break;
                case 3:
                    paymentModeContainer.setVisibility(View.VISIBLE);
                    paymentModeView.setText("分润消费");
                    break;
                case 4:
                    paymentModeContainer.setVisibility(View.VISIBLE);
                    paymentModeView.setText("补贴消费");
                    break;
                case 5:
                    paymentModeContainer.setVisibility(View.VISIBLE);
                    paymentModeView.setText("退款消费");
                    break;
                case 0:
                    paymentModeContainer.setVisibility(View.GONE);
                    break;
                default:
                    paymentModeContainer.setVisibility(View.VISIBLE);
                    paymentModeView.setText("快捷付款");
                    break;
            }
        }
        // The order number shown is the dmId. The action requests send a different value, the
        // order string ID.
        orderNumberView.setText(orderDetail.getDmId() + "");
        if (!TextUtils.isEmpty(orderDetail.getNote())) {
            remarkContainer.setVisibility(View.VISIBLE);
            remarkView.setText(orderDetail.getNote());
        } else {
            remarkContainer.setVisibility(View.GONE);
        }

        // Called last so the buttons match the status of the bean that was just bound.
        updateActionButtons();
    }

    // the action buttons shown depend on the order status
    final void updateActionButtons() {
        // Resets the bar to visible and all buttons to hidden before the switch, so repeated calls
        // leave nothing behind. Statuses 1, 4, 5 and 8 show buttons, and 0, 2, 3, 6, 7 and 9 hide
        // the whole bar. Any other value leaves the bar visible but empty. The labels set here are
        // the exact strings onClick compares, so changing one means changing the other.
        orderDetailBtnContainer.setVisibility(View.VISIBLE);
        twoGreenButton.setVisibility(View.GONE);
        oneRedButton.setVisibility(View.GONE);
        twoRedButton.setVisibility(View.GONE);

        switch (orderDetail.getOrderStatus()) {
            case 0:
                orderDetailBtnContainer.setVisibility(View.GONE);
                break;
            case 1:
                // Status 1 shows continue payment on the green button and cancel order on the red
                // one.
                twoGreenButton.setVisibility(View.VISIBLE);
                twoGreenButton.setText("继续付款");
                twoRedButton.setVisibility(View.VISIBLE);
                twoRedButton.setText("取消订单");
                break;
            case 2:
                orderDetailBtnContainer.setVisibility(View.GONE);
                break;
            case 3:
                orderDetailBtnContainer.setVisibility(View.GONE);
                break;
            case 4:
                // Statuses 4 and 8 share the same pair: confirm receipt on green and request a
                // refund on red.
                twoGreenButton.setVisibility(View.VISIBLE);
                twoGreenButton.setText("确认收货");
                twoRedButton.setVisibility(View.VISIBLE);
                twoRedButton.setText("申请退款");
                break;
            case 5:
                // Status 5 shows only the cancel button. It goes through the same confirmation
                // dialog as status 1.
                twoRedButton.setVisibility(View.VISIBLE);
                twoRedButton.setText("取消订单");
                break;
            case 7:
                orderDetailBtnContainer.setVisibility(View.GONE);
                break;
            case 6:
                orderDetailBtnContainer.setVisibility(View.GONE);
                break;
            case 8:
                twoGreenButton.setVisibility(View.VISIBLE);
                twoGreenButton.setText("确认收货");
                twoRedButton.setVisibility(View.VISIBLE);
                twoRedButton.setText("申请退款");
                break;
            case 9:
                orderDetailBtnContainer.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Both action buttons share one branch and are told apart by their trimmed text, not their
        // id, because updateActionButtons reuses each button for different actions.
        switch (v.getId()) {
            case R.id.orderDetailTwoGreenBtn:
            case R.id.orderDetailTwoRedBtn:
                if (v instanceof Button) {
                    Button button = (Button)v;
                    String btnName = button.getText().toString().trim();
                    if (btnName.equals("取消订单")) {
                        MentionDialog.newInstance(this.getActivity()).
                                showAMentionDialog("",
                                        "", "", "确定取消此订单吗？", new MentionDialog.IAlertDialogListener() {
                                    @Override
                                    public void onDialogConfirm() {
                                        // Confirming posts action 1, the cancel endpoint. The
                                        // dialog's other callback does nothing, so declining
                                        // leaves the order as it is.
                                        postOrderAction(1);
                                    }

                                    @Override
                                    public void onDialogAplipy() {

                                    }
                                });
                    } else if (btnName.equals("继续付款")) {
                        // Continue payment needs a non-empty order string ID, and Long.valueOf
                        // throws NumberFormatException if that ID is not a decimal number. The
                        // order reaches the payment screen only through the static fields on
                        // FragmentPaymentMode, so they are written before the activity starts. The
                        // intent carries just this activity's class name under "from_page".
                        if (orderDetail != null && !TextUtils.isEmpty(orderDetail.getOrderStringID())) {
                            FragmentPaymentMode.orderId = Long.valueOf(orderDetail.getOrderStringID());
                            FragmentPaymentMode.dmId = orderDetail.getSellerId();
                            FragmentPaymentMode.paymentFrom = 2;
                            Intent intent = new Intent();
                            intent.putExtra("from_page", this.getActivity().getClass().getName());
                            ActivityNavigator.gotoActivity(this.getActivity(), ActivityPaymentDetail.class, intent);
                        }
                    } else if (btnName.equals("申请退款")) {
                        // A refund first asks for a reason. The request is sent from the dialog's
                        // confirm callback, not from here.
                        showRefundDialog();
                    } else if (btnName.equals("确认收货")) {
                        // Confirming receipt posts at once, with no confirmation dialog.
                        postOrderAction(3);
                    }
                }
                break;
        }
    }

    /**
     * Shows the host's loading dialog; the cast throws ClassCastException unless the host is
     * ActivityOrderDetail. It then POSTs the cached login user's dmId and the order string ID to
     * the endpoint chosen by actionType: 1 cancels, 2 returns, 3 confirms. An actionType outside 1
     * to 3 leaves url empty, and the request is still sent.
     */
    private void postOrderAction(final int actionType) {
        ((ActivityOrderDetail)getActivity()).showLoadingDialog();
        String url = "";
        MyHashMap<String, String> params = new MyHashMap<>();
        params.put("userId", "" + H5DataUtil.getCachedLoginUser().getUser().getDmId());
        params.put("orderId", orderDetail.getOrderStringID());
        switch (actionType) {
            case 1:
                url = "headOrder/order/cancelOrder";
                break;
            case 2:
                url = "headOrder/order/returnOrder";
                break;
            case 3:
                url = "headOrder/order/confirmOrder";
                break;
        }
        new HttpRequester(new HttpRequester.RequestCallback() {
            @Override
            public void onRequestComplete(NetworkResponse2 apiResponse) {
                // handled by onNetworkResponse under the request type of the action
                int requestType = 1014;
                // For example, actionType 1 reports as 1012 and 3 as 1013. Type 2, and any other
                // value, keeps 1014, the type applyRefund uses, so a return posted here shows the
                // refund messages.
                if (actionType == 1) {
                    requestType = 1012;
                } else if (actionType == 3) {
                    requestType = 1013;
                }
                onNetworkResponse(requestType, apiResponse);
            }
        }).POST(ServerConfig.sharedInstance().superMarketServer(), url, true, params);
    }

    /**
     * Kept as a field so onNetworkResponse can dismiss the dialog once any request completes.
     */
    private CommonInputDialog refundDialog;
    private void showRefundDialog() {
        // A new dialog is built on every tap and replaces the previous reference.
        refundDialog = new CommonInputDialog(this.getActivity(), this.getString(R.string.alert_input_apply_refund_reason), new CommonInputDialog.IAlertCommonInputDiaListener() {
            @Override
            public void onInputAlertConfirm(String inputValue) {
                // The reason the dialog returns goes straight into applyRefund as the "reason"
                // parameter.
                applyRefund(inputValue);
            }

            @Override
            public void onInputAlertCancel() {

            }
        });
        refundDialog.show();
    }

    /**
     * Works like postOrderAction with actionType 2, plus a "reason" parameter. It needs the same
     * ActivityOrderDetail host, and its result is always reported as request type 1014.
     */
    private void applyRefund(String inputValue) {
        ((ActivityOrderDetail)getActivity()).showLoadingDialog();
        MyHashMap<String, String> params = new MyHashMap<>();
        params.put("userId", "" + H5DataUtil.getCachedLoginUser().getUser().getDmId());
        params.put("orderId", orderDetail.getOrderStringID());
        params.put("reason", inputValue);
        new HttpRequester(new HttpRequester.RequestCallback() {
            @Override
            public void onRequestComplete(NetworkResponse2 apiResponse) {
                onNetworkResponse(1014, apiResponse);
            }
        }).POST(ServerConfig.sharedInstance().superMarketServer(), "headOrder/order/returnOrder", true, params);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onNetworkResponse(int requestType, NetworkResponse2 apiResponse) {
        if (getActivity() != null) {
            int code = apiResponse.getCode();
            if (code == 0) {
                switch (requestType) {
                    case 30:
                        try {
                            // Type 30 carries the person's authentication record under "authen". A
                            // parsing failure is logged, and then no authentication dialog is
                            // shown.
                            UserPersonAuthInfo authInfo = apiResponse.getObject(apiResponse.getObjectString("authen"), UserPersonAuthInfo.class);
                            handleAuthInfo(authInfo);

                        } catch (Exception ex) {
                            LogUtils.e(ex);
                        }
                        break;
                    case 1012:
                        MessageHelper.getInstance().showToast(getActivity(), R.string.cancel_un_pay_order_success);
                        this.getActivity().finish();
                        break;
                    case 1013:
                        MessageHelper.getInstance().showToast(getActivity(), R.string.confirm_order_success);
                        this.getActivity().finish();
                        break;
                    case 1014:
                        MessageHelper.getInstance().showToast(getActivity(), R.string.apply_refund_success);
                        this.getActivity().finish();
                        break;
                }
            } else {
                switch (requestType) {
                    case 1001:
                        this.dissmissLoadingDialog();
                        Intent intent = new Intent();
                        switch (code) {
                            // For type 1001, codes 100082 and 100083 show no toast. Every other
                            // failure code shows the user-data failure message.
                            case 100082:
                            case 100083:
                                break;
                            default:
                                MessageHelper.getInstance().showToast(getActivity(), R.string.get_main_page_user_data_fail);
                                break;
                        }
                        break;
                    case 1012:
                        MessageHelper.getInstance().showToast(getActivity(), R.string.cancel_un_pay_order_fail);
                        break;
                    case 1013:
                        MessageHelper.getInstance().showToast(getActivity(), R.string.confirm_order_fail);
                        break;
                    case 1014:
                        MessageHelper.getInstance().showToast(getActivity(), R.string.apply_refund_fail);
                        break;
                    default:
                        MessageHelper.getInstance().showToast(this.getActivity(),
                                Constants.ERROR_CODE_MESSAGES.get(apiResponse.getCode()));
                        break;
                }
            }

            // These dismissals run after both success and failure, so the loading and refund
            // dialogs close even when the activity is about to finish.
            this.dissmissLoadingDialog();

            if (loadingDialog!=null) {
                loadingDialog.dismiss();
            }
            if (refundDialog != null) {
                refundDialog.dismiss();
            }
        }
    }

    /**
     * Turns the apply status into a dialog, treating a null record as -1. Status 1 updates the
     * cached login user, opens the payment screen and returns with no dialog. Status -1 shows two
     * buttons, where the positive button opens ActivityPersonInformation, and 0 and 2 show one
     * button that only closes the dialog. Any other status leaves the message and button text null
     * and still shows the dialog.
     */
    private void handleAuthInfo(final UserPersonAuthInfo authInfo) {
        int authen = -1;
        if (authInfo != null) {
            authen = authInfo.getApplyStatus();
        }

        String message = null;
        String positiveBtnText = null;
        String negativeBtnText = null;
        boolean isShowPositiveBtn = false;

        switch (authen) {
            //未提交
            case -1:
                message = this.getString(R.string.alert_person_auth);
                positiveBtnText = "返回";
                negativeBtnText = "认证";
                isShowPositiveBtn = true;
                break;
            //待审核
            case 0:
                message = "认证信息正在认证中，不能进行购买操作";
                negativeBtnText = "返回";
                break;
            //通过
            case 1:
                LoginUser loginUser = H5DataUtil.getCachedLoginUser();
                if (loginUser != null) {
                    // The approved record is stored on the cached user and marked with new
                    // authentication 1. It is then placed in the static FragmentBase.loginUser
                    // before saveLoginUser is called.
                    loginUser.getUser().setUserPersion(authInfo);
                    loginUser.getUser().setNewAuthen(1);
                    FragmentBase.loginUser = loginUser;
                    FragmentBase.saveLoginUser();
                    if (orderDetail != null) {
                        // Unlike continue payment, this path uses the order dmId as orderId and
                        // also sets orderType. It opens the payment-mode fragment by its ID
                        // through the intent.
                        FragmentPaymentMode.orderId = Long.valueOf(orderDetail.getDmId());
                        FragmentPaymentMode.dmId = orderDetail.getSellerId();
                        FragmentPaymentMode.paymentFrom = 2;
                        FragmentPaymentMode.orderType = orderDetail.getOrderType();
                        Intent intent = new Intent();
                        intent.putExtra("beingOpenedFragmentID", Constants.FRAGMENT_IDS.PAYMENT_MODE);
                        ActivityNavigator.gotoActivity(this.getActivity(), ActivityPaymentDetail.class, intent);
                    }
                }
                return;
            //不通过
            case 2:
                message = "提交的认证信息验证失败, 不能进行购买操作";
                negativeBtnText = "返回";
                break;
        }

        // One listener serves both buttons, but only the positive button acts. It opens person
        // information and tags it with this screen's fragment ID under "fromPage".
        DialogInterface.OnClickListener dialogClick = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (DialogInterface.BUTTON_POSITIVE == which) {
                    Intent intent = new Intent();
                    intent.putExtra("fromPage", Constants.FRAGMENT_IDS.SUPERMARKET_ORDER_DETAIL);
                    ActivityNavigator.gotoActivity(FragmentSMOrderDetail.this.getActivity(), ActivityPersonInformation.class, intent);
                }
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity())
                .setTitle(R.string.tips)
                .setMessage(message)
                .setNegativeButton(negativeBtnText, dialogClick);
        if (isShowPositiveBtn) {
            builder.setPositiveButton(positiveBtnText, dialogClick);
        }
        AlertDialog alertDialog = builder.create();
        // Not cancelable, so the user has to press a button to close it.
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Read-only adapter over the order's goods. A null list is replaced with an empty one, so
     * getItemCount and the bounds check always have a list to read.
     */
    class GoodListAdapter extends RecyclerView.Adapter {
        private List<OrderDetailBean.SupermarketGoodsBean> goods = null;

        public GoodListAdapter(List<OrderDetailBean.SupermarketGoodsBean> list) {
            this.goods = list;
            if (goods == null) {
                goods = new ArrayList<>();
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(FragmentSMOrderDetail.this.getContext()).inflate(R.layout.fragment_person_order_detail_good_list_item, parent, false);
            return new GoodItemViewHolder(itemView);
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Positions past the end of the list are skipped, and such a holder keeps its previous
            // or layout text.
            if (position < goods.size()) {
                GoodItemViewHolder gItemViewHolder = (GoodItemViewHolder) holder;
                OrderDetailBean.SupermarketGoodsBean item = goods.get(position);

                gItemViewHolder.nameView.setText(item.getGoodsName());
                // For example, goodsNum 3 and goodsPrice 12.5 show "x3" and "¥12.5". The price is
                // shown as given, not multiplied by the count.
                gItemViewHolder.countView.setText("x" + item.getGoodsNum());
                gItemViewHolder.totalPriceView.setText("¥" + item.getGoodsPrice());
            }
        }

        @Override
        public int getItemCount() {
            return goods.size();
        }
    }

    /**
     * Holds the three text views of one goods row, looked up once, so binding does no view
     * lookups.
     */
    class GoodItemViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView countView;
        TextView totalPriceView;

        public GoodItemViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView)itemView.findViewById(R.id.goodNameView);
            countView = (TextView)itemView.findViewById(R.id.goodCountView);
            totalPriceView = (TextView)itemView.findViewById(R.id.goodTotalPriceView);
        }
    }
}
