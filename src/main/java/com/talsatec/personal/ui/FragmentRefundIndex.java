/*
 * Asks the server how many refund requests the order already has, and lets the user choose refund
 * only (type 1) or return and refund (type 2). The choice opens FragmentRefundGoodMoney with
 * order_id and refund_type. refundCount starts at -1 and goes back to -1 when a reply has a
 * non-zero code, so taps are refused until a good count has arrived. A count of three or more
 * blocks a new request and shows a dialog instead.
 */
package com.talsatec.personal.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.talsatec.personal.R;
import com.talsatec.personal.api.HttpRequester;
import com.talsatec.personal.fragment.FragmentBaseCompat;
import com.talsatec.personal.model.request.ReqOrderObj;
import com.talsatec.personal.model.response.ResGetRefundCountObj;
import com.talsatec.personal.model.response.ResObj;
import com.talsatec.personal.thirdparty.fragmentbinding.ViewInjector;
import com.talsatec.personal.util.MessageHelper;

import java.util.HashMap;
import java.util.Map;

public class FragmentRefundIndex extends FragmentBaseCompat {

    private long orderId;
    private HttpRequester requestHelper;
    /**
     * -1 means no valid count is known yet; a success reply sets the count the server returned.
     */
    private int refundCount = -1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_refund_index, container, false);
        new ViewInjector(this, this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getArguments() != null) {
            orderId = getArguments().getLong("order_id");
        }

        setTitle("申请退款");

        requestHelper = new HttpRequester(this);
    }

    @Override
    protected boolean isDataLoadEnabled() {
        return true;
    }

    @Override
    public void onDataLoad() {
        // With order id 0 no request is sent, so the count stays -1 and every tap shows the error
        // toast.
        if (0 != orderId) {
            showLoadingDialog();
            requestHelper.GET("v1.0/order/getRefundCount", new ReqOrderObj(orderId + ""));
        }
    }

    @OnClick({R.id.refundMoneyContainer, R.id.refundMoneyGoodContainer})
    public void onClickByButterKnife(View view) {
        // Example: a count of 2 opens the form, while a count of 3 shows the limit dialog.
        if (refundCount < 0) {
            MessageHelper.getInstance().showToast(getActivity(), "订单状态异常");
        } else if (refundCount >= 3) {
            MessageHelper.getInstance().showDialog(getActivity(), "改订单退款申请已满3次, 无法再申请");
        } else {
            // These keys are the ones FragmentRefundGoodMoney reads in loadRefundInfo.
            Map<String, Object> arg = new HashMap<>();
            arg.put("order_id", orderId);
            switch (view.getId()) {
                case R.id.refundMoneyContainer: {
                    arg.put("refund_type", 1);
                }
                break;

                case R.id.refundMoneyGoodContainer: {
                    arg.put("refund_type", 2);
                }
                break;
            }
            push(FragmentRefundGoodMoney.class, arg);
        }
    }

    @Override
    public void onRequestSuccess(String api, ResObj obj, boolean dataChanged) {
        dissmissLoadingDialog();
        super.onRequestSuccess(api, obj, dataChanged);

        if (obj.getCode() == 0) {
            switch (api) {
                case "v1.0/order/getRefundCount":
                    if (obj.getData() instanceof ResGetRefundCountObj) {
                        refundCount = ((ResGetRefundCountObj) obj.getData()).getCount();
                    }
                    break;
            }
        } else {
            // A failed reply resets the count so no refund form can be opened on a stale value.
            refundCount = -1;
        }
    }
}
