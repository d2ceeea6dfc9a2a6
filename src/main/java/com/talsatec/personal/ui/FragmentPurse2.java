package com.talsatec.personal.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talsatec.personal.Application;
import com.talsatec.personal.R;
import com.talsatec.personal.api.HttpRequester;
import com.talsatec.personal.api.result.HttpUtils;
import com.talsatec.personal.api.result.NetworkResponse2;
import com.talsatec.personal.constant.Constants;
import com.talsatec.personal.model.UserPurseInfo;
import com.talsatec.personal.model.purse.BillBase;
import com.talsatec.personal.model.response.ResObj;
import com.talsatec.personal.model.response.ResWalletBankCardObj;
import com.talsatec.personal.thirdparty.fragmentbinding.ViewInjector;
import com.talsatec.personal.ui.customeview.purse.ActionPopupMenu;
import com.talsatec.personal.util.ClickUtil;
import com.talsatec.personal.util.DensityUtils;
import com.talsatec.personal.util.StringUtils;

/**
 * 钱包（FRAGMENT_IDS.PURSE）：对账、补贴、消费返现、海淘补贴、可提现、分润、待返各项金额及积分，
 * 点击各项进入对应的月账单；提现、银行卡、支付密码、分润明细入口；右上角菜单进入历史账单。
 */
public class FragmentPurse2 extends FragmentBase implements AdapterView.OnItemClickListener {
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

    private HttpRequester walletRequest;
    private ActionPopupMenu moreMenu;
    private AlertDialog noBankCardDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_purse2, container, false);
        new ViewInjector(this, this, fragmentView);
        return fragmentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (activity != null) {
            walletRequest = new HttpRequester(this);
            activity.showLoadingView(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden() && toolbarConfig != null) {
            toolbarConfig.title = "钱包";
            toolbarConfig.menuVisible = true;
            toolbarConfig.menuResId = R.menu.menu_fragment_person_account_detail;
            setToolbar();
        }
        // 每次回到钱包都刷新金额
        loadPurseInfo();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            loadPurseInfo();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (walletRequest != null) {
            walletRequest.finish();
            walletRequest = null;
        }
    }

    private void loadPurseInfo() {
        HttpUtils.getHttpUtils().getUserPurseInfo(simpleName, this);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        showPopupMenu();
        return super.onMenuItemClick(item);
    }

    private void showPopupMenu() {
        if (moreMenu == null) {
            moreMenu = new ActionPopupMenu(getContext());
            moreMenu.setWidth(DensityUtils.dip2px(120));
            moreMenu.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            moreMenu.setAdapter(new PopupMenuAdapter());
            moreMenu.setOnItemClickListener(this);
        }
        if (!moreMenu.isShowing()) {
            int x = Application.instance.getScreentSize().getWidth() - DensityUtils.dip2px(5) - DensityUtils.dip2px(120);
            moreMenu.showAsDropDown(activity.toolbar, x, DensityUtils.dip2px(-0.5f));
        } else {
            moreMenu.dismiss();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 菜单只有“历史账单”一项
        moreMenu.dismiss();
        activity.startActivity(Constants.FRAGMENT_IDS.PURSE_OLD, ActivityOldPurse.class);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbarNavigation:
                if (previousFragment != null) {
                    showFragment(previousFragment, true);
                } else {
                    super.onClick(view);
                }
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.checkingContainer, R.id.subsidyContainer, R.id.conRetContainer, R.id.htSubsidyContainer,
            R.id.withdrawContainer, R.id.shareContainer, R.id.refContainer, R.id.pointContainer,
            R.id.withdrawBtn, R.id.bankCardBtn, R.id.payPwdBtn, R.id.dividendBtn})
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
                // 先取银行卡，有卡才能提现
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
    public void onNetworkResponse(int requestId, NetworkResponse2 rst) {
        super.onNetworkResponse(requestId, rst);
        if (rst.getCode() == 0 && requestId == 35) {
            showPurseInfo(rst.getObject(UserPurseInfo.class));
        }
    }

    @Override
    public void onRequestSuccess(String path, ResObj obj, boolean isCache) {
        dismissLoading();
        super.onRequestSuccess(path, obj, isCache);
        if (ResObj.CODE_SUCCESS == obj.getCode() && "v1.0/userwallet/getMyWalletAndBankCard".equals(path)) {
            ResWalletBankCardObj walletBankCard = (ResWalletBankCardObj) obj.getData();
            if (walletBankCard != null) {
                if (walletBankCard.getBankList() != null && walletBankCard.getBankList().size() > 0) {
                    FragmentWithdraw fragmentWithdraw = new FragmentWithdraw();
                    setFragmentNext(fragmentWithdraw);
                    addFragment(R.id.activityMyAccountContainer, fragmentWithdraw);
                } else {
                    showNoBankCardDialog();
                }
            }
        }
    }

    @Override
    public void onRequestError(String path, int code, String error) {
        dismissLoading();
        super.onRequestError(path, code, error);
    }

    private void showPurseInfo(UserPurseInfo purseInfo) {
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

    private void showNoBankCardDialog() {
        if (noBankCardDialog == null) {
            View view = LayoutInflater.from(activity).inflate(R.layout.fragment_no_bank_card_dialog, null, false);
            noBankCardDialog = new AlertDialog.Builder(activity)
                    .setView(view)
                    .create();
            noBankCardDialog.getWindow().setWindowAnimations(R.style.DialogFadeAnimation);
            noBankCardDialog.getWindow().setBackgroundDrawableResource(R.drawable.btn_radius_rectangle_white_normal);
            TextView noBindCardBottomTextView = (TextView) view.findViewById(R.id.noBindCardBottomTextView);
            noBindCardBottomTextView.setText(Html.fromHtml("&nbsp;您尚未绑定银行卡，如需提现<br/>请前往－钱包－<font color='#ff2d4b'>银行卡管理</font>进行操作"));
            noBankCardDialog.show();
            // 对话框宽度为屏幕宽度的90%
            int width = (int) (Application.instance.getScreentSize().getWidth() * 0.9);
            noBankCardDialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else if (!noBankCardDialog.isShowing()) {
            noBankCardDialog.show();
        }
    }

    class PopupMenuAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getMenuItemView(convertView, parent);
        }
    }

    /**
     * 菜单行：历史账单
     */
    private View getMenuItemView(View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.purse_right_top_list_item, parent, false);
        }
        ((ImageView) convertView.findViewById(R.id.iconItemViewView)).setImageResource(R.drawable.icon_history_bill);
        ((TextView) convertView.findViewById(R.id.textItemViewView)).setText(R.string.history_bill);
        return convertView;
    }
}
