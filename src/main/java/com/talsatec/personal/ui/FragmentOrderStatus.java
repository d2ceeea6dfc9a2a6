/*
 * Fetches the status history of one order and shows it as a vertical timeline. onActivityCreated
 * sets up the RecyclerView and sends one request, guarded by the loading flag. onNetworkResponse
 * hands the returned list to OrderStatusAdapter, which highlights the first entry and joins the
 * rows with lines. Through setTitleAndBackListener, a caller can give a toolbar title and a
 * FragmentMyOrder that takes over navigation, back and touch handling when the toolbar is set.
 */
package com.talsatec.personal.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsatec.personal.R;
import com.talsatec.personal.api.result.HttpUtils;
import com.talsatec.personal.api.result.NetworkResponse2;
import com.talsatec.personal.constant.Constants;
import com.talsatec.personal.model.OrderStatusLog;
import com.talsatec.personal.ui.customeview.BaseViewHolder;
import com.talsatec.personal.ui.customeview.GoodListLayoutManage;
import com.talsatec.personal.util.DensityUtils;
import com.talsatec.personal.util.ImageUtils;
import com.talsatec.personal.util.MessageHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.List;

public class FragmentOrderStatus extends FragmentBase {
    private OrderStatusAdapter adapter;
    /**
     * Formats each row's time as year-month-day hour:minute; the adapter shares this one instance.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    private long orderId;
    private boolean loading;
    /**
     * Row holder of the first entry, kept so that binding the last entry can make its bottom line
     * visible again.
     */
    private OrderStatusViewHolder lastStatusHolder;
    private String title;
    /**
     * Optional listener that takes over navigation, back and touch handling in setToolbar; cleared
     * in onDestroy.
     */
    private FragmentMyOrder backListener;

    /**
     * The id is stored as a long, and onActivityCreated reads it back with a Long cast.
     */
    public static FragmentOrderStatus newInstance(long orderId) {
        FragmentOrderStatus fragment = new FragmentOrderStatus();
        Bundle args = new Bundle();
        args.putLong("order_id", orderId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_order_status_list, container, false);
        return fragmentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The value is cast and unboxed, so the argument must be present and stored as a long, as
        // newInstance does.
        if (getArguments() != null)
            orderId = (Long) getArguments().get("order_id");

        RecyclerView orderStatusRecyclerView = (RecyclerView) fragmentView.findViewById(R.id.orderStatusRecyclerView);
        orderStatusRecyclerView.setLayoutManager(new GoodListLayoutManage(getActivity(), 1, false));
        adapter = new OrderStatusAdapter();
        orderStatusRecyclerView.setAdapter(adapter);

        // The loading view shown here is hidden by the first response that reaches
        // onNetworkResponse while the activity exists.
        activity.showLoadingView(true);
        loadStatusLog();
    }

    private void loadStatusLog() {
        // Only one request runs at a time; loading is cleared when a 1011 response arrives.
        if (!loading) {
            loading = true;
            HttpUtils.getHttpUtils().getOrderStatusLog(simpleName, orderId, this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden())
            setToolbar();
    }

    @Override
    public void setToolbar() {
        if (toolbarConfig != null) {
            toolbarConfig.dividerVisible = false;
            toolbarConfig.title = "订单状态";
            // A title given through setTitleAndBackListener replaces the default.
            if (!TextUtils.isEmpty(title))
                toolbarConfig.title = title;
            super.setToolbar();
            // These are set after super.setToolbar(), so they are the last listeners installed.
            // One FragmentMyOrder serves as the navigation click, back-press and touch listener at
            // once.
            if (backListener != null) {
                activity.navigationView.setOnClickListener(backListener);
                activity.setOnBackPressedListener(backListener);
                activity.setOnActivityDispatchTouchEventListener(backListener);
            }
        }
    }

    /**
     * Takes effect only at the next setToolbar call, such as the one in onResume.
     */
    public void setTitleAndBackListener(String title, FragmentMyOrder backListener) {
        this.title = title;
        this.backListener = backListener;
    }

    @Override
    public void onNetworkResponse(int what, NetworkResponse2 nr) {
        super.onNetworkResponse(what, nr);
        // Cleared before the activity check, so a late response still lets later loads through.
        if (what == 1011)
            loading = false;
        if (activity != null) {
            activity.showLoadingView(false);
            if (nr.getCode() == 0) {
                switch (what) {
                    case 1011: // 获取订单日志
                        List<OrderStatusLog> orderStatusLogList = nr.getObjectList(OrderStatusLog.class);
                        // An empty or missing list leaves the current rows untouched.
                        if (orderStatusLogList != null && orderStatusLogList.size() > 0){
                            if (adapter != null) {
                                adapter.setOrderStatusLogList(orderStatusLogList);
                                adapter.notifyDataSetChanged();
                            }
                        }
                        break;
                }
            } else {
                switch (what) {
                    // A failed log request shows no message; other failures show the text that
                    // Constants.messages holds for the code.
                    case 1011: // 获取订单日志

                        break;
                    default:
                        MessageHelper.getInstance().showToast(activity, Constants.messages.get(nr.getCode()));
                        break;
                }
            }
            dismissLoading();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbarNavigation:
                if (previousFragment != null)
                    showFragment(previousFragment, true);
                else
                    super.onClick(v);
                break;
        }
    }

    @Override
    public boolean onBackPressed() {
        boolean flag = true;
        if (previousFragment != null)
            showFragment(previousFragment, true);
        else
            flag = super.onBackPressed();
        return flag;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the reference to the other fragment so it is not held past this one's lifetime.
        backListener = null;
    }

    class OrderStatusAdapter extends RecyclerView.Adapter {
        private List<OrderStatusLog> logs;

        /**
         * Only replaces the list reference; the caller must notify the adapter afterwards, as
         * onNetworkResponse does.
         */
        public void setOrderStatusLogList(List<OrderStatusLog> logList) {
            this.logs = logList;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(activity).inflate(R.layout.fragment_order_status_log_item, parent, false);
            return new OrderStatusViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (logs == null || position < 0 || position >= logs.size())
                return;
            OrderStatusLog orderStatusLog = logs.get(position);
            if (orderStatusLog == null)
                return;

            OrderStatusViewHolder holder2 = (OrderStatusViewHolder) holder;
            // Each row is first reset to the dark ball and both lines, because a recycled holder
            // may carry settings from another position.
            holder2.topLine.setVisibility(View.VISIBLE);
            holder2.bottomLine.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(ImageUtils.generateLocalResImgUri(R.drawable.order_status_log_ball_dark), holder2.ballView, ImageUtils.getDisplayImageOptions());
            // Example with three logs: row 0 gets the light ball, no lines and 10dp top and 5dp
            // bottom margins. Row 1 keeps both lines. Row 2 hides its bottom line and turns row
            // 0's bottom line back on. With a single log only this first branch runs, so its lines
            // stay hidden.
            if (position == 0) {
                ImageLoader.getInstance().displayImage(ImageUtils.generateLocalResImgUri(R.drawable.order_status_log_ball_light), holder2.ballView, ImageUtils.getDisplayImageOptions());
                holder2.topLine.setVisibility(View.GONE);
                holder2.bottomLine.setVisibility(View.GONE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder2.ballView.getLayoutParams();
                layoutParams.setMargins(0, DensityUtils.dip2px(10f), 0, DensityUtils.dip2px(5f));
                holder2.ballView.setLayoutParams(layoutParams);
                lastStatusHolder = holder2;
            } else if (position == logs.size() - 1) {
                holder2.bottomLine.setVisibility(View.GONE);
                if (lastStatusHolder != null)
                    lastStatusHolder.bottomLine.setVisibility(View.VISIBLE);
            }

            // getTime() is passed to java.sql.Date as milliseconds.
            holder2.timeView.setText(dateFormat.format(new Date(orderStatusLog.getTime())));
            holder2.titleView.setText(orderStatusLog.getTitle());
            holder2.descView.setText(orderStatusLog.getNote());
        }

        @Override
        public int getItemCount() {
            return logs != null ? logs.size() : 0;
        }
    }

    /**
     * Looks up the row's views once, when the holder is created.
     */
    public static class OrderStatusViewHolder extends BaseViewHolder {
        ImageView ballView;
        TextView titleView, descView, timeView;
        View topLine,bottomLine;

        public OrderStatusViewHolder(View itemView) {
            super(itemView);
            ballView = (ImageView) itemView.findViewById(R.id.orderStatusBallView);
            titleView = (TextView) itemView.findViewById(R.id.orderStatusContentView);
            descView = (TextView) itemView.findViewById(R.id.orderStatusDescView);
            timeView = (TextView) itemView.findViewById(R.id.orderStatusTimeView);
            topLine=itemView.findViewById(R.id.txt_top_line);
            bottomLine=itemView.findViewById(R.id.secondOrderStatusLogLine);
        }
    }
}
