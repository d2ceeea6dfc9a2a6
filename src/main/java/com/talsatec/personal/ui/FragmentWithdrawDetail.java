package com.talsatec.personal.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talsatec.personal.R;
import com.talsatec.personal.api.HttpRequester;
import com.talsatec.personal.model.request.ReqWithdrawObj;
import com.talsatec.personal.model.response.ResCalcWdMonObj;
import com.talsatec.personal.model.response.ResObj;
import com.talsatec.personal.util.MessageHelper;
import com.talsatec.personal.util.StringUtils;
import com.talsatec.personal.wigdet.PasswordInputDialog;

/**
 * 提现详情：按提现类型计算实际到账金额并显示到账银行卡；确认后输入支付密码提交提现，成功后回到钱包
 */
public class FragmentWithdrawDetail extends FragmentBase implements PasswordInputDialog.InputListener {

    private TextView bankView;
    private TextView amountView;
    private TextView arrivalView;
    private View submitButton;
    private HttpRequester requester;
    private PasswordInputDialog passwordDialog;

    public static FragmentWithdrawDetail newInstance(long bankId, long amount, int withdrawType) {
        FragmentWithdrawDetail fragment = new FragmentWithdrawDetail();
        Bundle args = new Bundle();
        args.putLong("bankId", bankId);
        args.putLong("amount", amount);
        args.putInt("withdrawType", withdrawType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_withdraw_detail, container, false);
        bankView = (TextView) fragmentView.findViewById(R.id.withdrawBankTextView);
        amountView = (TextView) fragmentView.findViewById(R.id.withdrawAmountTextView);
        arrivalView = (TextView) fragmentView.findViewById(R.id.withdrawArrivalTextView);
        submitButton = fragmentView.findViewById(R.id.withdrawSubmitBtn);
        submitButton.setEnabled(false);
        submitButton.setOnClickListener(this);
        return fragmentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        toolbarConfig.title = getString(R.string.withdraw);
        toolbarConfig.middleTitleVisible = true;
        toolbarConfig.navigationVisible = true;
        amountView.setText("¥" + StringUtils.formatAmount(getArguments().getLong("amount"), 2));
        requester = new HttpRequester(this);
        requester.GET("v1.0/userwallet/calcWithdrawals", true, String.valueOf(getArguments().getInt("withdrawType")),
                String.valueOf(getArguments().getLong("amount")));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.withdrawSubmitBtn:
                if (passwordDialog == null) {
                    passwordDialog = new PasswordInputDialog(activity);
                    passwordDialog.setOnInputListener(this);
                    passwordDialog.setOperateText(getString(R.string.withdraw));
                    passwordDialog.setAmount(String.valueOf(getArguments().getLong("amount")));
                }
                passwordDialog.show();
                passwordDialog.showSoftKeyboard();
                break;
            case R.id.toolbarNavigation:
                if (previousFragment != null) {
                    showFragment(previousFragment, true);
                    return;
                }
                super.onClick(view);
                break;
            default:
                super.onClick(view);
                break;
        }
    }

    @Override
    public void inputDone(String pwd) {
        passwordDialog.dismiss();
        ReqWithdrawObj withdrawObj = new ReqWithdrawObj();
        withdrawObj.setWithdrawType(String.valueOf(getArguments().getInt("withdrawType")));
        withdrawObj.setAmount(String.valueOf(getArguments().getLong("amount")));
        withdrawObj.setBankId(String.valueOf(getArguments().getLong("bankId")));
        withdrawObj.setPayPwd(StringUtils.encodeToSHA256(pwd));
        showLoading();
        requester.POST("v1.0/userwallet/applyWithdrawals", withdrawObj);
    }

    @Override
    public void onRequestSuccess(String requestName, ResObj resObj, boolean isJSONObj) {
        dismissLoading();
        if (resObj.getCode() == ResObj.CODE_SUCCESS && resObj.getData() instanceof ResCalcWdMonObj) {
            ResCalcWdMonObj calc = (ResCalcWdMonObj) resObj.getData();
            bankView.setText(calc.getBankName() + " " + calc.getTailNumber());
            arrivalView.setText("¥" + StringUtils.formatAmount(calc.getActualArrival(), 2));
            submitButton.setEnabled(true);
        } else if (resObj.getCode() == ResObj.CODE_SUCCESS && "v1.0/userwallet/applyWithdrawals".equals(requestName)) {
            MessageHelper.getInstance().showToast(activity, "提现申请已提交");
            // 回到钱包（提现页的上一页），它显示时重新加载余额
            FragmentBase purse = previousFragment != null ? previousFragment.getFragmentPrevious() : null;
            if (purse != null) {
                showFragment(purse, true);
            } else {
                activity.finish();
            }
        } else {
            super.onRequestSuccess(requestName, resObj, isJSONObj);
        }
    }

    @Override
    public void onRequestError(String requestName, int code, String msg) {
        dismissLoading();
        super.onRequestError(requestName, code, msg);
    }

    @Override
    public void onDestroy() {
        if (requester != null) {
            requester.finish();
        }
        super.onDestroy();
    }
}
