package com.talsatec.personal.crosslineshopping.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.talsatec.personal.R;
import com.talsatec.personal.api.ApiConfig;
import com.talsatec.personal.api.HttpRequester;
import com.talsatec.personal.model.OrderStatusLog;
import com.talsatec.personal.fragment.FragmentBaseCompat;
import com.talsatec.personal.model.response.ResObj;
import com.talsatec.personal.thirdparty.fragmentbinding.ViewInjector;
import com.talsatec.personal.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class FragmentOrderStatus extends FragmentBaseCompat {
    @BindView(R.id.rv_order_status)
    RecyclerView mOrderStatusList;
    private OrderStatusAdapter adapter;

    /**
     * Sent as the request parameter; if never set, orderId + "" turns null into the text "null".
     */
    private String orderId;

    /**
     * Starts empty so getItemCount works before any response; a successful response replaces the
     * reference rather than filling the list.
     */
    private List<OrderStatusLog> orderStatusList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cs_fragment_order_status, container, false);
        // Fills the @BindView field mOrderStatusList from view; onActivityCreated relies on it
        // being set.
        new ViewInjector(this, this, view);
        return view;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * Answers false to the base class, leaving the request in onActivityCreated as this fragment's
     * load.
     */
    @Override
    protected boolean isAutoLoading() {
        return false;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mOrderStatusList.setLayoutManager(mLinearLayoutManager);
        showLoadingDialog();
        HttpRequester requester = new HttpRequester(this);
        requester.GET(ApiConfig.baseUrl, "v1.0/htOrder/getOrderstatusList", true, new String[]{orderId + ""});
    }

    @Override
    public void onRequestSuccess(String path, ResObj result, boolean isLocal) {
        super.onRequestSuccess(path, result, isLocal);
        // Any answer closes the loading dialog, whatever its code.
        dissmissLoadingDialog();
        if (ResObj.CODE_SUCCESS == result.getCode()) {
            if (result.getData() instanceof List) {
                orderStatusList = (List<OrderStatusLog>) result.getData();
                // A size of zero skips both branches, so no adapter is created and no refresh is
                // sent.
                if (orderStatusList.size() > 0) {
                    // The first non-empty answer creates and attaches the adapter; later answers
                    // only notify it, since it already reads the field just reassigned.
                    if (adapter == null) {
                        adapter = new OrderStatusAdapter();
                        mOrderStatusList.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                }
            }

        }
    }

    @Override
    public void onRequestError(String path, int code, String message) {
        super.onRequestError(path, code, message);
        // Without this, the dialog opened in onActivityCreated would stay up after a failed
        // request.
        dissmissLoadingDialog();
    }

    class OrderStatusHolder extends RecyclerView.ViewHolder {
        private TextView descText;
        private TextView statusText;
        private TextView timeText;
        private View topLine;
        private View bottomLine;

        public OrderStatusHolder(View itemView) {
            super(itemView);
            descText = (TextView) itemView.findViewById(R.id.txt_order_desc);
            statusText = (TextView) itemView.findViewById(R.id.txt_order_status);
            timeText = (TextView) itemView.findViewById(R.id.txt_time);
            topLine = itemView.findViewById(R.id.txt_top_line);
            bottomLine = itemView.findViewById(R.id.txt_bottom_line);
        }
    }

    class OrderStatusAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // getInflater comes from the base fragment; each row uses the ht_order_status item
            // layout.
            View itemView = getInflater().inflate(R.layout.ht_order_status, parent, false);
            return new OrderStatusHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            OrderStatusHolder proHolder = (OrderStatusHolder) holder;
            proHolder.descText.setText(orderStatusList.get(position).getTitle());
            proHolder.statusText.setText(orderStatusList.get(position).getNote());
            // The log time goes to TimeUtils.getFormatTime with the pattern yyyy-MM-dd HH:mm for
            // display.
            proHolder.timeText.setText(TimeUtils.getFormatTime(orderStatusList.get(position).getTime(), "yyyy-MM-dd HH:mm"));
            // the connecting lines are hidden above the first and below the last entry
            if (position <= 0) {
                proHolder.topLine.setVisibility(View.GONE);
            } else {
                proHolder.topLine.setVisibility(View.VISIBLE);
            }
            // With a single entry, position 0 is both first and last, so both lines are hidden and
            // the row shows no connector.
            if (position == orderStatusList.size() - 1) {
                proHolder.bottomLine.setVisibility(View.GONE);
            } else {
                proHolder.bottomLine.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            // Reads the field on every call, so it tracks the latest list assigned in
            // onRequestSuccess.
            return orderStatusList.size();
        }
    }
}
