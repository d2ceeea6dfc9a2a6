/*
 * Shows one month of purse bills for the bill type passed in the fragment arguments. It picks one
 * of four list views by that type, hides the other three and gives the chosen view the month to
 * load. selectedTime holds the month on screen. The minus arrow, the plus arrow and a date picker
 * each change it, rewrite the header text, pass the new month to the active list and refresh it.
 * Loading is shown before each refresh and dismissed in onResultSuccess or onResultFail. Tapping a
 * list item opens either a bill detail fragment or a day bill fragment, and onResume sets the
 * toolbar title from the same bill type.
 */
package com.talsatec.personal.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Calendar;

import butterknife.BindView;
import butterknife.OnTouch;

import com.talsatec.personal.R;
import com.talsatec.personal.thirdparty.fragmentbinding.ViewInjector;
import com.talsatec.personal.ui.listener.OnTimePickedListener;
import com.talsatec.personal.model.purse.BillBase;
import com.talsatec.personal.model.purse.BillCheCon;
import com.talsatec.personal.model.purse.BillConRet;
import com.talsatec.personal.model.purse.BillDayDetail;
import com.talsatec.personal.model.purse.BillProRetRef;
import com.talsatec.personal.ui.customeview.purse.DayBillViewPurse;
import com.talsatec.personal.ui.customeview.purse.MonthCheConBillViewPurse;
import com.talsatec.personal.ui.customeview.purse.MonthConRetBillViewPurse;
import com.talsatec.personal.ui.customeview.purse.MonthProRetRefBillViewPurse;
import com.talsatec.personal.ui.customeview.purse.PubPurseRecylerView;
import com.talsatec.personal.util.TimeUtils;

/**
 * Description: 查看月账单
 */
public class FragmentMonthBill extends FragmentBase implements View.OnTouchListener, PubPurseRecylerView.OnBillItemClickListener
        , PubPurseRecylerView.OnNetResultListener {

    /**
     * Header that shows the selected month as "yyyy年MM月". Touching it opens the month picker.
     */
    @BindView(R.id.dateTextView)
    public TextView txtDate;
    /**
     * Only one of these four list views is made visible. In onActivityCreated, types 1 and 6 use
     * this view, type 2 uses dayWithdrawBillView, types 3 to 5 use monthProRetRefBillView, and
     * types 7 and 8 use monthConRetBillView.
     */
    @BindView(R.id.monthCheConBillView)
    public MonthCheConBillViewPurse monthCheConBillView;
    @BindView(R.id.monthProRetRefBillView)
    public MonthProRetRefBillViewPurse monthProRetRefBillView;
    @BindView(R.id.MonthConRetBillViewPurse)
    public MonthConRetBillViewPurse monthConRetBillView;
    @BindView(R.id.dayWithdrawBillView)
    public DayBillViewPurse dayWithdrawBillView;
    /**
     * Epoch milliseconds inside the month on screen. It is set to the current time in
     * onActivityCreated and replaced on every month change before the list is refreshed.
     */
    private long selectedTime;
    /**
     * Stays -1 when no arguments are set. Then no case in onActivityCreated, onTouch or onResume
     * matches it.
     */
    private int billType = -1;

    /**
     * The type is stored under "bill_type", which is the key onActivityCreated reads back.
     */
    public static FragmentMonthBill newInstance(int bill_type) {
        FragmentMonthBill billListDialogFragment = new FragmentMonthBill();
        Bundle bundle = new Bundle();
        bundle.putInt("bill_type", bill_type);
        billListDialogFragment.setArguments(bundle);
        return billListDialogFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ViewInjector is handed this fragment and the inflated view. onActivityCreated reads the
        // @BindView fields afterwards, so they must already be set by then.
        fragmentView = inflater.inflate(R.layout.fragment_month_bill, container, false);
        new ViewInjector(this, this, fragmentView);
        return fragmentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            billType = getArguments().getInt("bill_type");
        }
        showLoading();
        // The screen opens on the current month.
        selectedTime = System.currentTimeMillis();
        txtDate.setText(TimeUtils.getFormatTime(selectedTime, "yyyy年MM月"));
        // Each branch sets the item listener, the network result listener, the request tag, the
        // bill type and the month on one view, then calls refresh. A type outside 1 to 8 matches
        // no case, so no list view is set up or refreshed.
        switch (billType) {
            case 1:
            case 6:
                monthCheConBillView.setVisibility(View.VISIBLE);
                monthProRetRefBillView.setVisibility(View.GONE);
                monthConRetBillView.setVisibility(View.GONE);
                dayWithdrawBillView.setVisibility(View.GONE);
                monthCheConBillView.setOnItemClickListener(this);
                monthCheConBillView.setOnNetWorkResultListener(this);
                monthCheConBillView.setRequestTag(simpleName);
                monthCheConBillView.setmMonthBillType(billType);
                // The list gets the month without a leading zero, while the header pads it. For
                // the third month, the list receives a month part of "3" and the header shows
                // "03".
                monthCheConBillView.setmSelectDate(TimeUtils.getFormatTime(selectedTime, "yyyy-M"));
                monthCheConBillView.refresh();
                break;
            case 2:
                monthCheConBillView.setVisibility(View.GONE);
                monthProRetRefBillView.setVisibility(View.GONE);
                monthConRetBillView.setVisibility(View.GONE);
                dayWithdrawBillView.setVisibility(View.VISIBLE);
                dayWithdrawBillView.setOnItemClickListener(this);
                dayWithdrawBillView.setOnNetWorkResultListener(this);
                dayWithdrawBillView.setRequestTag(simpleName);
                dayWithdrawBillView.setmDayBillType(billType);
                dayWithdrawBillView.setmSelectDate(TimeUtils.getFormatTime(selectedTime, "yyyy-M"));
                dayWithdrawBillView.refresh();
                break;
            case 3:
            case 4:
            case 5:
                monthCheConBillView.setVisibility(View.GONE);
                monthProRetRefBillView.setVisibility(View.VISIBLE);
                monthConRetBillView.setVisibility(View.GONE);
                dayWithdrawBillView.setVisibility(View.GONE);
                monthProRetRefBillView.setOnItemClickListener(this);
                monthProRetRefBillView.setOnNetWorkResultListener(this);
                monthProRetRefBillView.setRequestTag(simpleName);
                monthProRetRefBillView.setmMonthBillType(billType);
                monthProRetRefBillView.setmSelectDate(TimeUtils.getFormatTime(selectedTime, "yyyy-M"));
                monthProRetRefBillView.refresh();
                break;
            case 7:
            case 8:
                monthCheConBillView.setVisibility(View.GONE);
                monthProRetRefBillView.setVisibility(View.GONE);
                monthConRetBillView.setVisibility(View.VISIBLE);
                dayWithdrawBillView.setVisibility(View.GONE);
                monthConRetBillView.setOnItemClickListener(this);
                monthConRetBillView.setOnNetWorkResultListener(this);
                monthConRetBillView.setRequestTag(simpleName);
                monthConRetBillView.setmMonthBillType(billType);
                monthConRetBillView.setmSelectDate(TimeUtils.getFormatTime(selectedTime, "yyyy-M"));
                monthConRetBillView.refresh();
                break;
        }
    }

    @Override
    public void onResume() {
        // The title is only changed when the fragment is visible and a toolbar config exists.
        // super.onResume runs in either case.
        if (!isHidden() && toolbarConfig != null) {
            // This default title stays when billType matches none of the cases below.
            toolbarConfig.title = "月账单";
            switch (billType) {
                case 1:
                    toolbarConfig.title = getString(R.string.title_bill_checking_month);
                    break;
                case 6:
                    toolbarConfig.title = getString(R.string.title_bill_consumption_month);
                    break;
                case 7:
                    toolbarConfig.title = getString(R.string.title_bill_consumption_return_month);
                    break;
                case 8:
                    toolbarConfig.title = getString(R.string.title_bill_haitao_subsidy_month);
                    break;
                case 3:
                    toolbarConfig.title = getString(R.string.title_bill_pro_month);
                    break;
                case 4:
                    toolbarConfig.title = getString(R.string.title_bill_ref_month);
                    break;
                case 5:
                    toolbarConfig.title = getString(R.string.title_bill_ret_month);
                    break;
                case 2:
                    toolbarConfig.title = getString(R.string.title_bill_withdraw_month);
                    break;
            }
            // The toolbar is applied after the title is chosen and before super.onResume.
            super.setToolbar();
        }
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @OnTouch({R.id.img_date_minus, R.id.dateTextView, R.id.img_date_plus})
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the finger-up event changes the month. Returning true for every event consumes the
        // whole gesture, which keeps the up event coming to this listener on views that would not
        // otherwise take the gesture.
        if (MotionEvent.ACTION_UP == event.getAction()) {
            switch (v.getId()) {
                case R.id.img_date_minus://后退一个月
                    // Steps selectedTime back by one Calendar.MONTH. The header, the field and
                    // then the active list are updated in that order.
                    long setDateAddMinus = TimeUtils.setDateAddMinus(selectedTime, Calendar.MONTH, -1);
                    txtDate.setText(TimeUtils.getFormatTime(setDateAddMinus, "yyyy年MM月"));
                    selectedTime = setDateAddMinus;
                    showLoading();
                    // Only the list view that matches billType gets the new month and is
                    // refreshed, following the same mapping as onActivityCreated.
                    switch (billType) {
                        case 1:
                        case 6:
                            monthCheConBillView.setmSelectDate(TimeUtils.getFormatTime(selectedTime, "yyyy-M"));
                            monthCheConBillView.refresh();
                            break;
                        case 2:
                            dayWithdrawBillView.setmSelectDate(TimeUtils.getFormatTime(selectedTime, "yyyy-M"));
                            dayWithdrawBillView.refresh();
                            break;
                        case 3:
                        case 4:
                        case 5:
                            monthProRetRefBillView.setmSelectDate(TimeUtils.getFormatTime(selectedTime, "yyyy-M"));
                            monthProRetRefBillView.refresh();
                            break;
                        case 7:
                        case 8:
                            monthConRetBillView.setmSelectDate(TimeUtils.getFormatTime(selectedTime, "yyyy-M"));
                            monthConRetBillView.refresh();
                            break;
                    }
                    break;
                case R.id.img_date_plus://前进一个月
                    // Steps forward one month. After that it follows the same steps as the minus
                    // arrow.
                    long setDateAdd = TimeUtils.setDateAddMinus(selectedTime, Calendar.MONTH, 1);
                    txtDate.setText(TimeUtils.getFormatTime(setDateAdd, "yyyy年MM月"));
                    selectedTime = setDateAdd;
                    monthCheConBillView.setmSelectDate(TimeUtils.getFormatTime(selectedTime, "yyyy-M"));
                    showLoading();
                    switch (billType) {
                        case 1:
                        case 6:
                            monthCheConBillView.setmSelectDate(TimeUtils.getFormatTime(selectedTime, "yyyy-M"));
                            monthCheConBillView.refresh();
                            break;
                        case 2:
                            dayWithdrawBillView.setmSelectDate(TimeUtils.getFormatTime(selectedTime, "yyyy-M"));
                            dayWithdrawBillView.refresh();
                            break;
                        case 3:
                        case 4:
                        case 5:
                            monthProRetRefBillView.setmSelectDate(TimeUtils.getFormatTime(selectedTime, "yyyy-M"));
                            monthProRetRefBillView.refresh();
                            break;
                        case 7:
                        case 8:
                            monthConRetBillView.setmSelectDate(TimeUtils.getFormatTime(selectedTime, "yyyy-M"));
                            monthConRetBillView.refresh();
                            break;
                    }
                    break;
                case R.id.dateTextView:
                    // The picker opens on the month currently shown.
                    Calendar calendar = TimeUtils.getCalendar(selectedTime);
                    TimeUtils.showTimePickDialog(activity, calendar, true, true, false, false, false, new OnTimePickedListener() {
                        @Override
                        public void onTimePicked(long timeStamp) {
                            txtDate.setText(TimeUtils.getFormatTime(timeStamp, "yyyy年MM月"));
                            selectedTime = timeStamp;
                            showLoading();
                            switch (billType) {
                                case 1:
                                case 6:
                                    monthCheConBillView.setmSelectDate(TimeUtils.getFormatTime(selectedTime, "yyyy-M"));
                                    monthCheConBillView.refresh();
                                    break;
                                case 2:
                                    dayWithdrawBillView.setmSelectDate(TimeUtils.getFormatTime(selectedTime, "yyyy-M"));
                                    dayWithdrawBillView.refresh();
                                    break;
                                case 3:
                                case 4:
                                case 5:
                                    monthProRetRefBillView.setmSelectDate(TimeUtils.getFormatTime(selectedTime, "yyyy-M"));
                                    monthProRetRefBillView.refresh();
                                    break;
                                case 7:
                                case 8:
                                    monthConRetBillView.setmSelectDate(TimeUtils.getFormatTime(selectedTime, "yyyy-M"));
                                    monthConRetBillView.refresh();
                                    break;
                            }
                        }
                    });
                    break;
            }
        }
        return true;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbarNavigation:
                // Toolbar back goes to previousFragment when one is set. Otherwise FragmentBase
                // handles the click.
                if (previousFragment != null) {
                    showFragment(previousFragment, true);
                } else {
                    super.onClick(view);
                }
                break;
        }
    }

    @Override
    public void onItemClick(PubPurseRecylerView instance, int position, BillBase data) {
        // Day-detail items open the bill detail screen with the item and the bill type. Any other
        // item opens the day bill for that item's date.
        if (data instanceof BillDayDetail) {
            FragmentBillDetail fragmentBillDetail = new FragmentBillDetail();
            Bundle bundle = new Bundle();
            bundle.putSerializable("billDayDetail", (BillDayDetail) data);
            bundle.putInt("billType", billType);
            fragmentBillDetail.setArguments(bundle);
            setFragmentNext(fragmentBillDetail);
            addFragment(R.id.activityMyAccountContainer, fragmentBillDetail);
        } else {//别的跳转到日账单页面
            // Keeps 0 when the item is none of the three known month types.
            long milliseconds = 0;
            if (data instanceof BillCheCon) {
                milliseconds = ((BillCheCon) data).getDateTime();
            } else if (data instanceof BillProRetRef) {
                milliseconds = ((BillProRetRef) data).getCountDate();
            } else if (data instanceof BillConRet) {
                milliseconds = ((BillConRet) data).getCountDate();
            }
            // The day bill is built with the same billType so it shows the same kind of bill.
            FragmentDayBill fragmentDayBill = FragmentDayBill.newInstance(billType, milliseconds);
            setFragmentNext(fragmentDayBill);
            addFragment(R.id.activityMyAccountContainer, fragmentDayBill);
        }
    }

    @Override
    public void onResultSuccess() {
        // On success the fragment's loading is dismissed, and the activity's loading view is also
        // hidden while the fragment is attached.
        dismissLoading();
        if (activity != null)
            activity.showLoadingView(false);
    }

    @Override
    public void onResultFail() {
        // On failure only the fragment's own loading is dismissed.
        dismissLoading();
    }
}
