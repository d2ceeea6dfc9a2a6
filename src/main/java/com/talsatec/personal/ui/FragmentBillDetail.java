/*
 * Shows one bill entry passed in the arguments: its amount, type, creation time, order number and,
 * when set, an expected date. showDetail chooses the amount's colour and sign from the bill type
 * given alongside the entry, then from the entry's source type and status. For withdrawals it also
 * chooses a status image. formatAmountHtml renders the amount as HTML with an enlarged whole part
 * and a small fractional part. The fields are bound through ViewInjector in onCreateView, before
 * onActivityCreated reads the arguments and fills them. The same bill type picks the toolbar title
 * in onResume.
 */
package com.talsatec.personal.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.talsatec.personal.R;
import com.talsatec.personal.model.purse.BillDayDetail;
import com.talsatec.personal.thirdparty.fragmentbinding.ViewInjector;
import com.talsatec.personal.ui.customeview.LoadImageView;
import com.talsatec.personal.util.ImageUtils;
import com.talsatec.personal.util.StringUtils;
import com.talsatec.personal.util.TimeUtils;

/**
 * 账单详情
 */
public class FragmentBillDetail extends FragmentBase {

    /**
     * Fields annotated with BindView are set up for the inflated layout through the ViewInjector
     * in onCreateView, so showDetail can write to them afterwards.
     */
    @BindView(R.id.withdrawImageView)
    LoadImageView withdrawImageView;
    @BindView(R.id.txt_in_amount)
    TextView txtInAmount;
    @BindView(R.id.txt_type)
    TextView txtType;
    @BindView(R.id.txt_time)
    TextView txtTime;
    @BindView(R.id.txt_trade_no)
    TextView txtTradeNo;
    @BindView(R.id.txt_in_time)
    TextView txtInTime;
    /**
     * Row holding the expected date, hidden when the entry has none.
     */
    @BindView(R.id.in_time_container)
    RelativeLayout inTimeContainer;

    /**
     * Read from the arguments. It selects both the amount style and the toolbar title, and -1
     * matches no case in either.
     */
    private int billType = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bill_detail, null);
        // Binds the annotated fields to this view before it is returned; showDetail runs later and
        // depends on them.
        new ViewInjector(this, this, view);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both values are read only when arguments exist. Without them billType stays -1 and no
        // field is filled.
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The entry is read under "billDayDetail" and cast. If it is absent it is null, and
            // showDetail then leaves every view as the layout has it.
            BillDayDetail billDayDetail = (BillDayDetail) bundle.get("billDayDetail");
            billType = bundle.getInt("billType");
            showDetail(billDayDetail);
        }
    }

    /**
     * 金额格式处理
     */
    private String formatAmountHtml(String flagSign, double amount) {
        // Formats to two decimals through StringUtils, then splits at the point. "[.]" matches a
        // literal point, where a bare dot would match every character. For formatted text "12.50"
        // and sign "¥", the result is the sign, then "12" inside two big tags, then ".50" inside a
        // small tag.
        String formatStr = StringUtils.formatAmount(amount, 2) + "";
        String[] amounT = formatStr.split("[.]");
        if (amounT.length > 1) {
            String amountstr = amounT[0];
            String prestr = amounT[1];
            return flagSign + "<big><big>" + amountstr + "</big></big><small>." + prestr + "</small>";
        } else {
            // When the formatted text has no point, it is shown as the whole part and ".00" is
            // added.
            return flagSign + "<big><big>" + formatStr + "</big></big><small>.00</small>";
        }
    }

    /**
     * 显示详情
     */
    private void showDetail(BillDayDetail billDayDetail) {
        if (billDayDetail != null) {
            // Colour and prefix follow one pattern: purse_red with "¥+" for money in and
            // purse_orange with "¥-" for money out. Type 1 is the exception, shown in purse_green
            // with a plain "¥". Any combination not listed leaves the amount view as the layout
            // has it.
            switch (billType) {
                case 1://对账日从待返收益
                    txtInAmount.setTextColor(getResources().getColor(R.color.purse_green));
                    txtInAmount.setText(Html.fromHtml(formatAmountHtml("¥", billDayDetail.getAmount())));
                    break;
                case 2://提现
                    // Withdrawals choose by status. Statuses 0, 1 and 2 also set a status image
                    // and status 4 hides it. Status 2 is shown with "¥+" in purse_red and the
                    // others with "¥-" in purse_orange. Any other status leaves both the image and
                    // the amount untouched.
                    switch (billDayDetail.getStatus()) {
                        case 0:
                            withdrawImageView.setVisibility(View.VISIBLE);
                            withdrawImageView.setUri(ImageUtils.generateLocalResImgUri(R.drawable.detail_bill_withdraw_ing));
                            txtInAmount.setTextColor(getResources().getColor(R.color.purse_orange));
                            txtInAmount.setText(Html.fromHtml(formatAmountHtml("¥-", billDayDetail.getAmount())));
                            break;
                        case 1:
                            withdrawImageView.setVisibility(View.VISIBLE);
                            withdrawImageView.setUri(ImageUtils.generateLocalResImgUri(R.drawable.detail_bill_alerady_withdraw));
                            txtInAmount.setTextColor(getResources().getColor(R.color.purse_orange));
                            txtInAmount.setText(Html.fromHtml(formatAmountHtml("¥-", billDayDetail.getAmount())));
                            break;
                        case 2:
                            withdrawImageView.setVisibility(View.VISIBLE);
                            withdrawImageView.setUri(ImageUtils.generateLocalResImgUri(R.drawable.detail_bill_withdraw_reject));
                            txtInAmount.setTextColor(getResources().getColor(R.color.purse_red));
                            txtInAmount.setText(Html.fromHtml(formatAmountHtml("¥+", billDayDetail.getAmount())));
                            break;
                        case 4:
                            withdrawImageView.setVisibility(View.GONE);
                            txtInAmount.setTextColor(getResources().getColor(R.color.purse_orange));
                            txtInAmount.setText(Html.fromHtml(formatAmountHtml("¥-", billDayDetail.getAmount())));
                            break;
                    }
                    break;
                case 3:
                    // Type 3 chooses by source type: sources 1 and 4 show "¥+" and source 3 shows
                    // "¥-". Source 2 depends on status, where 2 gives "¥+" and 0, 1 or 4 give
                    // "¥-".
                    switch (billDayDetail.getSourceType()) {
                        case 1:
                            txtInAmount.setTextColor(getResources().getColor(R.color.purse_red));
                            txtInAmount.setText(Html.fromHtml(formatAmountHtml("¥+", billDayDetail.getAmount())));
                            break;
                        case 2:
                            switch (billDayDetail.getStatus()) {
                                case 0:
                                case 1:
                                case 4:
                                    txtInAmount.setTextColor(getResources().getColor(R.color.purse_orange));
                                    txtInAmount.setText(Html.fromHtml(formatAmountHtml("¥-", billDayDetail.getAmount())));
                                    break;
                                case 2:
                                    txtInAmount.setTextColor(getResources().getColor(R.color.purse_red));
                                    txtInAmount.setText(Html.fromHtml(formatAmountHtml("¥+", billDayDetail.getAmount())));
                                    break;
                            }
                            break;
                        case 3:
                            txtInAmount.setTextColor(getResources().getColor(R.color.purse_orange));
                            txtInAmount.setText(Html.fromHtml(formatAmountHtml("¥-", billDayDetail.getAmount())));
                            break;
                        case 4:
                            txtInAmount.setTextColor(getResources().getColor(R.color.purse_red));
                            txtInAmount.setText(Html.fromHtml(formatAmountHtml("¥+", billDayDetail.getAmount())));
                            break;
                    }
                    break;
                case 4:
                    // Types 4 and 5 share one mapping: sources 1 and 4 show "¥+" and source 2
                    // shows "¥-". Source 3 depends on status in the same way as source 2 of type
                    // 3.
                    switch (billDayDetail.getSourceType()) {
                        case 1:
                            txtInAmount.setTextColor(getResources().getColor(R.color.purse_red));
                            txtInAmount.setText(Html.fromHtml(formatAmountHtml("¥+", billDayDetail.getAmount())));
                            break;
                        case 2:
                            txtInAmount.setTextColor(getResources().getColor(R.color.purse_orange));
                            txtInAmount.setText(Html.fromHtml(formatAmountHtml("¥-", billDayDetail.getAmount())));
                            break;
                        case 3:
                            switch (billDayDetail.getStatus()) {
                                case 0:
                                case 1:
                                case 4:
                                    txtInAmount.setTextColor(getResources().getColor(R.color.purse_orange));
                                    txtInAmount.setText(Html.fromHtml(formatAmountHtml("¥-", billDayDetail.getAmount())));
                                    break;
                                case 2:
                                    txtInAmount.setTextColor(getResources().getColor(R.color.purse_red));
                                    txtInAmount.setText(Html.fromHtml(formatAmountHtml("¥+", billDayDetail.getAmount())));
                                    break;
                            }
                            break;
                        case 4:
                            txtInAmount.setTextColor(getResources().getColor(R.color.purse_red));
                            txtInAmount.setText(Html.fromHtml(formatAmountHtml("¥+", billDayDetail.getAmount())));
                            break;
                    }
                    break;
                case 5:
                    // Same mapping as type 4, case for case.
                    switch (billDayDetail.getSourceType()) {
                        case 1:
                            txtInAmount.setTextColor(getResources().getColor(R.color.purse_red));
                            txtInAmount.setText(Html.fromHtml(formatAmountHtml("¥+", billDayDetail.getAmount())));
                            break;
                        case 2:
                            txtInAmount.setTextColor(getResources().getColor(R.color.purse_orange));
                            txtInAmount.setText(Html.fromHtml(formatAmountHtml("¥-", billDayDetail.getAmount())));
                            break;
                        case 3:
                            switch (billDayDetail.getStatus()) {
                                case 0:
                                case 1:
                                case 4:
                                    txtInAmount.setTextColor(getResources().getColor(R.color.purse_orange));
                                    txtInAmount.setText(Html.fromHtml(formatAmountHtml("¥-", billDayDetail.getAmount())));
                                    break;
                                case 2:
                                    txtInAmount.setTextColor(getResources().getColor(R.color.purse_red));
                                    txtInAmount.setText(Html.fromHtml(formatAmountHtml("¥+", billDayDetail.getAmount())));
                                    break;
                            }
                            break;
                        case 4:
                            txtInAmount.setTextColor(getResources().getColor(R.color.purse_red));
                            txtInAmount.setText(Html.fromHtml(formatAmountHtml("¥+", billDayDetail.getAmount())));
                            break;
                    }
                    break;
                case 6:
                    // Type 6 always shows "¥-" in purse_orange, whatever the source type or
                    // status.
                    txtInAmount.setTextColor(getResources().getColor(R.color.purse_orange));
                    txtInAmount.setText(Html.fromHtml(formatAmountHtml("¥-", billDayDetail.getAmount())));
                    break;
                case 7:
                    // Types 7 and 8 handle only source 1 ("¥+") and source 2 ("¥-"); any other
                    // source leaves the amount unset.
                    switch (billDayDetail.getSourceType()) {
                        case 1:
                            txtInAmount.setTextColor(getResources().getColor(R.color.purse_red));
                            txtInAmount.setText(Html.fromHtml(formatAmountHtml("¥+", billDayDetail.getAmount())));
                            break;
                        case 2:
                            txtInAmount.setTextColor(getResources().getColor(R.color.purse_orange));
                            txtInAmount.setText(Html.fromHtml(formatAmountHtml("¥-", billDayDetail.getAmount())));
                            break;
                    }
                    break;
                case 8:
                    switch (billDayDetail.getSourceType()) {
                        case 1:
                            txtInAmount.setTextColor(getResources().getColor(R.color.purse_red));
                            txtInAmount.setText(Html.fromHtml(formatAmountHtml("¥+", billDayDetail.getAmount())));
                            break;
                        case 2:
                            txtInAmount.setTextColor(getResources().getColor(R.color.purse_orange));
                            txtInAmount.setText(Html.fromHtml(formatAmountHtml("¥-", billDayDetail.getAmount())));
                            break;
                    }
                    break;
            }
            // The fields below are filled for every bill type, including types that none of the
            // cases above match.
            txtType.setText(billDayDetail.getType());
            txtTime.setText(TimeUtils.getFormatTime(billDayDetail.getCreateOn(), "yyyy-MM-dd HH:mm:ss"));
            // Appending an empty string turns the order id into text, whatever its numeric type.
            txtTradeNo.setText(billDayDetail.getSaleOrdersId() + "");
            // A predicted date of 0 means none, so its row is hidden. Any other value is shown as
            // a date without a time.
            if (billDayDetail.getPredictDate() == 0) {
                inTimeContainer.setVisibility(View.GONE);
            } else {
                inTimeContainer.setVisibility(View.VISIBLE);
                txtInTime.setText(TimeUtils.getFormatTime(billDayDetail.getPredictDate(), "yyyy-MM-dd"));
            }

        }
    }

    @Override
    public void onResume() {
        // The generic detail title covers any type outside 1 to 8. The title is only set while the
        // fragment is visible and the base class provides a toolbar config.
        if (!isHidden() && toolbarConfig != null) {
            toolbarConfig.title = getString(R.string.bill_detail);
            switch (billType) {
                case 1:
                    toolbarConfig.title = getString(R.string.title_bill_checking_detail);
                    break;
                case 2:
                    toolbarConfig.title = getString(R.string.title_bill_withdraw_detail);
                    break;
                case 3:
                    toolbarConfig.title = getString(R.string.title_bill_pro_detail);
                    break;
                case 4:
                    toolbarConfig.title = getString(R.string.title_bill_ref_detail);
                    break;
                case 5:
                    toolbarConfig.title = getString(R.string.title_bill_ret_detail);
                    break;
                case 6:
                    toolbarConfig.title = getString(R.string.title_bill_consumption_detail);
                    break;
                case 7:
                    toolbarConfig.title = getString(R.string.title_bill_con_ret_detail);
                    break;
                case 8:
                    toolbarConfig.title = getString(R.string.title_bill_haitao_subsidy_detail);
                    break;
            }

            super.setToolbar();
        }
        super.onResume();
    }

    /**
     * The toolbar back button returns to previousFragment when one is set and otherwise falls back
     * to the base handling.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbarNavigation:
                if (previousFragment != null) {
                    showFragment(previousFragment, true);
                } else {
                    super.onClick(v);
                }
                break;
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


}
