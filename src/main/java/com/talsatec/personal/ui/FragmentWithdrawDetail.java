package com.talsatec.personal.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talsatec.personal.R;
import com.talsatec.personal.api.HttpRequester;
import com.talsatec.personal.model.response.ResCalcWdMonObj;
import com.talsatec.personal.model.response.ResObj;

/**
 * 提现详情：按提现类型计算实际到账金额并显示到账银行卡
 */
public class FragmentWithdrawDetail extends FragmentBase {

    private TextView bankView;
    private TextView amountView;
    private TextView arrivalView;
    private HttpRequester requester;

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
        return fragmentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        toolbarConfig.title = getString(R.string.withdraw);
        toolbarConfig.middleTitleVisible = true;
        toolbarConfig.navigationVisible = true;
        amountView.setText(String.valueOf(getArguments().getLong("amount")));
        requester = new HttpRequester(this);
        requester.GET("v1.0/userwallet/calcWithdrawals", true, String.valueOf(getArguments().getInt("withdrawType")),
                String.valueOf(getArguments().getLong("amount")));
    }

    @Override
    public void onRequestSuccess(String requestName, ResObj resObj, boolean isJSONObj) {
        if (resObj.getCode() == ResObj.CODE_SUCCESS && resObj.getData() instanceof ResCalcWdMonObj) {
            ResCalcWdMonObj calc = (ResCalcWdMonObj) resObj.getData();
            bankView.setText(calc.getBankName() + " " + calc.getTailNumber());
            arrivalView.setText(String.valueOf(calc.getActualArrival()));
        } else {
            super.onRequestSuccess(requestName, resObj, isJSONObj);
        }
    }

    @Override
    public void onDestroy() {
        if (requester != null) {
            requester.finish();
        }
        super.onDestroy();
    }
}
