/*
 * Takes the transaction number of an offline POS payment and submits it with the order id for
 * checking. The submit button, bound through Butter Knife, checks the input and posts the request
 * through requestSender. On code 0, onRequestSuccess goes back and broadcasts a POS payment result
 * on EventBus; errors only dismiss the loading view.
 */
package com.talsatec.personal.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.talsatec.personal.R;
import com.talsatec.personal.api.HttpRequester;
import com.talsatec.personal.model.eventbus.PayResultEvent;
import com.talsatec.personal.model.request.ReqCheckPOSNumberObj;
import com.talsatec.personal.model.response.ResObj;
import com.talsatec.personal.thirdparty.fragmentbinding.ViewInjector;
import com.talsatec.personal.util.MessageHelper;

import org.greenrobot.eventbus.EventBus;

public class FragmentPOSPayCheck extends FragmentBase {

    @BindView(R.id.inputNumberEditText)
    EditText inputNumberEditText;

    /**
     * Created in onActivityCreated with this fragment as the callback, so a submission depends on
     * that having run.
     */
    private HttpRequester requestSender;

    private long orderId; // 订单id

    public static FragmentPOSPayCheck newInstance(long orderId) {
        FragmentPOSPayCheck fragment = new FragmentPOSPayCheck();
        Bundle args = new Bundle();
        args.putLong("order_id", orderId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pos_pay_check, container, false);
        // Binds the annotated field and click handler to the inflated view before it is returned.
        new ViewInjector(this, this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        requestSender = new HttpRequester(this);
        if (getArguments() != null)
            orderId = getArguments().getLong("order_id");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden())
            setToolbar();
    }

    @Override
    public void setToolbar() {
        // Title and navigation are set only while visible; super.setToolbar runs either way.
        if (!isHidden() && toolbarConfig != null) {
            toolbarConfig.navigationVisible = true;
            toolbarConfig.middleTitleVisible = true;
            toolbarConfig.menuVisible = false;
            toolbarConfig.title = "线下POS机支付";
        }
        super.setToolbar();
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

    @OnClick(R.id.submitBtn)
    public void onClickByButterknife(View v) {
        switch (v.getId()) {
            case R.id.submitBtn:
                String orderNumber = inputNumberEditText.getText().toString();
                // Only an empty field is rejected; whitespace is sent as typed.
                if (TextUtils.isEmpty(orderNumber)) {
                    MessageHelper.getInstance().showToast(activity, "请输入正确的交易号");
                    return;
                }
                showLoading();
                ReqCheckPOSNumberObj request = new ReqCheckPOSNumberObj();
                // The order id is sent as its decimal string.
                request.setOrderId(orderId + "");
                request.setCheckNum(orderNumber);
                requestSender.POST("v1.0/posPay/checkOrder", request);
                break;
        }
    }

    @Override
    public void onRequestSuccess(String resultPath, ResObj resObj, boolean isCache) {
        super.onRequestSuccess(resultPath, resObj, isCache);
        dismissLoading();
        // For a non-zero code this method only dismisses the loading view.
        if (resObj.getCode() == 0) {
            switch (resultPath) {
                case "v1.0/posPay/checkOrder":
                    // 校验通过后返回上一页并通知支付结果
                    onBackPressed();
                    // Posted after onBackPressed has run, so the screen is already going back when
                    // subscribers receive the event.
                    PayResultEvent resultEvent = new PayResultEvent(PayResultEvent.PayType.POS_PAY);
                    EventBus.getDefault().post(resultEvent);
                    break;
            }
        }
    }

    @Override
    public void onRequestError(String resultPath, int errorCode, String errorMessage) {
        super.onRequestError(resultPath, errorCode, errorMessage);
        // This method shows no message for a failed request; it only hides the loading view.
        dismissLoading();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
