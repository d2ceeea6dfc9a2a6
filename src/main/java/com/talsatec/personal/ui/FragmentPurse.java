/*
 * Shows a wallet summary screen. It requests the user's purse summary when the activity is
 * created, on resume and when the fragment becomes visible again. When a code-0 response with
 * request id 35 arrives, it stores the UserPurseInfo, writes the formatted amounts into the bound
 * text views and realigns the vertical divider after layout. Buttons open month-bill fragments, a
 * coin fragment, the payment-password and bank-card activities, or an FAQ browser page. The
 * withdraw button first fetches wallet and bank-card data, then opens the withdraw fragment or
 * shows a no-bank-card dialog. A toolbar menu click toggles a one-row popup that launches the old
 * purse activity.
 */
package com.talsatec.personal.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talsatec.personal.Application;
import com.talsatec.personal.R;
import com.talsatec.personal.api.HttpRequester;
import com.talsatec.personal.api.result.HttpUtils;
import com.talsatec.personal.api.result.NetworkResponse2;
import com.talsatec.personal.constant.Constants;
import com.talsatec.personal.model.UserPurseInfo;
import com.talsatec.personal.model.response.ResObj;
import com.talsatec.personal.model.response.ResWalletBankCardObj;
import com.talsatec.personal.thirdparty.fragmentbinding.ViewInjector;
import com.talsatec.personal.ui.customeview.purse.ActionPopupMenu;
import com.talsatec.personal.util.ClickUtil;
import com.talsatec.personal.util.DensityUtils;
import com.talsatec.personal.util.StringUtils;

@Deprecated
public class FragmentPurse extends FragmentBase implements AdapterView.OnItemClickListener {
    @BindView(R.id.refundMoneyTextView) TextView refundMoneyTextView;
    @BindView(R.id.llVerticalLineContainer) LinearLayout llVerticalLineContainer;
    @BindView(R.id.llTopContainer) LinearLayout llTopContainer;
    @BindView(R.id.rlMiddleGapContainer) RelativeLayout rlMiddleGapContainer;
    @BindView(R.id.backMoneyTextView) TextView backMoneyTextView;
    @BindView(R.id.shareMoneyTextView) TextView shareMoneyTextView;
    @BindView(R.id.btnPayPwdManager) Button btnPayPwdManager;
    @BindView(R.id.btnBankCardManager) Button btnBankCardManager;

    /**
     * Created in onActivityCreated only when activity is non-null, and finished and cleared in
     * onDestroyView; the withdraw click calls GET on it, so it must exist between those two
     * points.
     */
    protected HttpRequester walletRequest;
    @BindView(R.id.totalBalanceTextView) TextView totalBalanceTextView;
    @BindView(R.id.checkingMoneyTextView) TextView checkingMoneyTextView;
    @BindView(R.id.canWithdrawTextView) TextView canWithdrawTextView;
    @BindView(R.id.btnWithdraw) Button btnWithdraw;
    @BindView(R.id.btnCheckingDetail) Button btnCheckingDetail;
    @BindView(R.id.btnWithdrawDetail) Button btnWithdrawDetail;
    @BindView(R.id.btnShareDetail) Button btnShareDetail;
    @BindView(R.id.btnRefundDetail) Button btnRefundDetail;
    @BindView(R.id.btnBackDetail) Button btnBackDetail;
    @BindView(R.id.llBottomManagerContainer) LinearLayout llBottomManagerContainer;
    @BindView(R.id.llBottomFAQContainer) LinearLayout llBottomFAQContainer;
    @BindView(R.id.llCenterContainer) LinearLayout llCenterContainer;
    @BindView(R.id.rlGoldCoinContainer) RelativeLayout rlGoldCoinContainer;
    @BindView(R.id.glodCoinTextView) TextView glodCoinTextView;
    /**
     * Built on the first menu click and reused afterwards, so its size, adapter and listener are
     * set only once.
     */
    private ActionPopupMenu moreMenu;
    /**
     * Created on the first response with no bank card and reused; later responses only show it
     * again if it is hidden.
     */
    private AlertDialog noBankCardDialog;
    /**
     * The last summary received; the FAQ click reads its question URL, so the FAQ row does nothing
     * until a summary has arrived.
     */
    private UserPurseInfo purseInfo;

    public FragmentPurse() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_purse, container, false);
        new ViewInjector(this, this, fragmentView);
        return fragmentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With no attached activity, nothing is requested here and walletRequest stays null.
        if (activity != null) {
            walletRequest = new HttpRequester(this);
            // The loading view is hidden again in showPurseInfo once a non-null summary arrives.
            activity.showLoadingView(true);
            loadPurseInfo();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Toolbar setup is skipped while the fragment is hidden, but the purse is reloaded either
        // way.
        if (!isHidden()) {
            if (toolbarConfig != null) {
                toolbarConfig.title = "钱包";
                toolbarConfig.navigationVisible = false;
                toolbarConfig.menuResId = R.menu.menu_fragment_person_account_detail;
                toolbarConfig.menuVisible = true;
                super.setToolbar();
            }
        }

        // On first start, onActivityCreated runs before onResume, so the summary is requested
        // twice.
        loadPurseInfo();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Any toolbar menu item toggles the popup; the clicked item itself is not inspected.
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
            // Puts the popup's left edge so that its 120 dp width ends 5 dp from the screen's
            // right edge; if dip2px(5) gives 15 and dip2px(120) gives 360 on a 1080 px screen, x
            // is 1080 - 15 - 360 = 705.
            int x = Application.instance.getScreentSize().getWidth() - DensityUtils.dip2px(5) - DensityUtils.dip2px(120);
            moreMenu.showAsDropDown(activity.toolbar, x, DensityUtils.dip2px(-0.5f));
        } else {
            moreMenu.dismiss();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter has only one row, so any click means the history item: the popup is
        // dismissed before the old purse screen is launched.
        moreMenu.dismiss();
        activity.startActivity(Constants.FRAGMENT_IDS.PURSE_OLD, ActivityOldPurse.class);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the fragment again after hide() does not trigger onResume, so the summary is
        // refreshed here instead.
        if (!hidden) {
            loadPurseInfo();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The requester is finished along with the view; onActivityCreated creates a new one.
        if (walletRequest != null) {
            walletRequest.finish();
            walletRequest = null;
        }
    }

    private void loadPurseInfo() {
        // This fragment is passed as the listener, and the summary is handled in
        // onNetworkResponse.
        HttpUtils.getHttpUtils().getUserPurseInfo(simpleName, this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbarNavigation:
                // Toolbar back returns to the fragment recorded as previous when there is one;
                // otherwise the base class handles it.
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

    @OnClick({R.id.btnCheckingDetail, R.id.btnWithdrawDetail, R.id.btnWithdraw, R.id.btnShareDetail, R.id.btnRefundDetail, R.id.btnBackDetail,
            R.id.rlGoldCoinContainer,
            R.id.btnPayPwdManager, R.id.btnBankCardManager,
            R.id.llBottomFAQContainer
    })
    public void onClickByButterKnife(View view) {
        // Each detail button opens a FragmentMonthBill whose argument follows the button: 1
        // checking, 2 withdraw, 3 share, 4 refund, 5 back. Every pushed fragment is passed to
        // setFragmentNext and then added into activityMyAccountContainer.
        switch (view.getId()) {
            case R.id.rlGoldCoinContainer:
                FragmentCoin fragmentCoin = new FragmentCoin();
                setFragmentNext(fragmentCoin);
                addFragment(R.id.activityMyAccountContainer, fragmentCoin);
                break;
            case R.id.btnCheckingDetail:
                FragmentMonthBill fragmentCheckingMonthBill = FragmentMonthBill.newInstance(1);
                setFragmentNext(fragmentCheckingMonthBill);
                addFragment(R.id.activityMyAccountContainer, fragmentCheckingMonthBill);
                break;
            case R.id.btnWithdrawDetail:
                FragmentMonthBill fragmentWithdrawMonthBill = FragmentMonthBill.newInstance(2);
                setFragmentNext(fragmentWithdrawMonthBill);
                addFragment(R.id.activityMyAccountContainer, fragmentWithdrawMonthBill);
                break;
            case R.id.btnShareDetail:
                FragmentMonthBill fragmentShareMonthBill = FragmentMonthBill.newInstance(3);
                setFragmentNext(fragmentShareMonthBill);
                addFragment(R.id.activityMyAccountContainer, fragmentShareMonthBill);
                break;
            case R.id.btnRefundDetail:
                FragmentMonthBill fragmentRefundMonthBill = FragmentMonthBill.newInstance(4);
                setFragmentNext(fragmentRefundMonthBill);
                addFragment(R.id.activityMyAccountContainer, fragmentRefundMonthBill);
                break;
            case R.id.btnBackDetail:
                FragmentMonthBill fragmentBackMonthBill = FragmentMonthBill.newInstance(5);
                setFragmentNext(fragmentBackMonthBill);
                addFragment(R.id.activityMyAccountContainer, fragmentBackMonthBill);
                break;
            case R.id.btnWithdraw:
                // Fast repeated taps are ignored, so only one wallet request and one loading
                // indicator start; onRequestSuccess then chooses between the withdraw fragment and
                // the dialog.
                if (!ClickUtil.isFastDoubleClick()) {
                    showLoading();
                    walletRequest.GET("v1.0/userwallet/getMyWalletAndBankCard", true, "");
                }
                break;
            case R.id.btnPayPwdManager:
                startActivity(new Intent(activity, ActivityPayPassword.class));
                break;
            case R.id.btnBankCardManager:
                startActivity(new Intent(activity, ActivityBankCardOld.class));
                break;
            case R.id.llBottomFAQContainer:
                // A tap is ignored unless a summary has loaded and its question URL is non-empty.
                if (purseInfo != null && !TextUtils.isEmpty(purseInfo.getQuestionurl())) {
                    Intent intent = new Intent(activity, ActivityBrowser.class);
                    intent.putExtra("default_url", purseInfo.getQuestionurl());
                    activity.startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onNetworkResponse(int requestId, NetworkResponse2 rst) {
        super.onNetworkResponse(requestId, rst);
        // Only code 0 is handled; any other code leaves the screen showing what it had.
        if (rst.getCode() == 0) {
            switch (requestId) {
                case 35:
                    purseInfo = rst.getObject(UserPurseInfo.class);
                    showPurseInfo(purseInfo);
                    break;
                default:
                    break;
            }

        }
    }

    @Override
    public void onRequestSuccess(String path, ResObj obj, boolean isCache) {
        // Loading is dismissed before anything else, so it closes even when the code is not
        // success or the path does not match.
        dismissLoading();
        super.onRequestSuccess(path, obj, isCache);
        if (ResObj.CODE_SUCCESS == obj.getCode()) {
            switch (path) {
                case "v1.0/userwallet/getMyWalletAndBankCard":

                    // The data is cast to ResWalletBankCardObj only for this path; a null payload
                    // does nothing, so neither the fragment nor the dialog appears.
                    ResWalletBankCardObj resWalletBankCardObj = (ResWalletBankCardObj) obj.getData();
                    if (resWalletBankCardObj != null) {
                        // At least one bank card opens the withdraw fragment; a null or empty list
                        // shows the dialog instead.
                        if (resWalletBankCardObj.getBankList() != null && resWalletBankCardObj.getBankList().size() > 0) {
                            FragmentWithdraw fragmentWithdraw = new FragmentWithdraw();
                            setFragmentNext(fragmentWithdraw);
                            addFragment(R.id.activityMyAccountContainer, fragmentWithdraw);
                        } else {
                            showNoBankCardDialog();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onRequestError(String path, int code, String error) {
        // Clears the loading indicator started by the withdraw click when its request fails.
        dismissLoading();
        super.onRequestError(path, code, error);
    }

    private void showNoBankCardDialog() {
        // The first call builds, styles and shows the dialog; later calls reuse it and show it
        // only if it is not already visible.
        if (noBankCardDialog == null) {
            View view = LayoutInflater.from(activity).inflate(R.layout.fragment_no_bank_card_dialog, null, false);
            noBankCardDialog = new AlertDialog.Builder(activity)
                    .setView(view)
                    .create();

            noBankCardDialog.getWindow().setWindowAnimations(R.style.DialogFadeAnimation);
            noBankCardDialog.getWindow().setBackgroundDrawableResource(R.drawable.btn_radius_rectangle_white_normal);
            // The dialog width is 90% of the screen width, so 1080 px gives 972 px; the height
            // wraps the content.
            int width = (int) (Application.instance.getScreentSize().getWidth() * 0.9);
            noBankCardDialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);

            TextView noBindCardBottomTextView = (TextView) view.findViewById(R.id.noBindCardBottomTextView);
            noBindCardBottomTextView.setText(Html.fromHtml(getNoBankCardHint()));
            noBankCardDialog.show();
        } else {
            if (!noBankCardDialog.isShowing()) {
                noBankCardDialog.show();
            }
        }
    }

    /**
     * Returns the HTML markup for the dialog's bottom text; its br tags, non-breaking spaces and
     * font colors only take effect through Html.fromHtml.
     */
    private String getNoBankCardHint() {
        return "&nbsp;您尚未绑定银行卡，如需提现<br/>请前往－钱包－<font color='#ff2d4b'>银行卡管理</font>进行操作<br/>&nbsp;招商银行卡到账更快哦！<font color='#ff2d4b'>现在去！</font>";
    }

    /**
     * Backs the toolbar popup with a single row; getItem and getItemId return placeholder values,
     * and the click handler ignores the position.
     */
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
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuItemViewHolder viewHolder;
            // A recycled row already carries its holder as its tag, so the layout is inflated and
            // bound only when there is no convertView.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.purse_right_top_list_item, null);
                viewHolder = new MenuItemViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (MenuItemViewHolder) convertView.getTag();
            }
            // Given getCount, only position 0 occurs, and it gets the history-bill icon and label.
            switch (position) {
                case 0:
                    viewHolder.imageView.setImageResource(R.drawable.icon_history_bill);
                    viewHolder.textView.setText(R.string.history_bill);
                    break;
                default:
                    break;
            }
            return convertView;
        }
    }

    protected void showPurseInfo(UserPurseInfo purseInfo) {
        // A null summary or a detached fragment leaves the views and the loading view untouched.
        if (purseInfo != null && activity != null) {
            activity.showLoadingView(false);
            this.purseInfo = purseInfo;
            // Money amounts are formatted to 2 decimals with a ¥ prefix, while the coin count
            // below uses 0 decimals.
            totalBalanceTextView.setText("¥" + StringUtils.formatAmount(purseInfo.getTotalAmount(), 2));
            // The #amount placeholder in each template is replaced by the formatted value.
            checkingMoneyTextView.setText("¥#amount".replace("#amount", StringUtils.formatAmount(purseInfo.getReconciliationTotalAmount(), 2)));
            canWithdrawTextView.setText("¥#amount".replace("#amount", StringUtils.formatAmount(purseInfo.getExtractTotalAmount(), 2)));
            shareMoneyTextView.setText("¥#amount".replace("#amount", StringUtils.formatAmount(purseInfo.getRunSubTotalAmount(), 2)));
            refundMoneyTextView.setText("¥#amount".replace("#amount", StringUtils.formatAmount(purseInfo.getReimburseTotalAmount(), 2)));
            glodCoinTextView.setText("积分:#amount".replace("#amount", StringUtils.formatAmount(purseInfo.getGoldTotalAmount(), 0)));
            // Realignment is scheduled after the text changes, because the new widths only settle
            // in the next layout pass.
            alignVerticalLine();
        }
    }

    private void alignVerticalLine() {
        llTopContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself so that it runs once; removeOnGlobalLayoutListener
                // exists only from API 16, so on older versions it stays registered and reruns on
                // every layout.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    llTopContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                // Half of the inner width left beside the middle gap: a width of 1000, padding of
                // 20 and 20, and a gap of 100 give (1000 - 40 - 100) / 2 = 430.
                int spaceWidth = (llTopContainer.getWidth() - llTopContainer.getPaddingLeft() - llTopContainer.getPaddingRight() - rlMiddleGapContainer.getWidth()) / 2;
                int verticalLineContainerWidth = llVerticalLineContainer.getWidth();
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llVerticalLineContainer.getLayoutParams();
                // Centers the divider on the left column's midpoint: continuing the example with a
                // 10 px divider, 430 / 2 + 20 - 10 / 2 = 230.
                layoutParams.leftMargin = spaceWidth / 2 + llTopContainer.getPaddingLeft() - verticalLineContainerWidth / 2;
                llVerticalLineContainer.setLayoutParams(layoutParams);
            }
        });
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
    }

    /**
     * Row holder for the popup; ButterKnife fills imageView and textView from the row view when it
     * is constructed.
     */
    class MenuItemViewHolder {
        @BindView(R.id.iconItemViewView) ImageView imageView;
        @BindView(R.id.textItemViewView) TextView textView;

        MenuItemViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
