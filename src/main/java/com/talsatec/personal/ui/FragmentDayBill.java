/*
 * Shows one day's bills of a given bill type, lets the user step through or pick the date, and
 * filters the bills by a second type chosen from a toolbar popup. Arguments from newInstance are
 * read in onActivityCreated, which configures dayBillView and starts the first refresh. Every
 * later change of date or second type sets the new value on dayBillView, shows the loading
 * indicator and calls refresh again. onResume requests the second-type list, onNetworkResponse
 * stores it, and the popup adapter reads that shared list. dayBillView reports back through
 * onResultSuccess and onResultFail, which hide the loading indicator, and through onItemClick.
 */
package com.talsatec.personal.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTouch;

import com.talsatec.personal.Application;
import com.talsatec.personal.R;
import com.talsatec.personal.api.result.HttpUtils;
import com.talsatec.personal.api.result.NetworkResponse2;
import com.talsatec.personal.model.purse.BillBase;
import com.talsatec.personal.model.purse.BillDayDetail;
import com.talsatec.personal.model.purse.BillDaySecondType;
import com.talsatec.personal.thirdparty.fragmentbinding.ViewInjector;
import com.talsatec.personal.ui.customeview.purse.ActionPopupMenu;
import com.talsatec.personal.ui.customeview.purse.DayBillViewPurse;
import com.talsatec.personal.ui.customeview.purse.PubPurseRecylerView;
import com.talsatec.personal.ui.listener.OnTimePickedListener;
import com.talsatec.personal.util.DensityUtils;
import com.talsatec.personal.util.MessageHelper;
import com.talsatec.personal.util.TimeUtils;

import java.util.Calendar;
import java.util.List;

public class FragmentDayBill extends FragmentBase implements View.OnTouchListener, PubPurseRecylerView.OnBillItemClickListener, PubPurseRecylerView.OnNetResultListener {

    @BindView(R.id.dateTextView)
    public TextView txtDate;

    @BindView(R.id.dayBillView)
    public DayBillViewPurse dayBillView;

    /**
     * Created on the first menu click that finds second types, then reused.
     */
    private ActionPopupMenu popupMenu;

    /**
     * Filled by onNetworkResponse; while it is null or empty, a menu click shows an error toast
     * instead of the popup.
     */
    private List<BillDaySecondType> secondTypes;

    /**
     * Stays -1 without arguments, which matches no case in onResume's switch, so no second-type
     * request is made.
     */
    private int billType = -1;
    /**
     * Initial second-type filter handed to dayBillView; later popup selections go straight to
     * dayBillView and never update this field.
     */
    private int secondType = 0;
    /**
     * Epoch milliseconds of the shown day; a value of 0 from the arguments falls back to the
     * current time.
     */
    private long selectedDate;
    /**
     * Popup row that is currently highlighted; its background is reset when another row is tapped.
     */
    private MenuItemViewHolder selectedHolder;

    /**
     * Pass 0 as the date to open the current day's bills.
     */
    public static FragmentDayBill newInstance(int mBillType, long mSeclectedDate) {
        FragmentDayBill fragmentDayBill = new FragmentDayBill();
        Bundle bundle = new Bundle();
        bundle.putInt("bill_type", mBillType);
        bundle.putLong("selected_date", mSeclectedDate);
        fragmentDayBill.setArguments(bundle);
        return fragmentDayBill;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.fragmentView = inflater.inflate(R.layout.fragment_day_bill, container, false);
        new ViewInjector(this, this, fragmentView);
        return fragmentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Without arguments billType stays -1 and selectedDate stays 0, which leads to the
        // current-time fallback below.
        if (getArguments() != null) {
            billType = getArguments().getInt("bill_type");
            selectedDate = getArguments().getLong("selected_date");
        }

        showLoading();

        // Two formats are used: dayBillView receives the unpadded yyyy-M-d string, while the label
        // shows the Chinese year-month-day pattern with padded month and day.
        String selectDate;
        if (selectedDate == 0) {
            selectedDate = System.currentTimeMillis();
            selectDate = TimeUtils.getFormatTime(selectedDate, "yyyy-M-d");
        } else {
            selectDate = TimeUtils.getFormatTime(selectedDate, "yyyy-M-d");
        }
        txtDate.setText(TimeUtils.getFormatTime(selectedDate, "yyyy年MM月dd日"));
        // Every setting reaches dayBillView before refresh, so the first load already uses the
        // right type, second type and date.
        dayBillView.setOnItemClickListener(this);
        dayBillView.setOnNetWorkResultListener(this);
        dayBillView.setRequestTag(simpleName);
        dayBillView.setmDayBillType(billType);
        dayBillView.setmSencondBillType(secondType);
        dayBillView.setmSelectDate(selectDate);
        dayBillView.refresh();
    }

    @Override
    public void onResume() {
        // Only a visible page configures the shared toolbar. billType picks both the second-type
        // request argument and the title; for example billType 6 requests with 4, and billType 5
        // requests with 5. Any other billType keeps the default title and sends no request.
        if (!isHidden() && toolbarConfig != null) {
            toolbarConfig.title = "日账单";

            switch (billType) {
                case 1:
                    HttpUtils.getHttpUtils().getDaySecondBillTypeList(simpleName, 1, this);
                    toolbarConfig.title = getString(R.string.title_bill_checking_day);
                    break;
                case 3:
                    HttpUtils.getHttpUtils().getDaySecondBillTypeList(simpleName, 2, this);
                    toolbarConfig.title = getString(R.string.title_bill_pro_day);
                    break;
                case 4:
                    HttpUtils.getHttpUtils().getDaySecondBillTypeList(simpleName, 3, this);
                    toolbarConfig.title = getString(R.string.title_bill_ref_day);
                    break;
                case 5:
                    HttpUtils.getHttpUtils().getDaySecondBillTypeList(simpleName, 5, this);
                    toolbarConfig.title = getString(R.string.title_bill_ret_day);
                    break;
                case 6:
                    HttpUtils.getHttpUtils().getDaySecondBillTypeList(simpleName, 4, this);
                    toolbarConfig.title = getString(R.string.title_bill_consumption_day);
                    break;
                case 7:
                    HttpUtils.getHttpUtils().getDaySecondBillTypeList(simpleName, 7, this);
                    toolbarConfig.title = getString(R.string.title_bill_con_ret_day);
                    break;
                case 8:
                    HttpUtils.getHttpUtils().getDaySecondBillTypeList(simpleName, 8, this);
                    toolbarConfig.title = getString(R.string.title_bill_haitao_subsidy_day);
                    break;
            }

            // The menu is made visible for every billType, including those that sent no request; a
            // click then only shows the error toast.
            this.toolbarConfig.menuResId = R.menu.menu_fragment_person_account_detail;
            this.toolbarConfig.menuVisible = true;

            super.setToolbar();
        }
        super.onResume();
    }

    @Override
    public void onNetworkResponse(int requestCode, NetworkResponse2 response) {
        super.onNetworkResponse(requestCode, response);
        // Responses with a non-zero code are ignored and leave any earlier list in place; request
        // code 47 carries the second-type list.
        if (response.getCode() == 0) {
            switch (requestCode) {
                case 47:
                    secondTypes = response.getObjectList(BillDaySecondType.class);
                    break;
            }
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // The list arrives asynchronously and may still be missing when the menu is clicked.
        if (secondTypes == null || secondTypes.isEmpty()) {
            MessageHelper.getInstance().showToast(activity, R.string.alert_day_second_type_error);
        } else {
            togglePopupMenu();
        }
        // The base handler still runs after either branch.
        return super.onMenuItemClick(item);
    }

    private void togglePopupMenu() {
        // Built once with a 130dp width; its adapter reads the shared secondTypes field rather
        // than holding its own list.
        if (popupMenu == null) {
            popupMenu = new ActionPopupMenu(getContext());
            popupMenu.setWidth(DensityUtils.dip2px(130));
            popupMenu.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupMenu.setBackgroundDrawable(getResources().getDrawable(R.color.activity_background));

            SecondTypeAdapter adapter = new SecondTypeAdapter();
            popupMenu.setAdapter(adapter);
        }

        // Works as a toggle, so a second menu click while the popup is open closes it.
        if (!popupMenu.isShowing()) {
            int screenWidth = Application.instance.getScreentSize().getWidth();
            // Right-aligns the 130dp popup with a 5dp margin. For example, on a 1080-pixel-wide
            // screen where dip2px gives 15 and 390, x is 1080 - 15 - 390 = 675; y moves the popup
            // up by half a dip.
            int x = screenWidth - DensityUtils.dip2px(5) - DensityUtils.dip2px(130);
            int y = DensityUtils.dip2px(-0.5F);
            popupMenu.showAsDropDown(activity.toolbar, x, y);
        } else {
            popupMenu.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public boolean onBackPressed() {
        // An open popup consumes the back press by closing; only otherwise does the base class
        // decide.
        boolean onBack = true;
        if (popupMenu != null && popupMenu.isShowing()) {
            popupMenu.dismiss();
        } else {
            onBack = super.onBackPressed();
        }
        return onBack;
    }

    @Override
    @OnTouch({R.id.img_date_minus, R.id.img_date_plus, R.id.dateTextView})
    public boolean onTouch(View v, MotionEvent event) {
        // Only the finger-up action changes the date, so one tap moves it once; returning true
        // consumes every event on these views.
        if (MotionEvent.ACTION_UP == event.getAction()) {
            switch (v.getId()) {
                case R.id.img_date_minus:
                    // Moves one day back, then updates the label, the request date, the loading
                    // indicator and the reload in the same way as the other date paths.
                    selectedDate = TimeUtils.setDateAddMinus(selectedDate, Calendar.DATE, -1);
                    txtDate.setText(TimeUtils.getFormatTime(selectedDate, "yyyy年MM月dd日"));
                    dayBillView.setmSelectDate(TimeUtils.getFormatTime(selectedDate, "yyyy-M-d"));
                    showLoading();
                    dayBillView.refresh();
                    break;
                case R.id.img_date_plus:
                    selectedDate = TimeUtils.setDateAddMinus(selectedDate, Calendar.DATE, 1);
                    txtDate.setText(TimeUtils.getFormatTime(selectedDate, "yyyy年MM月dd日"));
                    dayBillView.setmSelectDate(TimeUtils.getFormatTime(selectedDate, "yyyy-M-d"));
                    showLoading();
                    dayBillView.refresh();
                    break;
                case R.id.dateTextView:
                    // Opens a picker seeded with the current day; the listener updates the same
                    // state as the arrow buttons, and only once a date is picked.
                    TimeUtils.showTimePickDialog(activity, TimeUtils.getCalendar(selectedDate),
                            true, true, true, false,
                            false, new OnTimePickedListener() {
                                @Override
                                public void onTimePicked(long date) {
                                    txtDate.setText(TimeUtils.getFormatTime(date, "yyyy年MM月dd日"));
                                    selectedDate = date;
                                    showLoading();
                                    dayBillView.setmSelectDate(TimeUtils.getFormatTime(selectedDate, "yyyy-M-d"));
                                    dayBillView.refresh();
                                }
                            }
                    );
                default:
                    break;
            }
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbarNavigation:
                // Without a previous fragment the base navigation runs; otherwise the previous
                // fragment is shown again.
                if (previousFragment == null) {
                    super.onClick(v);
                } else {
                    showFragment(previousFragment, true);
                }
                break;
        }
    }

    @Override
    public void onItemClick(PubPurseRecylerView billView, int position, BillBase billDay) {
        // Only detail rows open a page; other BillBase items are ignored.
        if (billDay instanceof BillDayDetail) {
            FragmentBillDetail fragmentBillDetail = new FragmentBillDetail();

            Bundle bundle = new Bundle();
            bundle.putSerializable("billDayDetail", (BillDayDetail) billDay);
            // The detail page receives the item and this page's billType under these two keys.
            bundle.putInt("billType", this.billType);
            fragmentBillDetail.setArguments(bundle);

            setFragmentNext(fragmentBillDetail);
            addFragment(R.id.activityMyAccountContainer, fragmentBillDetail);
        }
    }

    @Override
    public void onResultSuccess() {
        dismissLoading();
        // activity can be null once the fragment is detached, so its loading view is hidden only
        // when it is present; on failure only the fragment's own indicator is hidden.
        if (activity != null) {
            activity.showLoadingView(false);
        }
    }

    @Override
    public void onResultFail() {
        dismissLoading();
    }

    /**
     * Holds the four views of one popup row; binding happens once for each inflated row.
     */
    class MenuItemViewHolder {
        @BindView(R.id.itemContainer)
        LinearLayout itemContainer;
        @BindView(R.id.iconItemViewContainer)
        LinearLayout iconItemViewContainer;
        @BindView(R.id.textItemViewContainer)
        LinearLayout textItemViewContainer;
        @BindView(R.id.textItemViewView)
        TextView textItemViewView;

        MenuItemViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    class SecondTypeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Null and empty both yield zero rows, so the popup can be built before the list
            // arrives.
            return secondTypes == null || secondTypes.isEmpty() ? 0 : secondTypes.size();
        }

        @Override
        public Object getItem(int position) {
            return secondTypes == null || secondTypes.isEmpty() ? null : secondTypes.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            MenuItemViewHolder holder;
            // Rows are recycled: a new row is inflated and tagged with its holder only when no
            // view is offered for reuse.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.purse_right_top_list_item, null);
                holder = new MenuItemViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (MenuItemViewHolder) convertView.getTag();
            }

            // Every row shows text only, and its icon part stays hidden.
            holder.iconItemViewContainer.setVisibility(View.GONE);
            holder.textItemViewContainer.setVisibility(View.VISIBLE);
            holder.textItemViewView.setText(secondTypes.get(position).getText());

            // Copied into a final local so the click listener can capture it.
            final MenuItemViewHolder viewHolder = holder;

            holder.itemContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Resets the old highlight before marking the tapped row, so only one row is
                    // highlighted at a time.
                    if (selectedHolder != null) {
                        selectedHolder.itemContainer.setBackgroundColor(getResources().getColor(R.color.purse_day_bill_second_type));
                    }

                    selectedHolder = viewHolder;
                    selectedHolder.itemContainer.setBackgroundColor(getResources().getColor(R.color.theme_text_color));

                    // dayBillView is null after the bindings are cleared; the click then only
                    // changes the highlight.
                    if (dayBillView != null) {
                        if (popupMenu != null) {
                            popupMenu.dismiss();
                        }
                        showLoading();
                        // Passes the tapped row's value to dayBillView and leaves the date
                        // unchanged.
                        dayBillView.setmSencondBillType(secondTypes.get(position).getValue());
                        dayBillView.refresh();
                    }
                }
            });
            return convertView;
        }
    }
}
