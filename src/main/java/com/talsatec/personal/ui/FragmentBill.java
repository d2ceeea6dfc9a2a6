/*
 * Shows one month of bill entries for the bill type passed in the arguments, in a pull-to-refresh
 * list that pages through results from the server. The month is kept as a year and a two-digit
 * month joined by a hyphen in currentDate. The arrow images, the month picker and the list's
 * refresh and load-more callbacks each change currentDate or pageNum and then call loadBills,
 * which sends one request at a time. When the reply with id 27 arrives, handleBillResponse
 * replaces or extends the list. If the month or page changed while that request was running, it
 * drops the reply and asks again. Tapping a row opens a detail fragment for that entry.
 */
package com.talsatec.personal.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsatec.personal.R;
import com.talsatec.personal.api.result.HttpUtils;
import com.talsatec.personal.api.result.NetworkResponse2;
import com.talsatec.personal.model.Bill;
import com.talsatec.personal.model.BillItem;
import com.talsatec.personal.ui.customeview.BaseViewHolder;
import com.talsatec.personal.ui.customeview.MonthYearPicker;
import com.talsatec.personal.ui.customeview.PullToRefreshRecyclerView;
import com.talsatec.personal.util.TimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class FragmentBill extends FragmentBase implements View.OnTouchListener, AdapterView.OnItemClickListener, MonthYearPicker.DateChangeListener {

    /**
     * Page to request next. 1 means the list is replaced and higher values append. It is reset to
     * 1 on every month change and on pull-to-refresh, and load-more increments it.
     */
    private int pageNum = 1;
    /**
     * Shared backing list: BillListView binds rows straight from it and onItemClick looks entries
     * up in it by adapter position, so both must see the same order.
     */
    private List<Bill> bills = new ArrayList<Bill>();

    /**
     * Recomputed after each successful reply and handed to the list to switch load-more on or off.
     */
    private boolean hasMore = false;
    private boolean initialLoad = true;
    /**
     * True while a bill request is outstanding. loadBills sends nothing while it is set, and only
     * handleBillResponse clears it.
     */
    private boolean loading;

    private PullToRefreshRecyclerView<Bill> billList;

    private TextView dateText;
    private ImageView dateMinusView, datePlusView;
    private TextView freezeLabel, tradeLabel, freezeAmountView, tradeAmountView;

    private String currentDate;
    /**
     * Month and page of the request in flight, recorded by loadBills. handleBillResponse compares
     * them with currentDate and pageNum to tell whether the user moved on before the reply came
     * back.
     */
    private String requestedDate;
    private int requestedPage;

    private MonthYearPicker monthYearPicker;

    /**
     * Stays -1 when no arguments were given, and loadBills then never sends a request.
     */
    private int billType = -1;

    /**
     * Stores the bill type under "bill_type"; onActivityCreated reads it back from the arguments.
     */
    public static FragmentBill newInstance(int billType) {
        FragmentBill fragmentBill = new FragmentBill();
        Bundle args = new Bundle();
        args.putInt("bill_type", billType);
        fragmentBill.setArguments(args);
        return fragmentBill;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return fragmentView = inflater.inflate(R.layout.fragment_bill, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must be read before loadBills at the end of this method, which does nothing while
        // billType is still -1.
        if (getArguments() != null) {
            billType = getArguments().getInt("bill_type");
        }
        // The loading view is hidden again only when a response with id 27 arrives.
        if (activity != null) {
            activity.showLoadingView(true);
        }
        // Defaults to the current month only when no month is held yet. Calendar.MONTH counts from
        // 0, hence the +1. A month chosen earlier on this instance survives a recreated view.
        if (TextUtils.isEmpty(currentDate)) {
            Calendar calendar = Calendar.getInstance();
            currentDate = calendar.get(Calendar.YEAR) + "-" + padMonth(calendar.get(Calendar.MONTH) + 1);
        }

        dateText = (TextView) fragmentView.findViewById(R.id.txt_date);
        // The label shows the month held in currentDate.
        String[] dateParts = currentDate.split("-");
        // Safe to parse without checks here because currentDate was built in the hyphen form
        // either just above or by the month handlers.
        int year = Integer.parseInt(dateParts[0]);
        int month = Integer.parseInt(dateParts[1]);
        dateText.setText(year + getString(R.string.year) + padMonth(month) + getString(R.string.month));
        freezeLabel = (TextView) fragmentView.findViewById(R.id.label_freeze);
        tradeLabel = (TextView) fragmentView.findViewById(R.id.label_trade);
        freezeAmountView = (TextView) fragmentView.findViewById(R.id.txt_freeze_amount);
        tradeAmountView = (TextView) fragmentView.findViewById(R.id.txt_trade_amount);
        dateMinusView = (ImageView) fragmentView.findViewById(R.id.img_date_minus);
        datePlusView = (ImageView) fragmentView.findViewById(R.id.img_date_plus);

        // Touch rather than click listeners; onTouch reacts only when the finger is lifted.
        dateText.setOnTouchListener(this);
        dateMinusView.setOnTouchListener(this);
        datePlusView.setOnTouchListener(this);

        // setupList creates billList, which handleBillResponse writes to, so it has to run before
        // the first request is sent.
        setupList();
        loadBills();
    }

    /**
     * Left-pads months 1 to 9 with a zero: 3 gives "03" and 11 gives "11". Any other value,
     * including 0 or a negative, is returned unpadded.
     */
    private String padMonth(int month) {
        return month >= 1 && month < 10 ? "0" + month : "" + month;
    }

    /**
     * Builds the list in code and adds it to the layout container. Load-more starts disabled and
     * is only enabled after a reply reports at least two entries.
     */
    private void setupList() {
        billList = new BillListView(activity);
        billList.enableSpringbackEffect(false);
        billList.setCanLoadMore(false);
        billList.setNoResultTextVisiable(true, getString(R.string.no_bill_info));
        ((FrameLayout) fragmentView.findViewById(R.id.fragmentBillContainer)).addView(billList);
    }

    @Override
    public void onResume() {
        // The title starts as fixed text and types 2 to 6 replace it with a string resource; any
        // other type keeps the fixed text.
        if (!isHidden() && toolbarConfig != null) {
            toolbarConfig.title = "账单明细";
            switch (billType) {
                case 2:
                    toolbarConfig.title = getString(R.string.share_bonus_detail);
                    break;
                case 3:
                    toolbarConfig.title = getString(R.string.withdraw_detail);
                    break;
                case 4:
                    toolbarConfig.title = getString(R.string.consumer_detail);
                    break;
                case 5:
                    toolbarConfig.title = getString(R.string.refund_detail);
                    break;
                case 6:
                    toolbarConfig.title = getString(R.string.gold_cashback);
                    break;
            }
            super.setToolbar();
        }
        super.onResume();
    }

    /**
     * Sends the request for currentDate and pageNum, tagged with this class's simple name. If a
     * request is already running, the call does nothing. The newer month or page is still loaded,
     * because handleBillResponse sees the mismatch and calls this again.
     */
    private void loadBills() {
        if (!loading && billType != -1) {
            loading = true;
            requestedDate = currentDate;
            requestedPage = pageNum;
            HttpUtils.getHttpUtils().getBillList(this.getClass().getSimpleName(), currentDate, billType, pageNum, this);
        }
    }

    @Override
    public void onNetworkResponse(int id, NetworkResponse2 response) {
        // Runs before the detached check, so the base loading indicator is dismissed even when the
        // reply is then ignored.
        dismissLoading();
        super.onNetworkResponse(id, response);

        // A reply that arrives after the fragment is detached is dropped without touching the
        // list.
        if (isDetached()) {
            return;
        }

        // 27: bill list request
        if (27 == id) {
            if (activity != null) {
                activity.showLoadingView(false);
            }
            handleBillResponse(response);
        }
    }

    /**
     * Applies a bill list reply. If pageNum or currentDate no longer match what loadBills
     * recorded, the reply is stale. The stale data never reaches the list: loading is cleared and
     * the current month and page are requested instead.
     */
    private void handleBillResponse(NetworkResponse2 response) {
        if (requestedPage != pageNum || !TextUtils.equals(requestedDate, currentDate)) {
            loading = false;
            showLoading();
            loadBills();
            return;
        }
        if (response.getCode() == 0) {
            BillItem bill = response.getObject(BillItem.class);
            List<Bill> newBills = null;
            if (bill != null) {
                newBills = bill.getWalletLog();
            }

            // Load-more stays on while a page returns at least two entries. A page with 0 or 1
            // entries, or a missing body, ends paging.
            if (newBills != null && newBills.size() >= 2) {
                hasMore = true;
            } else {
                hasMore = false;
            }
            // Page 1 clears the list before adding, even when the reply holds no entries, so
            // switching to an empty month empties the list.
            if (pageNum == 1) {
                bills.clear();
                if (null != newBills) {
                    bills.addAll(newBills);
                }
                billList.setDatas(bills);
                billList.notifyDataSetChanged();
            } else {
                // Later pages append. When new entries are added to a non-empty list, only the
                // added range is announced: 20 old rows plus 10 new ones notifies positions 20 to
                // 29. Every other case refreshes the whole list.
                int oldSize = bills.size();
                if (null != newBills) {
                    bills.addAll(newBills);
                }
                billList.setDatas(bills);
                if (newBills != null && newBills.size() > 0 && oldSize > 0) {
                    billList.notifyItemRangeInserted(oldSize, bills.size() - oldSize);
                } else {
                    billList.notifyDataSetChanged();
                }

            }
            // Run only on success, so after an error the load-more flag and the refresh indicator
            // keep their previous state.
            billList.setCanLoadMore(hasMore);
            billList.setRefreshing(false);
        } else {
            // A non-zero code marks the list as failed.
            billList.setError();
        }
        // Cleared after both the success and the error branch so the next request can go out.
        loading = false;
    }

    /**
     * The picker is created once and reused. The isAdded check keeps a second tap from showing it
     * again while it is open.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void showDatePicker() {
        if (null == monthYearPicker) {
            monthYearPicker = new MonthYearPicker();
            monthYearPicker.setOnDateChangeListener(this);
        }
        if (!monthYearPicker.isAdded()) {
            monthYearPicker.show(getFragmentManager(), "DatePicker");
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Action 1 is MotionEvent.ACTION_UP, so each handler runs once per tap. The method returns
        // true for every event, so these views consume all their touches.
        if (1 == event.getAction()) {
            switch (v.getId()) {
                case R.id.txt_date:
                    showDatePicker();
                    break;
                case R.id.img_date_minus:
                    // If currentDate is empty or lacks a hyphen, year and month stay 0, and the
                    // step below then produces month 12 of year -1.
                    int year = 0;
                    int month = 0;
                    if (!TextUtils.isEmpty(currentDate)) {
                        String[] dataAttr = currentDate.split("-");
                        if (dataAttr != null && dataAttr.length > 1) {
                            year = Integer.parseInt(dataAttr[0]);
                            month = Integer.parseInt(dataAttr[1]);
                        }
                    }
                    // Steps back one month, wrapping January to December of the previous year:
                    // year 5, month 1 becomes year 4, month 12.
                    month--;
                    if (month < 1) {
                        month = 12;
                        year--;
                    }
                    currentDate = year + "-" + padMonth(month);
                    dateText.setText(year + getString(R.string.year) + padMonth(month) + getString(R.string.month));
                    // Changing the month goes back to page 1 so the list is replaced. If a request
                    // is still running, this change is loaded once its response arrives.
                    pageNum = 1;
                    showLoading();
                    loadBills();
                    break;
                case R.id.img_date_plus:
                    int plusYear = 0;
                    int plusMonth = 0;
                    if (!TextUtils.isEmpty(currentDate)) {
                        String[] dataAttr = currentDate.split("-");
                        if (dataAttr != null && dataAttr.length > 1) {
                            plusYear = Integer.parseInt(dataAttr[0]);
                            plusMonth = Integer.parseInt(dataAttr[1]);
                        }
                    }
                    // Steps forward one month, wrapping December to January of the next year: year
                    // 5, month 12 becomes year 6, month 1.
                    plusMonth++;
                    if (plusMonth > 12) {
                        plusYear++;
                        plusMonth = 1;
                    }
                    currentDate = plusYear + "-" + padMonth(plusMonth);
                    dateText.setText(plusYear + getString(R.string.year) + padMonth(plusMonth) + getString(R.string.month));
                    pageNum = 1;
                    showLoading();
                    loadBills();
                    break;
            }
        }
        return true;
    }

    /**
     * Called by MonthYearPicker with the chosen year and month. Like the arrows, it resets to page
     * 1 and reloads, and the load is deferred until the running request's reply if one is in
     * flight.
     */
    @Override
    public void onDateChanged(int year, int month) {
        dateText.setText(year + getString(R.string.year) + padMonth(month) + getString(R.string.month));
        currentDate = year + "-" + padMonth(month);
        pageNum = 1;
        showLoading();
        loadBills();
    }

    /**
     * Reached from BillViewHolder with the adapter position. Positions past the end of bills, and
     * -1 (RecyclerView.NO_POSITION), are ignored. The chosen Bill is passed as a Serializable
     * under "bill_detail", and the detail fragment is added to the activity's container.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (bills != null && bills.size() > position && position != -1) {
            Bill selectBill = bills.get(position);
            FragmentBillDetailOld fragment = new FragmentBillDetailOld();
            Bundle args = new Bundle();
            args.putSerializable("bill_detail", selectBill);
            fragment.setArguments(args);
            setFragmentNext(fragment);
            addFragment(R.id.activityMyAccountContainer, fragment);
        }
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

    /**
     * 账单类型显示
     */
    class BillViewHolder extends BaseViewHolder {
        /**
         * Row views are looked up once per holder, so binding only sets text and colour.
         */
        TextView dateView;
        TextView billNumView;
        TextView timeView;
        TextView typeView;
        TextView numView;

        public BillViewHolder(final View itemView, final AdapterView.OnItemClickListener listener) {
            super(itemView);
            dateView = (TextView) itemView.findViewById(R.id.dateView);
            timeView = (TextView) itemView.findViewById(R.id.timeView);
            billNumView = (TextView) itemView.findViewById(R.id.billOrderView);
            typeView = (TextView) itemView.findViewById(R.id.billTypeView);
            numView = (TextView) itemView.findViewById(R.id.billNumView);

            // Passes a null parent and getAdapterPosition as both position and id; onItemClick
            // uses only the position.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(null, itemView, getAdapterPosition(), getAdapterPosition());
                    }
                }
            });
        }
    }

    /**
     * 列表模式显示
     */
    class BillListView extends PullToRefreshRecyclerView<Bill> {

        public BillListView(Context context) {
            super(context);
        }

        /**
         * Every row uses the same layout and sends taps to the fragment's onItemClick.
         */
        @Override
        public RecyclerView.ViewHolder onCreateBaseViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(activity).inflate(R.layout.fragment_bill_item, parent, false);
            return new BillViewHolder(itemView, FragmentBill.this);
        }

        @Override
        public void onBindBaseViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Binding is skipped when there is no data, the position is negative or the holder is
            // not a BillViewHolder.
            if (bills == null || bills.size() < 1 || position < 0 || !(holder instanceof BillViewHolder)) {
                return;
            }
            Bill bill = bills.get(position);
            BillViewHolder billViewHolder = (BillViewHolder) holder;
            // Bill types 1, 2 and 3 each set the amount's colour and sign prefix. Any other type
            // leaves numView's text and colour as they were.
            switch (bill.getBillType()) {
                case 1:
                    billViewHolder.numView.setTextColor(0xFFC56261);
                    billViewHolder.numView.setText("+" + bill.getMoney());
                    break;
                case 2:
                    billViewHolder.numView.setTextColor(0xFFEBC344);
                    billViewHolder.numView.setText("-" + bill.getMoney());
                    break;
                case 3:
                    billViewHolder.numView.setTextColor(0xFF8CE082);
                    billViewHolder.numView.setText("+!" + bill.getMoney());
                    break;
            }
            billViewHolder.billNumView.setText("" + bill.getObjNum());
            billViewHolder.typeView.setText(bill.getTypeMes());
            // The creation time is formatted twice: a two-digit-year date and a 24-hour time,
            // shown in separate views.
            String d = "yy-MM-dd";
            String t = "HH:mm:ss";
            long crtime = bill.getCrtime();
            String date = TimeUtils.getFormatTime(crtime, d);
            String time = TimeUtils.getFormatTime(crtime, t);
            billViewHolder.dateView.setText(date);
            billViewHolder.timeView.setText(time);
        }

        @Override
        public int getBaseItemViewType(int position) {
            return position;
        }

        /**
         * Pull-to-refresh restarts from page 1 and is ignored while a request is running.
         */
        @Override
        public void onRefreshing() {
            if (!loading) {
                pageNum = 1;
                loadBills();
            }
        }

        /**
         * pageNum is only incremented when no request is running, so a load-more during loading
         * cannot skip a page.
         */
        @Override
        public void onLoadMore() {
            if (!loading) {
                pageNum++;
                loadBills();
            }
        }
    }
}
