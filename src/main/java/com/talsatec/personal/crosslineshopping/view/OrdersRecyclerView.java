/*
 * Shows a paged, pull-to-refresh list of the user's orders and runs the order actions behind it.
 * getOrders asks for one page using pageIndex and the optional status filter. onRequestSuccess,
 * the HttpRequester callback, moves pageIndex, appends the results to orders, and sets lastPage
 * once a page comes back empty; onLoadMore checks lastPage before asking again.
 * onBindBaseViewHolder maps each order's status code to a label and action buttons, whose clicks
 * open confirmation or refund dialogs. Those dialogs post cancel, confirm-receipt or refund
 * requests, and a successful reply calls onRefreshing to reload from page 1.
 */
package com.talsatec.personal.crosslineshopping.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsatec.personal.R;
import com.talsatec.personal.activity.ActivityCompatBridge;
import com.talsatec.personal.api.ApiConfig;
import com.talsatec.personal.api.HttpCallbacks;
import com.talsatec.personal.api.HttpRequester;
import com.talsatec.personal.crosslineshopping.activity.ActivityOrderDetail;
import com.talsatec.personal.crosslineshopping.adapter.OrderGoodsExpandAdapter;
import com.talsatec.personal.crosslineshopping.bean.model.HtOrderGoodsView;
import com.talsatec.personal.crosslineshopping.bean.model.HtOrderView;
import com.talsatec.personal.crosslineshopping.bean.request.ApplyRefundRequest;
import com.talsatec.personal.crosslineshopping.bean.request.CancalHtOrderRequest;
import com.talsatec.personal.crosslineshopping.bean.request.GetOrderListRequest;
import com.talsatec.personal.model.response.ResObj;
import com.talsatec.personal.ui.customeview.PullToRefreshRecyclerView;
import com.talsatec.personal.ui.customeview.RoundedTextView;
import com.talsatec.personal.util.MessageHelper;
import com.talsatec.personal.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表
 */

public class OrdersRecyclerView extends PullToRefreshRecyclerView<HtOrderView> implements HttpCallbacks.RequestCallback {
    /**
     * Next page to request, counted from 1. onRequestSuccess raises it after a non-empty page and
     * lowers it after an empty one, and onRefreshing puts it back to 1.
     */
    private int pageIndex = 1;
    /**
     * Null until a page comes back empty or without a list. From then on it holds the lowered
     * pageIndex, and onLoadMore stops fetching while the two are equal.
     */
    private Integer lastPage;
    /**
     * Backing list handed to the base class through setDatas; the positions given to
     * onBindBaseViewHolder index into it.
     */
    private List<HtOrderView> orders;
    private Context context;
    private HttpRequester httpClient;
    /**
     * Optional order-status filter; when it is null, getOrders does not call setOrderStatus.
     */
    private Integer status;

    public OrdersRecyclerView(Context context) {
        this(context, null);
    }

    /**
     * HttpRequester gets this view as its callback, so every request's result comes back through
     * onRequestSuccess or onRequestError.
     */
    public OrdersRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        httpClient = new HttpRequester(this);
        orders = new ArrayList<>();
    }

    /**
     * Takes effect on the next getOrders call; setting it does not reload the list.
     */
    public void setStatus(Integer status) {
        this.status = status;
    }

    /**
     * Requests the page in pageIndex without changing it. pageIndex only moves when the reply
     * reaches onRequestSuccess, so two calls made before a reply ask for the same page twice.
     */
    public void getOrders() {
        GetOrderListRequest requst = new GetOrderListRequest();
        requst.setPageIndex(String.valueOf(pageIndex));
        if (status != null) {
            requst.setOrderStatus(String.valueOf(status));
        }
        httpClient.GET(ApiConfig.BASE_URL, REQ_URL_GET_ORDERLIST, requst);
    }

    /**
     * Posts the order id to the cancel endpoint; onRequestSuccess shows the outcome as a toast.
     */
    private void cancelOrder(String orderId) {
        CancalHtOrderRequest requst = new CancalHtOrderRequest();
        requst.setHtOrderId(orderId);
        httpClient.POST(ApiConfig.BASE_URL, REQ_URL_POST_CANCLE_ORDER, requst);
    }

    /**
     * Builds the same request type as cancelOrder with only the order id set, but posts it to the
     * confirm-receipt endpoint.
     */
    private void confirmReceipt(String orderId) {
        CancalHtOrderRequest requst = new CancalHtOrderRequest();
        requst.setHtOrderId(orderId);
        httpClient.POST(ApiConfig.BASE_URL, REQ_URL_POST_CONFIRM_RECEIPT, requst);
    }

    /**
     * Returns without sending anything, and without telling the user, when orderId, choice or
     * reason is null or empty. The dialogs check the reason first and show their own toast.
     */
    private void applyRefund(String orderId, String choice, String reason, String images) {
        if (orderId == null || orderId.equals("") || reason == null || reason.equals("") || choice == null || choice.equals("")) {
            return;
        }
        ApplyRefundRequest requst = new ApplyRefundRequest();
        requst.setHtOrderId(orderId);
        requst.setChoice(choice);
        requst.setReason(reason);
        httpClient.POST(ApiConfig.BASE_URL, REQ_URL_POST_APPLY_REFUND, requst);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return super.onTouchEvent(e);
    }

    /**
     * Keeps the given list itself, not a copy, so later addOrders calls and the clear in
     * onRefreshing change the caller's list too.
     */
    public void setOrders(List<HtOrderView> orders) {
        this.orders = orders;
        setDatas(this.orders);
        notifyDataSetChanged();
    }

    /**
     * Appends to the current backing list, then hands it to the base class again before notifying,
     * so the adapter sees the grown list.
     */
    public void addOrders(List<HtOrderView> orders) {
        this.orders.addAll(orders);
        setDatas(this.orders);
        notifyDataSetChanged();
    }

    /**
     * Endpoint paths relative to ApiConfig.BASE_URL; onRequestSuccess compares the returned url
     * against these to tell which request answered.
     */
    private final static String REQ_URL_GET_ORDERLIST = "v1.0/htOrder/getHtOrderList";
    private final static String REQ_URL_POST_CANCLE_ORDER = "v1.0/htOrder/cancelHtOrder";
    private final static String REQ_URL_POST_CONFIRM_RECEIPT = "v1.0/htOrder/userConfirmReceipt";
    private final static String REQ_URL_POST_APPLY_REFUND = "v1.0/htOrder/applyRefund";

    /**
     * Matches url against the four endpoint paths, and each branch returns when done; a url that
     * matches none of them does nothing.
     */
    @Override
    public void onRequestSuccess(String url, ResObj resObj, boolean isEncrypt) {
        if (url.equals(REQ_URL_GET_ORDERLIST)) {
            // Worked example: with pageIndex 3, a non-empty list moves it to 4 for the next load.
            // An empty list moves it back to 2 and sets lastPage to 2, so onLoadMore then sees
            // them equal and stops. An empty first page leaves both at 0.
            if (resObj.getCode() == 0) {
                // A data value that is not a List is handled like an empty page, except that
                // nothing is passed to addOrders.
                if (resObj.getData() instanceof List) {
                    List<HtOrderView> listOrders = (List<HtOrderView>) resObj.getData();
                    if (listOrders.size() > 0) {
                        ++pageIndex;
                    } else {
                        lastPage = --pageIndex;
                    }
                    // An empty list also goes through addOrders, which sets the data and notifies
                    // the adapter again.
                    addOrders(listOrders);
                    setRefreshing(false);
                } else {
                    lastPage = --pageIndex;
                    setRefreshing(false);
                }
            } else {
                // A non-zero code only stops the refresh indicator; pageIndex and lastPage stay
                // unchanged, so the next load asks for the same page again.
                setRefreshing(false);
            }
            return;
        }

        // A successful cancel shows the server message and reloads from page 1 through
        // onRefreshing, so the row shows its new status. A failure shows a fixed retry message
        // rather than the server's message.
        if (url.equals(REQ_URL_POST_CANCLE_ORDER)) {
            if (resObj.getCode() == 0) {
                MessageHelper.getInstance().showToast(context, resObj.getMsg());
                onRefreshing();
            } else {
                MessageHelper.getInstance().showToast(context, "取消订单失败,请重试");
            }
            return;
        }

        // Refund and confirm-receipt replies are handled alike: the server's message is shown
        // either way, and only a zero code reloads the list.
        if (url.equals(REQ_URL_POST_APPLY_REFUND)) {
            if (resObj.getCode() == 0) {
                MessageHelper.getInstance().showToast(context, resObj.getMsg());
                onRefreshing();
            } else {
                MessageHelper.getInstance().showToast(context, resObj.getMsg());
            }
            return;
        }

        if (url.equals(REQ_URL_POST_CONFIRM_RECEIPT)) {
            if (resObj.getCode() == 0) {
                MessageHelper.getInstance().showToast(context, resObj.getMsg());
                onRefreshing();
            } else {
                MessageHelper.getInstance().showToast(context, resObj.getMsg());
            }
            return;
        }

    }

    /**
     * Maps negative status codes to string resources: -2 to the timeout tip, -4 to the
     * network-error tip, and -3, -5 and -6 to the server-busy tip. Any other code shows errorMsg
     * as given. The message is both shown in a dialog and passed to setError.
     */
    @Override
    public void onRequestError(String url, int httpStatusCode, String errorMsg) {
        String message;
        switch (httpStatusCode) {
            case -2:
                message = context.getString(R.string.tip_network_time_out);
                break;
            case -4:
                message = context.getString(R.string.tip_network_error);
                break;
            case -6:
            case -5:
            case -3:
                message = context.getString(R.string.server_busy_retry_later);
                break;
            default:
                message = errorMsg;
                break;
        }

        MessageHelper.getInstance().showDialog(context, message);
        setError(message);
    }

    /**
     * Rebinds one row from orders at position. It gives the nested goods list a fresh adapter and
     * layout manager, sets the status label and buttons, the expand bar and the totals, and makes
     * the whole row open the order detail screen.
     */
    @Override
    public void onBindBaseViewHolder(RecyclerView.ViewHolder holder, int position) {
        final OrderItemViewHolder viewHolder = (OrderItemViewHolder) holder;
        final HtOrderView order = orders.get(position);
        final List<HtOrderGoodsView> emallOrderGoodses = order.getHtOrderGoodsList();
        // The expand state lives only in this adapter instance, so a toggle does not carry over
        // when the row is bound again.
        final OrderGoodsExpandAdapter goodsAdapter = new OrderGoodsExpandAdapter(context, emallOrderGoodses, order.getDmId());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, OrientationHelper.VERTICAL, false);
        viewHolder.goodsRecyclerView.setLayoutManager(linearLayoutManager);
        viewHolder.goodsRecyclerView.setAdapter(goodsAdapter);

        // Status decides the two action buttons. 1 offers cancel and continue payment, 4 and 8
        // offer confirm receipt, 5 offers a cancel that opens the refund dialog, and 0, 2, 3, 6
        // and 7 hide both. Any other code changes no label or button, so those keep whatever the
        // previous bind of this holder set.
        switch (order.getStatus()) {
            case 0: //订单完成
                viewHolder.statusText.setText("已完成");
                viewHolder.cancelButton.setVisibility(GONE);
                viewHolder.continueButton.setVisibility(GONE);
                break;
            case 1: //待付款
                viewHolder.statusText.setText("待付款");
                viewHolder.cancelButton.setVisibility(VISIBLE);
                viewHolder.continueButton.setVisibility(VISIBLE);
                viewHolder.cancelButton.setText("取消订单");
                viewHolder.continueButton.setText("继续付款");

                viewHolder.cancelButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showCancelOrderDialog(order.getDmId());
                    }
                });

                // Opens ActivityCompatBridge with this class name as from_page, operate set to 2,
                // and the order id as order_id.
                viewHolder.continueButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), ActivityCompatBridge.class);
                        intent.putExtra("from_page", OrdersRecyclerView.class.getName());
                        intent.putExtra("operate", 2);
                        intent.putExtra("order_id", order.getDmId());
                        getContext().startActivity(intent);
                    }
                });
                break;
            case 2:
                viewHolder.statusText.setText("退款中");
                viewHolder.cancelButton.setVisibility(GONE);
                viewHolder.continueButton.setVisibility(GONE);
                break;
            case 3: //关闭
                viewHolder.statusText.setText("已关闭");
                viewHolder.cancelButton.setVisibility(GONE);
                viewHolder.continueButton.setVisibility(GONE);
                break;
            case 4: //待用户收货
                viewHolder.statusText.setText("待收货");
                viewHolder.cancelButton.setVisibility(GONE);
                viewHolder.continueButton.setVisibility(VISIBLE);
                viewHolder.continueButton.setText("确认收货");
                viewHolder.continueButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showConfirmReceiptDialog(order.getDmId());
                    }
                });
                break;
            case 5: //待发货
                viewHolder.statusText.setText("待发货");
                viewHolder.cancelButton.setVisibility(VISIBLE);
                viewHolder.continueButton.setVisibility(GONE);
                viewHolder.cancelButton.setText("取消订单");

                // In status 5 the cancel button does not call cancelOrder; it goes through
                // showRefundDialog with 5, which opens the dialog for a refund before shipping.
                viewHolder.cancelButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showRefundDialog(order.getDmId(), 5);
                    }
                });
                break;
            case 6:
                viewHolder.statusText.setText("已关闭");
                viewHolder.cancelButton.setVisibility(GONE);
                viewHolder.continueButton.setVisibility(GONE);
                break;
            case 7:
                viewHolder.statusText.setText("退款中");
                viewHolder.cancelButton.setVisibility(GONE);
                viewHolder.continueButton.setVisibility(GONE);
                break;
            case 8: //待收货
                viewHolder.statusText.setText("待收货");
                viewHolder.cancelButton.setVisibility(GONE);
                viewHolder.continueButton.setVisibility(VISIBLE);
                viewHolder.continueButton.setText("确认收货");

                viewHolder.continueButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showConfirmReceiptDialog(order.getDmId());
                    }
                });
                break;
            default:
                break;
        }

        // The expand bar appears only for orders with more than one item. The count shown is the
        // items beyond the first, so an order with 3 items shows 2.
        if (emallOrderGoodses.size() > 1) {
            viewHolder.expandLayout.setVisibility(VISIBLE);
            // The initial bar comes from the adapter's current flag: the up arrow and collapse
            // text when expanded, and the remaining count and down arrow otherwise.
            if (goodsAdapter.isExpand()) {
                viewHolder.expandText.setText("收起");
                viewHolder.expandCountText.setVisibility(View.GONE);
                viewHolder.expandIcon.setImageResource(R.drawable.cs_icon_up_arrow);
                viewHolder.expandExtraText.setVisibility(View.GONE);
            } else {
                viewHolder.expandText.setText("展开剩余");
                viewHolder.expandCountText.setVisibility(View.VISIBLE);
                viewHolder.expandCountText.setText(String.valueOf(emallOrderGoodses.size() - 1));
                viewHolder.expandIcon.setImageResource(R.drawable.cs_icon_down_arrow);
                viewHolder.expandExtraText.setVisibility(View.VISIBLE);
            }

            // Flips the adapter's expand flag, then redraws the bar from the new flag with the
            // same texts and arrows as the setup above.
            viewHolder.expandLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    goodsAdapter.changeExpand();
                    if (goodsAdapter.isExpand()) {
                        viewHolder.expandText.setText("收起");
                        viewHolder.expandCountText.setVisibility(View.GONE);
                        viewHolder.expandIcon.setImageResource(R.drawable.cs_icon_up_arrow);
                        viewHolder.expandExtraText.setVisibility(View.GONE);
                    } else {
                        viewHolder.expandText.setText("展开剩余");
                        viewHolder.expandCountText.setVisibility(View.VISIBLE);
                        viewHolder.expandCountText.setText(String.valueOf(emallOrderGoodses.size() - 1));
                        viewHolder.expandIcon.setImageResource(R.drawable.cs_icon_down_arrow);
                        viewHolder.expandExtraText.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else {
            viewHolder.expandLayout.setVisibility(GONE);
        }

        // A tap elsewhere on the row opens ActivityOrderDetail with the order id under the key
        // order_id_key.
        viewHolder.itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ActivityOrderDetail.class);
                intent.putExtra("order_id_key", order.getDmId());
                context.startActivity(intent);
            }
        });

        // The item count is the size of the goods list, and the amount is getPayMoney passed
        // through String.valueOf with no further formatting.
        viewHolder.goodsCountText.setText(String.valueOf(emallOrderGoodses.size()));
        viewHolder.amountText.setText(String.valueOf(order.getPayMoney()));
    }

    /**
     * Inflates cs_order_item_update against parent without attaching it, as RecyclerView requires,
     * and wraps it in a holder that looks up its child views once.
     */
    @Override
    public RecyclerView.ViewHolder onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.cs_order_item_update, parent, false);
        RecyclerView.ViewHolder viewHolder = new OrderItemViewHolder(itemView);
        return viewHolder;
    }

    /**
     * Reports the position itself as the view type, so position 5 has type 5.
     */
    @Override
    public int getBaseItemViewType(int position) {
        return position;
    }

    /**
     * Fetches the next page unless an empty page has already set lastPage to the current
     * pageIndex. In that case it turns off load-more and stops the indicator.
     */
    @Override
    public void onLoadMore() {
        if (lastPage == null || pageIndex != lastPage) {
            getOrders();
        } else {
            setCanLoadMore(false);
            setRefreshing(false);
        }
    }

    /**
     * Resets paging, turns load-more back on, and empties the list and shows it empty before
     * asking for page 1. It also runs after each successful cancel, refund or confirm-receipt
     * reply.
     */
    @Override
    public void onRefreshing() {
        pageIndex = 1;
        lastPage = null;
        setCanLoadMore(true);
        orders.clear();
        setOrders(orders);
        getOrders();
    }

    /**
     * Holds a row's child views, found by id once when the holder is made. cancelButton and
     * continueButton are TextViews whose text, visibility and click listener change with the order
     * status.
     */
    static class OrderItemViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout expandLayout;
        TextView statusText;
        RecyclerView goodsRecyclerView;
        TextView expandText;
        TextView expandCountText;
        TextView expandExtraText;
        ImageView expandIcon;
        TextView goodsCountText;
        TextView amountText;
        TextView cancelButton;
        TextView continueButton;

        public OrderItemViewHolder(View itemView) {
            super(itemView);
            expandLayout = (RelativeLayout) itemView.findViewById(R.id.rl_expand);
            statusText = (TextView) itemView.findViewById(R.id.tv_order_status);
            goodsRecyclerView = (RecyclerView) itemView.findViewById(R.id.rv_goods);
            expandText = (TextView) itemView.findViewById(R.id.tv_expand);
            expandCountText = (TextView) itemView.findViewById(R.id.tv_expandSize);
            expandExtraText = (TextView) itemView.findViewById(R.id.tv_expand_extra);
            expandIcon = (ImageView) itemView.findViewById(R.id.iv_expand);
            goodsCountText = (TextView) itemView.findViewById(R.id.tv_goodsSize);
            amountText = (TextView) itemView.findViewById(R.id.tv_amount);
            cancelButton = (TextView) itemView.findViewById(R.id.tv_cancel);
            continueButton = (TextView) itemView.findViewById(R.id.tv_continue);
        }
    }

    /**
     * The negative button only dismisses; the positive button dismisses and then sends cancelOrder
     * with the id as a string.
     */
    private void showCancelOrderDialog(final long orderId) {
        final Dialog dialog = new Dialog(context);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.cs_dialog_cancel_order, null);
        Button btn_left = (Button) view.findViewById(R.id.btn_negative);
        Button btn_right = (Button) view.findViewById(R.id.btn_positive);

        btn_left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btn_right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                cancelOrder(String.valueOf(orderId));
            }
        });

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The no-title feature is requested before setContentView, which Android requires for
        // window features.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setContentView(view);
        dialog.show();
    }

    /**
     * Reuses the cancel dialog layout with a receipt warning as the title and a confirm label on
     * the positive button, which sends confirmReceipt.
     */
    private void showConfirmReceiptDialog(final long orderId) {
        final Dialog dialog = new Dialog(context);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.cs_dialog_cancel_order, null);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_dialog_title);
        Button btn_left = (Button) view.findViewById(R.id.btn_negative);
        Button btn_right = (Button) view.findViewById(R.id.btn_positive);

        tv_title.setText("请您在确认收到货之后再点击确认收货, 否则您可能会钱货两清.");
        btn_right.setText("确认收货");

        btn_left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btn_right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                confirmReceipt(String.valueOf(orderId));
            }
        });

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setContentView(view);
        dialog.show();
    }

    /**
     * Picks the refund dialog by status: 5 (awaiting shipment) opens the not-sent dialog, 4
     * (awaiting receipt) opens the sent dialog, and any other value shows a toast refusing the
     * refund. The bind step calls this only with 5.
     */
    private void showRefundDialog(final Long orderId, int status) {
        if (status == 5) {
            showRefundNotSendDialog(orderId);
        } else if (status == 4) {
            showRefundSentDialog(orderId);
        } else {
            MessageHelper.getInstance().showToast(getContext(), "当前状态不允许退款");
        }
    }

    /**
     * Needs a non-empty reason before it submits; the refund goes out with choice 0 and a null
     * images argument.
     */
    private void showRefundNotSendDialog(final Long orderId) {
        final Dialog dialog = new Dialog(getContext());
        View view = LayoutInflater.from(getContext()).inflate(R.layout.cs_dialog_refund_not_send, null);
        RoundedTextView rtv_close = (RoundedTextView) view.findViewById(R.id.rtv_close);
        Button button = (Button) view.findViewById(R.id.btn_submit);
        final EditText et_reason = (EditText) view.findViewById(R.id.et_refundReason);

        rtv_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (et_reason.getText() == null || StringUtils.isEmpty(et_reason.getText())) {
                    MessageHelper.getInstance().showToast(getContext(), "请输入退款原因");
                    return;
                }

                dialog.dismiss();
                // 发货前申请退款choice为0
                applyRefund(String.valueOf(orderId),
                        String.valueOf(0),
                        String.valueOf(et_reason.getText()),
                        null);
            }
        });

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setContentView(view);
        dialog.show();
    }

    /**
     * Receipt answer chosen in the sent-goods refund dialog: 1 for received, 2 for not received,
     * and null until a radio button is picked. The dialog's dismiss listener sets it back to null
     * so the next dialog starts unanswered.
     */
    private Integer receiveResult;

    /**
     * Needs both a reason and a receipt answer before it submits. The answer becomes the refund
     * choice, so received goods send choice "1" and goods not received send "2".
     */
    private void showRefundSentDialog(final Long orderId) {
        final Dialog dialog = new Dialog(getContext());
        View view = LayoutInflater.from(getContext()).inflate(R.layout.cs_dialog_refund_sended, null);
        RadioGroup rg_received_result = (RadioGroup) view.findViewById(R.id.rg_received_result);
        RoundedTextView rtv_close = (RoundedTextView) view.findViewById(R.id.rtv_close);
        Button button = (Button) view.findViewById(R.id.btn_submit);
        final EditText et_reason = (EditText) view.findViewById(R.id.et_refundReason);

        rg_received_result.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_received_goods:
                        receiveResult = 1;
                        break;
                    case R.id.rb_not_receive_goods:
                        receiveResult = 2;
                        break;
                }
            }
        });

        rtv_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (et_reason.getText() == null || StringUtils.isEmpty(et_reason.getText())) {
                    MessageHelper.getInstance().showToast(getContext(), "请输入退款原因");
                    return;
                }

                if (receiveResult == null) {
                    MessageHelper.getInstance().showToast(getContext(), "请选择是否收到货物");
                    return;
                }

                dialog.dismiss();
                applyRefund(String.valueOf(orderId),
                        String.valueOf(receiveResult),
                        String.valueOf(et_reason.getText()),
                        null);
            }
        });

        // Clearing on dismiss covers the close button, a submit, and any other way the dialog goes
        // away.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                receiveResult = null;
            }
        });

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setContentView(view);
        dialog.show();
    }
}
