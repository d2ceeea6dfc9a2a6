package com.talsatec.personal.crosslineshopping.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.talsatec.personal.R;
import com.talsatec.personal.api.ApiConfig;
import com.talsatec.personal.api.HttpRequester;
import com.talsatec.personal.model.eventbus.RefundEvent;
import com.talsatec.personal.model.haitao.RefundInfo;
import com.talsatec.personal.model.request.ReqHTApplyRefundObj;
import com.talsatec.personal.model.request.ReqHTRefundObj;
import com.talsatec.personal.model.response.ResObj;
import com.talsatec.personal.thirdparty.fragmentbinding.ViewInjector;
import com.talsatec.personal.ui.FragmentBase;
import com.talsatec.personal.util.MessageHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class FragmentRefundMessage extends FragmentBase {

    @BindView(R.id.txt_order_no)
    TextView txtOrderNo;
    @BindView(R.id.txt_address)
    TextView txtAddress;
    @BindView(R.id.txt_name)
    TextView txtName;
    @BindView(R.id.txt_phone)
    TextView txtPhone;

    @BindView(R.id.edit_exp_name)
    EditText expNameEdit;
    @BindView(R.id.edit_exp_number)
    EditText expNumberEdit;
    @BindView(R.id.edit_deliver_time)
    EditText deliverTimeEdit;

    @BindView(R.id.button_refund)
    Button refundButton;
    @BindView(R.id.button_cancel)
    Button cancelButton;

    private String orderId;
    /**
     * Identifies the refund application to fetch; left unset it stays 0 and is sent as "0".
     */
    private long sourceId;

    /**
     * Null until the lookup succeeds with a RefundInfo; fillShopInfo reads it and is only called
     * after that check.
     */
    private RefundInfo refundInfo;

    /**
     * Created in onActivityCreated and finished in onDestroyView; onClick uses it, so submitting
     * needs the fragment to be past onActivityCreated.
     */
    private HttpRequester requester;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_refund_message, container, false);
        new ViewInjector(this, this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The loading view is hidden when the apply lookup answers.
        activity.showLoadingView(true);
        requester = new HttpRequester(this);
        // The fragment itself handles both clicks in onClick, switching on the view id.
        refundButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        ReqHTRefundObj reqHTRefundObj = new ReqHTRefundObj();
        reqHTRefundObj.setOrderApplyId(sourceId + "");
        requester.GET(ApiConfig.baseUrl, "v1.0/htOrder/getOrderApplyById", reqHTRefundObj);
    }

    public void setSourceId(long id) {
        sourceId = id;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public void onRequestError(String path, int code, String message) {
        super.onRequestError(path, code, message);
        // Only the lookup path hides the activity's loading view; dismissLoading below runs for
        // any failed path, closing the loading shown on submit.
        if ("v1.0/htOrder/getOrderApplyById".equals(path)) {
            activity.showLoadingView(false);
        }
        dismissLoading();
    }

    private void fillShopInfo() {
        txtOrderNo.setText(refundInfo.getOrderId());
        txtAddress.setText(refundInfo.getShopAddress());
        txtName.setText(refundInfo.getShopConsignee());
        txtPhone.setText(refundInfo.getShopTel());
    }

    @Override
    public void onRequestSuccess(String path, ResObj result, boolean isLocal) {
        super.onRequestSuccess(path, result, isLocal);
        if ("v1.0/htOrder/getOrderApplyById".equals(path)) {
            activity.showLoadingView(false);
            // A success code whose data is not a RefundInfo leaves the shop fields empty.
            if (ResObj.CODE_SUCCESS == result.getCode() && result.getData() instanceof RefundInfo) {
                refundInfo = (RefundInfo) result.getData();
                fillShopInfo();
            }
        }
        if ("v1.0/htOrder/customerDelivery".equals(path)) {
            // The loading shown on submit is dismissed when the submit answers or in
            // onRequestError.
            dismissLoading();
            if (ResObj.CODE_SUCCESS == result.getCode()) {
                MessageHelper.getInstance().showToast(getContext(), "退货申请成功");
                // The screen is left before the RefundEvent is posted through EventBus, which lets
                // other subscribers react to the submitted return.
                onBackPressed();
                EventBus.getDefault().post(new RefundEvent());
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.button_refund:
                String expName = expNameEdit.getText().toString();
                String expNumber = expNumberEdit.getText().toString();
                String deliverTime = deliverTimeEdit.getText().toString();
                // If any of the three fields is empty, the click does nothing and shows no
                // message.
                if (!TextUtils.isEmpty(expName) && !TextUtils.isEmpty(expNumber) && !TextUtils.isEmpty(deliverTime)) {
                    // The format is lenient by default, so a month of 13 rolls into the next year
                    // instead of failing. parse also ignores text after a matching prefix.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
                    try {
                        // Loading is shown before parsing; a parse failure dismisses it again.
                        showLoading();
                        Date date = sdf.parse(deliverTime);
                        ReqHTApplyRefundObj obj = new ReqHTApplyRefundObj();
                        obj.setHtOrderId(orderId);
                        // The parsed date is midnight of that day in the device's default time
                        // zone, sent as epoch milliseconds in decimal text.
                        obj.setDeliverTime(date.getTime() + "");
                        obj.setExpress(expName);
                        obj.setExpressCode(expNumber);
                        requester.POST(ApiConfig.baseUrl, "v1.0/htOrder/customerDelivery", obj);
                    } catch (ParseException e) {
                        e.printStackTrace();
                        dismissLoading();
                        MessageHelper.getInstance().showToast(getContext(), "时间格式不正确: yyyy/MM/dd");
                    }
                }

                break;
            case R.id.button_cancel:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // toolbarConfig is made on first need, and its title is reset on every resume before
        // setToolbar applies it.
        if (toolbarConfig == null) {
            toolbarConfig = new ToolbarConfig();
        }
        toolbarConfig.middleTitleVisible = true;
        toolbarConfig.title = "消息";
        setToolbar();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check and reset make a repeat call skip finishing the requester twice.
        if (requester != null) {
            requester.finish();
            requester = null;
        }
    }
}
