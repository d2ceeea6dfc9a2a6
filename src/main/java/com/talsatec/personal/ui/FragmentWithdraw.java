/*
 * Lets the user withdraw money from a wallet to the first linked bank card, drawing from one of
 * three balances chosen by radio buttons. When the activity is created, it requests the wallet and
 * card list, and onRequestSuccess passes the result to showWalletInfo, which fills the card and
 * balance views and stores walletInfo and bankInfo. Every edit of the amount and every radio
 * change runs validateAmount, which turns the next button on or off against the chosen balance.
 * Pressing next asks the server whether a pay password exists; on success a FragmentWithdrawDetail
 * opens, otherwise a dialog points to pay-password setup.
 */
package com.talsatec.personal.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.talsatec.personal.Application;
import com.talsatec.personal.R;
import com.talsatec.personal.api.HttpRequester;
import com.talsatec.personal.model.BankInfo;
import com.talsatec.personal.model.WalletInfo;
import com.talsatec.personal.model.request.ReqObj;
import com.talsatec.personal.model.response.ResObj;
import com.talsatec.personal.model.response.ResWalletBankCardObj;
import com.talsatec.personal.thirdparty.fragmentbinding.ViewInjector;
import com.talsatec.personal.ui.customeview.RoundedTextView;
import com.talsatec.personal.util.ClickUtil;
import com.talsatec.personal.util.ImageUtils;
import com.talsatec.personal.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Also registered as the radio buttons' check listener; the selected button decides withdrawType,
 * which validateAmount and the detail fragment both read.
 */
public class FragmentWithdraw extends FragmentBase implements RadioButton.OnCheckedChangeListener {
    @BindView(R.id.withdrawTotalBalanceTextView)
    TextView withdrawTotalBalanceTextView;
    @BindView(R.id.backCardBgImageView)
    ImageView backCardBgImageView;
    @BindView(R.id.bankIconView)
    ImageView bankIconView;
    @BindView(R.id.bankNameTextView)
    TextView bankNameTextView;
    @BindView(R.id.creditCardNumTextView)
    TextView creditCardNumTextView;
    @BindView(R.id.cardholderTextView)
    TextView cardholderTextView;
    @BindView(R.id.refundRadioButton)
    RadioButton refundRadioButton;
    @BindView(R.id.profitRadioButton)
    RadioButton profitRadioButton;
    @BindView(R.id.retrunRadioButton)
    RadioButton retrunRadioButton;
    @BindView(R.id.inputWithdrawMontyEditText)
    EditText inputWithdrawMontyEditText;
    @BindView(R.id.nextButton)
    Button nextButton;
    @BindView(R.id.txt_index_one)
    RoundedTextView txtIndexOne;
    @BindView(R.id.view_septal_line)
    View septalLineView;
    @BindView(R.id.txt_rule_one)
    TextView txtRuleOne;
    @BindView(R.id.txt_rule_two)
    TextView txtRuleTwo;
    @BindView(R.id.txt_index_two)
    RoundedTextView txtIndexTwo;
    @BindView(R.id.txt_rule_three)
    TextView txtRuleThree;
    @BindView(R.id.txt_index_three)
    RoundedTextView txtIndexThree;
    @BindView(R.id.txt_rule_four)
    TextView txtRuleFour;
    @BindView(R.id.layout_withdraw_rule)
    LinearLayout withdrawRuleLayout;

    /**
     * Null until the wallet response arrives; while it is null validateAmount keeps the next
     * button disabled.
     */
    private WalletInfo walletInfo;
    /**
     * The first card of the wallet response; the next-button flow does nothing while this is null.
     */
    private BankInfo bankInfo;
    private HttpRequester requester;
    /**
     * Holds one of refundType, profitType or cashBackType and selects both the balance limit and
     * the code passed to the detail fragment.
     */
    private int withdrawType;
    private final int refundType = 0;
    private final int profitType = 1;
    private final int cashBackType = 2;
    /**
     * Built on first need and then reused, so the layout and click listener are set up only once.
     */
    private AlertDialog noPayPwdDialog;

    public FragmentWithdraw() {
        // Starts on the profit balance until a radio button reports a different choice.
        withdrawType = profitType;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_withdraw, container, false);
        // The @BindView fields are read from onActivityCreated onward, so binding has to happen
        // here, before they are touched.
        new ViewInjector(this, this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without a host activity nothing is set up, so requester stays null; onDestroyView checks
        // for that.
        if (activity == null) {
            return;
        }
        requester = new HttpRequester(this);
        // Hidden again at the end of showWalletInfo once the wallet data has been applied.
        activity.showLoadingView(true);
        requestWalletInfo();
        inputWithdrawMontyEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, so the button state always reflects the full current
                // text, including the empty string after everything is deleted.
                validateAmount(s.toString());
            }
        });
    }

    @Override
    public void onResume() {
        // The title and menu are changed only while this fragment is visible, but setToolbar is
        // called in either case.
        if (!isHidden()) {
            if (toolbarConfig != null) {
                toolbarConfig.title = "提现";
                toolbarConfig.menuVisible = false;
            }
        }
        setToolbar();
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // requester exists only if onActivityCreated got past its activity check.
        if (requester != null) {
            requester.finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbarNavigation:
                // The navigation button goes back to the fragment that opened this one when there
                // is one, and uses the base handling otherwise.
                if (previousFragment != null) {
                    showFragment(previousFragment, true);
                    return;
                }
                super.onClick(v);
                break;
        }
    }

    @OnClick({R.id.nextButton})
    public void onClickByButterKnife(View view) {
        switch (view.getId()) {
            case R.id.nextButton:
                // The loading view is dismissed at the start of onRequestSuccess when the check
                // returns.
                showLoading();
                requester.POST("v1.0/userwallet/checkExistPayPwd", new ReqObj());
                break;
        }
    }

    @Override
    protected boolean shouldHandleResponse(int requestFlag, String url, int requestCode, String errorMsg) {
        // Returns false only for the pay-password check, so FragmentBase leaves that response
        // alone; this class handles it itself, including the non-success code that opens the
        // dialog.
        return !url.equals("v1.0/userwallet/checkExistPayPwd");
    }

    @Override
    public void onRequestSuccess(String url, ResObj resObj, boolean cache) {
        // Dismissed before any branching, so both the wallet response and the pay-password check
        // end the loading state.
        dismissLoading();
        super.onRequestSuccess(url, resObj, cache);
        if (ResObj.CODE_SUCCESS == resObj.getCode()) {
            switch (url) {
                case "v1.0/userwallet/checkExistPayPwd":
                    // Drops a second response that arrives within the fast-double-click window,
                    // and does nothing when no card was loaded.
                    if (!ClickUtil.isFastDoubleClick() && bankInfo != null) {
                        try {
                            FragmentWithdrawDetail fragment = null;
                            // parseLong takes only whole numbers, so text such as "300" works;
                            // text it cannot parse is caught below, logged, and no detail fragment
                            // opens.
                            long withdrawAmount = Long.parseLong(inputWithdrawMontyEditText.getText().toString());
                            // Each balance maps to a fixed third argument for
                            // FragmentWithdrawDetail: refund passes 6, profit passes 4 and cash
                            // back passes 5.
                            switch (withdrawType) {
                                case refundType:
                                    fragment = FragmentWithdrawDetail.newInstance(bankInfo.getDmId(), withdrawAmount, 6);
                                    break;
                                case profitType:
                                    fragment = FragmentWithdrawDetail.newInstance(bankInfo.getDmId(), withdrawAmount, 4);
                                    break;
                                case cashBackType:
                                    fragment = FragmentWithdrawDetail.newInstance(bankInfo.getDmId(), withdrawAmount, 5);
                                    break;
                            }
                            // The new fragment is recorded as this one's next fragment and then
                            // added to the account container.
                            setFragmentNext(fragment);
                            addFragment(R.id.activityMyAccountContainer, fragment);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case "v1.0/userwallet/getMyWalletAndBankCard":
                    ResWalletBankCardObj wallet = (ResWalletBankCardObj) resObj.getData();
                    showWalletInfo(wallet);
                    break;
            }
        } else {
            switch (url) {
                case "v1.0/userwallet/checkExistPayPwd":
                    // Any non-success code for the pay-password check is taken to mean no pay
                    // password exists, and the dialog appears.
                    showNoPayPwdDialog();
                    break;
            }
        }
    }

    @OnCheckedChanged({R.id.profitRadioButton, R.id.refundRadioButton, R.id.retrunRadioButton})
    @Override
    public void onCheckedChanged(CompoundButton v, boolean isChecked) {
        // Unchecking also fires this callback; only the newly checked button acts, so withdrawType
        // is set once per switch.
        if (isChecked) {
            switch (v.getId()) {
                case R.id.profitRadioButton:
                    withdrawType = profitType;
                    // Re-validates the typed amount because the limit depends on the balance
                    // chosen; for example, 300 may pass for refund and fail for profit.
                    validateAmount(inputWithdrawMontyEditText.getText().toString());
                    break;
                case R.id.refundRadioButton:
                    withdrawType = refundType;
                    validateAmount(inputWithdrawMontyEditText.getText().toString());
                    break;
                case R.id.retrunRadioButton:
                    withdrawType = cashBackType;
                    validateAmount(inputWithdrawMontyEditText.getText().toString());
                    break;
            }
        }
    }

    private void requestWalletInfo() {
        // The result comes back through onRequestSuccess under this same URL and is passed to
        // showWalletInfo.
        requester.GET("v1.0/userwallet/getMyWalletAndBankCard", true, new String[]{""});
    }

    private void showWalletInfo(ResWalletBankCardObj resWalletBankCardObj) {
        if (resWalletBankCardObj == null) {
            return;
        }
        List<BankInfo> bankList = resWalletBankCardObj.getBankList();
        walletInfo = resWalletBankCardObj.getWallet();
        // Cards, balances and the rule layout are filled in only when there is at least one card
        // and a wallet. The loading view shown in onActivityCreated is hidden either way.
        if (bankList != null && bankList.size() != 0 && walletInfo != null) {
            // Both images are local drawables loaded through the shared ImageLoader with the
            // common display options.
            ImageLoader.getInstance().displayImage(ImageUtils.generateLocalResImgUri(R.drawable.credit_card_bg), backCardBgImageView, ImageUtils.getDisplayImageOptions());
            ImageLoader.getInstance().displayImage(ImageUtils.generateLocalResImgUri(R.drawable.union_pay), bankIconView, ImageUtils.getDisplayImageOptions());
            // Only the first card is shown and later used for the withdrawal; any further cards
            // are ignored.
            bankInfo = bankList.get(0);
            bankNameTextView.setText(bankInfo.getBankName());
            creditCardNumTextView.setText(StringUtils.hideCreditNumber(bankInfo.getCardNum()));
            String format = getString(R.string.place_holder_card_holder);
            // A missing or empty holder name replaces the #cardHolder placeholder with an empty
            // string, so no placeholder text reaches the screen.
            String cardholder = !TextUtils.isEmpty(bankInfo.getCardholderName()) ? bankInfo.getCardholderName() : "";
            cardholderTextView.setText(format.replace("#cardHolder", cardholder));
            // The total is the sum of the three balances; for example cash back 50, refund 100 and
            // profit 200 show a total of 350.
            double withdrawTotal = walletInfo.getCashBackTotalAmount() + walletInfo.getReimburseTotalAmount() + walletInfo.getRunSubTotalAmount();
            withdrawTotalBalanceTextView.setText(getString(R.string.place_holder_withdraw_total).replace("#amount", StringUtils.formatAmount(withdrawTotal, 2)));
            refundRadioButton.setText(getString(R.string.place_holder_cash_refund_amount).replace("#amount", StringUtils.formatAmount(walletInfo.getReimburseTotalAmount(), 2)));
            profitRadioButton.setText(getString(R.string.place_holder_pro_amount).replace("#amount", StringUtils.formatAmount(walletInfo.getRunSubTotalAmount(), 2)));
            retrunRadioButton.setText(getString(R.string.place_holder_return_cash_amount).replace("#amount", StringUtils.formatAmount(walletInfo.getCashBackTotalAmount(), 2)));

            // Must run after the rule texts are set, since it measures their laid-out heights.
            adjustRuleLayout();
        }
        activity.showLoadingView(false);
    }

    private void adjustRuleLayout() {
        // Heights are zero until layout has run, so the measurement waits for the next global
        // layout pass.
        withdrawRuleLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed only on Jelly Bean and later; on older systems it stays
                // and runs again on each layout pass.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    withdrawRuleLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                int ruleOneHeight = txtIndexOne.getHeight();
                int tvRuleOneHeight = txtRuleOne.getHeight();
                // Whichever is shorter, the index badge or the first rule text, gets a top margin
                // that centers it on the taller one.
                if (ruleOneHeight <= tvRuleOneHeight) {
                    LinearLayout.LayoutParams ruleOneParams = (LinearLayout.LayoutParams) txtIndexOne.getLayoutParams();
                    // Integer division is used; a 40-pixel badge beside a 60-pixel text gets 30 -
                    // 20 = 10 pixels of top margin.
                    ruleOneParams.topMargin = tvRuleOneHeight / 2 - ruleOneHeight / 2;
                    txtIndexOne.setLayoutParams(ruleOneParams);

                    LinearLayout.LayoutParams ruleTwoParams = (LinearLayout.LayoutParams) txtRuleTwo.getLayoutParams();
                    // With the same 40 and 60 plus a 2-pixel separator line, the margin is 40 + 2
                    // - 60 = -18, which pulls the later rules upward.
                    ruleTwoParams.topMargin = ruleOneHeight + septalLineView.getHeight() - tvRuleOneHeight;
                    txtRuleTwo.setLayoutParams(ruleTwoParams);
                    // Rules two to four receive the same LayoutParams object, so they share one
                    // margin and a change to it affects all three.
                    txtRuleThree.setLayoutParams(ruleTwoParams);
                    txtRuleFour.setLayoutParams(ruleTwoParams);
                } else {
                    LinearLayout.LayoutParams ruleOneParams = (LinearLayout.LayoutParams) txtRuleOne.getLayoutParams();
                    // Here the badge is taller; for example a 60-pixel badge and a 40-pixel text
                    // give 30 - 20 = 10 pixels on the text.
                    ruleOneParams.topMargin = txtIndexOne.getHeight() / 2 - txtRuleOne.getHeight() / 2;
                    txtRuleOne.setLayoutParams(ruleOneParams);

                    LinearLayout.LayoutParams ruleTwoParams = (LinearLayout.LayoutParams) txtRuleTwo.getLayoutParams();
                    // With those heights and a 2-pixel separator, the later rules get 60 + 2 - 40
                    // = 22 pixels of top margin.
                    ruleTwoParams.topMargin = txtIndexOne.getHeight() + septalLineView.getHeight() - txtRuleOne.getHeight();
                    txtRuleTwo.setLayoutParams(ruleTwoParams);
                    txtRuleThree.setLayoutParams(ruleTwoParams);
                    txtRuleFour.setLayoutParams(ruleTwoParams);
                }
            }
        });
    }

    /**
     * 验证输入金额是否符合规则.
     * 1、必须不少于100元；
     * 2、必须是满100的整数倍。
     *
     * @param amount 输入的金额
     */
    private void validateAmount(String amount) {
        // Starts from an enabled state with no error, so each check below only needs to disable
        // and return; reaching the end leaves the button on.
        nextButton.setEnabled(true);
        nextButton.setBackgroundResource(R.drawable.btn_red_selector);
        inputWithdrawMontyEditText.setError(null);

        // Empty input disables the button without an error message.
        if (TextUtils.isEmpty(amount)) {
            nextButton.setBackgroundResource(R.drawable.btn_normal_bg);
            nextButton.setEnabled(false);
            return;
        }

        double input = Double.parseDouble(amount);
        // The value must be at least 100 and an exact multiple of 100: "250" fails because 250 %
        // 100 = 50, while "100" and "300" pass this check.
        if (input < 100 || input % 100 != 0) {
            inputWithdrawMontyEditText.setError("提现金额须大于100元, 且为100的整倍数");
            nextButton.setBackgroundResource(R.drawable.btn_normal_bg);
            nextButton.setEnabled(false);
            return;
        }
        // Even a well-formed amount is refused until the wallet data has loaded, because there is
        // no limit yet to compare against.
        if (walletInfo == null) {
            nextButton.setBackgroundResource(R.drawable.btn_normal_bg);
            nextButton.setEnabled(false);
            return;
        }
        // The amount is compared only with the selected balance; for example 300 against a profit
        // balance of 250 shows the profit limit and disables the button.
        switch (withdrawType) {
            case refundType:
                if (input > walletInfo.getReimburseTotalAmount()) {
                    inputWithdrawMontyEditText.setError("最多可提现现金退款额度:" + walletInfo.getReimburseTotalAmount());
                    nextButton.setBackgroundResource(R.drawable.btn_normal_bg);
                    nextButton.setEnabled(false);
                    return;
                }
                break;
            case profitType:
                if (input > walletInfo.getRunSubTotalAmount()) {
                    inputWithdrawMontyEditText.setError("最多可提现分润额度:" + walletInfo.getRunSubTotalAmount());
                    nextButton.setBackgroundResource(R.drawable.btn_normal_bg);
                    nextButton.setEnabled(false);
                    return;
                }
                break;
            case cashBackType:
                if (input > walletInfo.getCashBackTotalAmount()) {
                    inputWithdrawMontyEditText.setError("最多可提现补贴额度:" + walletInfo.getCashBackTotalAmount());
                    nextButton.setBackgroundResource(R.drawable.btn_normal_bg);
                    nextButton.setEnabled(false);
                    return;
                }
                break;
        }
    }

    /**
     * 用户没有设置支付密码的提示框.
     */
    private void showNoPayPwdDialog() {
        if (noPayPwdDialog == null) {
            // The layout is inflated without a parent because the dialog supplies its own window.
            View view = LayoutInflater.from(activity).inflate(R.layout.fragment_no_pay_pwd_dialog, null, false);
            noPayPwdDialog = new AlertDialog.Builder(activity).setView(view).create();
            noPayPwdDialog.getWindow().setWindowAnimations(R.style.DialogFadeAnimation);
            noPayPwdDialog.getWindow().setBackgroundDrawableResource(R.drawable.btn_radius_rectangle_white_normal);
            // The width is 90 percent of the screen width, truncated to an int; for example 1080
            // pixels gives 972.
            int dialogWidth = (int) (Application.instance.getScreentSize().getWidth() * 0.9);
            noPayPwdDialog.getWindow().setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);
            TextView bottomTextView = (TextView) view.findViewById(R.id.noPayPwdBottomTextView);
            // The HTML hint is parsed here, so its font tags color the highlighted words.
            bottomTextView.setText(Html.fromHtml(getNoPayPwdHint()));
            bottomTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, ActivityPayPassword.class);
                    startActivity(intent);
                    // The dialog closes after pay-password setup has started, and the same dialog
                    // object is shown again on the next failed check.
                    noPayPwdDialog.dismiss();
                }
            });

            noPayPwdDialog.show();
        } else {
            // Calling show again while the dialog is already visible is avoided.
            if (!noPayPwdDialog.isShowing()) {
                noPayPwdDialog.show();
            }
        }
    }

    /**
     * 提现时没有设置支付密码的提醒提示.
     *
     * @return 带格式的字符串
     */
    private String getNoPayPwdHint() {
        // The hint is HTML for Html.fromHtml, so &nbsp; gives a hard space and <br/> gives a line
        // break.
        StringBuilder sb = new StringBuilder();
        sb.append("&nbsp;您尚未设定支付密码，如需进行<br/>");
        sb.append("＂付款＂与＂提现＂操作，请前往＂钱包＂<br/>");
        // The two highlighted phrases are wrapped in font tags so they show in the accent color.
        sb.append("&nbsp;<font color='#ff2d4b'>支付密码管理</font>进行设定！<font color='#ff2d4b'>现在去！</font>");
        return sb.toString();
    }
}
