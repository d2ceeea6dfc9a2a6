/*
 * Shows the operation log of one order as a vertical timeline. newInstance stores the order id in
 * the arguments, and onActivityCreated reads it back, attaches the adapter to the RecyclerView and
 * sends one GET request. The isRequesting flag blocks a second request while one is in flight. On
 * success with code 0 and a non-empty list, the callback gives the list to the adapter and
 * refreshes it. Each row shows the time, title and note, plus a ball image and a connecting line.
 */
package com.talsatec.personal.supermaket.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsatec.personal.R;
import com.talsatec.personal.api.ServerConfig;
import com.talsatec.personal.fragment.FragmentBaseCompat;
import com.talsatec.personal.model.response.ResObj;
import com.talsatec.personal.api.HttpRequester;
import com.talsatec.personal.supermaket.model.OrderStatusListBean;
import com.talsatec.personal.ui.customeview.BaseViewHolder;
import com.talsatec.personal.ui.customeview.GoodListLayoutManage;
import com.talsatec.personal.util.DensityUtils;
import com.talsatec.personal.util.ImageUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Passes itself to HttpRequester, and the results arrive through the overridden onRequestSuccess
 * and onRequestError.
 */
public class FragmentSMOrderStatus extends FragmentBaseCompat {
    private View rootView;
    private OrderStatusAdapter adapter;
    private HttpRequester requester;
    private long orderId;
    /**
     * Set true just before the GET and cleared on success for this URL or on any error; while it
     * is true, requestOrderStatus does nothing.
     */
    private boolean isRequesting;
    /**
     * Formats each log time to minute precision, year first.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private String tag = "FragmentSMOrderStatus";
    // 首节点,末节点绑定后恢复其线条
    private OrderStatusViewHolder first;

    /**
     * The "order_id" key must match the one onActivityCreated reads back.
     */
    public static FragmentSMOrderStatus newInstance(long orderId) {
        FragmentSMOrderStatus fragmentSMOrderStatus = new FragmentSMOrderStatus();
        Bundle bundle = new Bundle();
        bundle.putLong("order_id", orderId);
        fragmentSMOrderStatus.setArguments(bundle);
        return fragmentSMOrderStatus;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_order_status_list, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        requester = new HttpRequester(this);
        if (getArguments() != null) {
            // get returns an Object, which is cast to Long and unboxed; without arguments orderId
            // stays 0.
            orderId = (Long) getArguments().get("order_id");
        }
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.orderStatusRecyclerView);
        recyclerView.setLayoutManager(new GoodListLayoutManage(getActivity(), LinearLayoutManager.VERTICAL, false));
        adapter = new OrderStatusAdapter();
        recyclerView.setAdapter(adapter);
        // The dialog is dismissed in onRequestSuccess only while an activity is attached.
        showLoadingDialog();
        requestOrderStatus();
    }

    //获取订单状态log
    private void requestOrderStatus() {
        if (!isRequesting) {
            isRequesting = true;
            // The order id is passed as a query parameter appended to the path.
            requester.GET(ServerConfig.sharedInstance().superMarketServer(), "headOrder/order/getOrderOperationList?orderId=" + orderId, true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRequestSuccess(String requestUrl, ResObj data, boolean isFromCache) {
        super.onRequestSuccess(requestUrl, data, isFromCache);
        // The flag is cleared before the activity check, so a detached fragment can still request
        // again later.
        if (requestUrl.contains("headOrder/order/getOrderOperationList")) {
            isRequesting = false;
        }
        if (getActivity() != null) {
            dissmissLoadingDialog();
            if (requestUrl.contains("headOrder/order/getOrderOperationList")) {
                // Only code 0 updates the list; any other code leaves the current rows and just
                // closes the dialog.
                if (data.getCode() == 0) {
                    //获取到订单状态列表
                    if (data.getData() != null) {
                        List<OrderStatusListBean> orderStatusListBeanList = (List<OrderStatusListBean>) data.getData();
                        // An empty result is ignored, so rows already shown stay on screen.
                        if (orderStatusListBeanList != null && orderStatusListBeanList.size() > 0 && adapter != null) {
                            adapter.setOrderStatusLogList(orderStatusListBeanList);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
            dissmissLoadingDialog();
        }
    }

    @Override
    public void onRequestError(String requestUrl, int code, String msg) {
        super.onRequestError(requestUrl, code, msg);
        // Cleared for any URL, since this fragment issues only the one request.
        isRequesting = false;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    class OrderStatusAdapter extends RecyclerView.Adapter {

        private List<OrderStatusListBean> logs;

        public void setOrderStatusLogList(List<OrderStatusListBean> orderLogs) {
            // Stores the given reference; callers must call notifyDataSetChanged afterwards, as
            // onRequestSuccess does.
            logs = orderLogs;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_order_status_log_item, parent, false);
            OrderStatusViewHolder holder = new OrderStatusViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Out-of-range positions or a missing list leave the holder unchanged.
            if (logs != null && position >= 0 && position < logs.size()) {
                OrderStatusListBean orderStatusListBean = logs.get(position);
                if (orderStatusListBean != null) {
                    OrderStatusViewHolder orderStatusViewHolder = (OrderStatusViewHolder) holder;
                    // Holders are recycled, so each bind first resets to a visible line and a dark
                    // ball, and the branches below override these for the end rows.
                    orderStatusViewHolder.secondLine.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(ImageUtils.generateLocalResImgUri(R.drawable.order_status_log_ball_dark), orderStatusViewHolder.ballView, ImageUtils.getDisplayImageOptions());
                    //如果是首节点,隐藏线条
                    if (position == 0) {
                        // With three entries, position 0 hides its line and gets a 10dp top margin
                        // on the ball, position 1 keeps the defaults, and position 2 gets a light
                        // ball and a hidden line. With a single entry only this branch runs,
                        // because it is checked first.
                        orderStatusViewHolder.secondLine.setVisibility(View.GONE);
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) orderStatusViewHolder.ballView.getLayoutParams();
                        layoutParams.setMargins(0, DensityUtils.dip2px(10.0F), 0, 0);
                        orderStatusViewHolder.ballView.setLayoutParams(layoutParams);
                        first = orderStatusViewHolder;
                    } else if (position == logs.size() - 1) {
                        //如果是末节点,隐藏线条,并且状态小球的颜色变浅
                        ImageLoader.getInstance().displayImage(ImageUtils.generateLocalResImgUri(R.drawable.order_status_log_ball_light), orderStatusViewHolder.ballView, ImageUtils.getDisplayImageOptions());
                        orderStatusViewHolder.secondLine.setVisibility(View.GONE);
                        if (null != first)
                            first.secondLine.setVisibility(View.VISIBLE);
                    }
                    // The Date constructor takes milliseconds since the epoch, so getTime must
                    // supply that unit.
                    orderStatusViewHolder.timeView.setText(timeFormat.format(new Date(orderStatusListBean.getTime())));
                    orderStatusViewHolder.contentView.setText(orderStatusListBean.getTitle());
                    orderStatusViewHolder.descView.setText(orderStatusListBean.getNote());
                }
            }
        }

        @Override
        public int getItemCount() {
            // Reports zero rows until a list has been set.
            return logs == null ? 0 : logs.size();
        }

    }

    /**
     * Static, so it holds no reference to the fragment; the row views are looked up once here and
     * reused on every bind.
     */
    public static class OrderStatusViewHolder extends BaseViewHolder {

        // 时间
        TextView timeView;
        // 内容
        TextView contentView;
        // 描述
        TextView descView;
        //状态小球
        ImageView ballView;
        //节点线
        View secondLine;


        public OrderStatusViewHolder(View itemView) {
            super(itemView);
            // These ids must exist in fragment_order_status_log_item, or the fields stay null and
            // binding fails.
            ballView = (ImageView) itemView.findViewById(R.id.orderStatusBallView);
            contentView = (TextView) itemView.findViewById(R.id.orderStatusContentView);
            descView = (TextView) itemView.findViewById(R.id.orderStatusDescView);
            timeView = (TextView) itemView.findViewById(R.id.orderStatusTimeView);
            secondLine = itemView.findViewById(R.id.secondOrderStatusLogLine);
        }
    }

}
