package com.talsatec.personal.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talsatec.personal.R;
import com.talsatec.personal.model.UserPurseInfo;
import com.talsatec.personal.model.purse.BillBase;
import com.talsatec.personal.thirdparty.fragmentbinding.ViewInjector;
import com.talsatec.personal.util.ClickUtil;
import com.talsatec.personal.util.StringUtils;

/**
 * 钱包（FRAGMENT_IDS.PURSE）：FragmentPurse 的新版界面。加载、菜单（历史账单）、无卡提示与提现前取卡沿用 FragmentPurse；
 * 这里是新布局的各项金额（对账、补贴、消费返现、海淘补贴、可提现、分润、退款、积分），点击各项进入对应的月账单。
 */
public class FragmentPurse2 extends FragmentPurse {
    @BindView(R.id.checkingMoneyTextView) TextView checkingMoneyTextView;
    @BindView(R.id.subsidytMoneyTextView) TextView subsidytMoneyTextView;
    @BindView(R.id.conRetMoneyTextView) TextView conRetMoneyTextView;
    @BindView(R.id.htSubsidyMoneyTextView) TextView htSubsidyMoneyTextView;
    @BindView(R.id.withdrawMoneyTextView) TextView withdrawMoneyTextView;
    @BindView(R.id.shareMoneyTextView) TextView shareMoneyTextView;
    @BindView(R.id.refMoneyTextView) TextView refMoneyTextView;
    @BindView(R.id.withdrawBtn) Button withdrawBtn;
    @BindView(R.id.pointContainer) RelativeLayout pointContainer;
    @BindView(R.id.pointTextView) TextView pointTextView;
    @BindView(R.id.bankCardBtn) Button bankCardBtn;
    @BindView(R.id.payPwdBtn) Button payPwdBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_purse2, container, false);
        new ViewInjector(this, this, fragmentView);
        return fragmentView;
    }

    @OnClick({R.id.checkingContainer, R.id.subsidyContainer, R.id.conRetContainer, R.id.htSubsidyContainer,
            R.id.withdrawContainer, R.id.shareContainer, R.id.refContainer, R.id.pointContainer,
            R.id.withdrawBtn, R.id.bankCardBtn, R.id.payPwdBtn, R.id.dividendBtn})
    @Override
    public void onClickByButterKnife(View view) {
        switch (view.getId()) {
            case R.id.checkingContainer:
                showMonthBill(BillBase.TYPE_CHECKING_BILL);
                break;
            case R.id.subsidyContainer:
                showMonthBill(BillBase.TYPE_RETURN_BILL);
                break;
            case R.id.conRetContainer:
                showMonthBill(BillBase.TYPE_CONSUMPTION_RETURN_BILL);
                break;
            case R.id.htSubsidyContainer:
                showMonthBill(BillBase.TYPE_HAITAO_SUBSIDY_BILL);
                break;
            case R.id.withdrawContainer:
                showMonthBill(BillBase.TYPE_WITHDRAW_BILL);
                break;
            case R.id.shareContainer:
                showMonthBill(BillBase.TYPE_PRO_BILL);
                break;
            case R.id.refContainer:
                showMonthBill(BillBase.TYPE_REFUND_BILL);
                break;
            case R.id.pointContainer:
                FragmentCoin fragmentCoin = new FragmentCoin();
                setFragmentNext(fragmentCoin);
                addFragment(R.id.activityMyAccountContainer, fragmentCoin);
                break;
            case R.id.dividendBtn:
                FragmentBillShareBenefit fragmentShareBenefit = new FragmentBillShareBenefit();
                setFragmentNext(fragmentShareBenefit);
                addFragment(R.id.activityMyAccountContainer, fragmentShareBenefit);
                break;
            case R.id.withdrawBtn:
                // 先取银行卡，有卡才能提现（应答由 FragmentPurse 处理）
                if (!ClickUtil.isFastDoubleClick() && walletRequest != null) {
                    showLoading();
                    walletRequest.GET("v1.0/userwallet/getMyWalletAndBankCard", true, "");
                }
                break;
            case R.id.bankCardBtn:
                startActivity(new Intent(activity, ActivityBankCardOld.class));
                break;
            case R.id.payPwdBtn:
                startActivity(new Intent(activity, ActivityPayPassword.class));
                break;
            default:
                break;
        }
    }

    private void showMonthBill(int billType) {
        FragmentMonthBill fragmentMonthBill = FragmentMonthBill.newInstance(billType);
        setFragmentNext(fragmentMonthBill);
        addFragment(R.id.activityMyAccountContainer, fragmentMonthBill);
    }

    @Override
    protected void showPurseInfo(UserPurseInfo purseInfo) {
        if (purseInfo == null || activity == null || checkingMoneyTextView == null) {
            return;
        }
        activity.showLoadingView(false);
        checkingMoneyTextView.setText(formatMoney(purseInfo.getReconciliationTotalAmount()));
        subsidytMoneyTextView.setText(formatMoney(purseInfo.getTotalSubsidyAmount()));
        conRetMoneyTextView.setText(formatMoney(purseInfo.getConsumeTotalAmount()));
        htSubsidyMoneyTextView.setText(formatMoney(purseInfo.getHtsubsidyTotalAmount()));
        withdrawMoneyTextView.setText(formatMoney(purseInfo.getExtractTotalAmount()));
        shareMoneyTextView.setText(formatMoney(purseInfo.getRunSubTotalAmount()));
        refMoneyTextView.setText(formatMoney(purseInfo.getReimburseTotalAmount()));
        pointTextView.setText("积分:" + StringUtils.formatAmount(purseInfo.getGoldTotalAmount(), 0));
    }

    private String formatMoney(double amount) {
        return "¥" + StringUtils.formatAmount(amount, 2);
    }
}
