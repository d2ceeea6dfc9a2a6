/*
 * Lists shared-benefit entries for one month, one row per day, above that month's frozen and
 * earned totals. currentMonth and page choose what each request fetches: the month arrows, the
 * picker and pull-to-refresh reset page to 1, and load-more increments it. Responses with code 35
 * reach handleResponse, which replaces or extends the days list that BillDayList renders. The
 * requesting and reloadPending flags let only one request run and reissue a first-page request
 * made while another was running.
 */
package com.talsatec.personal.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsatec.personal.R;
import com.talsatec.personal.api.result.HttpUtils;
import com.talsatec.personal.api.result.NetworkResponse2;
import com.talsatec.personal.model.BillItem;
import com.talsatec.personal.model.BillMonth;
import com.talsatec.personal.model.WalletLogDay;
import com.talsatec.personal.ui.customeview.BaseViewHolder;
import com.talsatec.personal.ui.customeview.MonthYearPicker;
import com.talsatec.personal.ui.customeview.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class FragmentBillShareBenefit extends FragmentBase implements View.OnTouchListener, MonthYearPicker.DateChangeListener{

	private MonthYearPicker monthYearPicker;
	private TextView dateText, freezeLabel, tradeLabel, freezeAmountText, tradeAmountText;
	private ImageView dateMinusView, datePlusView;
	private PullToRefreshRecyclerView<WalletLogDay> billList;
	/**
	 * Set while a request is in flight; cleared only at the end of handleResponse or before a
	 * pending reload.
	 */
	private boolean requesting;
	/**
	 * Held as year, a dash and a two-digit month, the form split on "-" by the label and the arrow
	 * handlers.
	 */
	private String currentMonth;

	/**
	 * 1 means the next response replaces the list; higher values append to it.
	 */
	private int page = 1;
	/**
	 * Shared with BillDayList, which reads rows straight from this list.
	 */
	private List<WalletLogDay> days = new ArrayList<WalletLogDay>();
	private boolean hasMoreData = false;
	private boolean firstLoad = true;
	/**
	 * Marks a first-page request that arrived while another was running; handleResponse discards
	 * the running one's result and sends it.
	 */
	private boolean reloadPending = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return fragmentView = inflater.inflate(R.layout.fragment_bill, container, false);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		if(activity != null){
			activity.showLoadingView(true);
		}
		// Set only when empty, so a month picked earlier survives a recreated view.
		if(TextUtils.isEmpty(currentMonth)){
			Calendar calendar = Calendar.getInstance();
			// Calendar.MONTH is zero-based, so index 2 becomes month 3 and is padded to "03".
			currentMonth = calendar.get(Calendar.YEAR)+"-"+twoDigits(calendar.get(Calendar.MONTH)+1);
		}

		dateText = (TextView) fragmentView.findViewById(R.id.txt_date);
		String[] times = currentMonth.split("-");
		// The label shows currentMonth, including a month kept from before.
		dateText.setText(times[0]+getString(R.string.year)+times[1]+getString(R.string.month));
		freezeLabel = (TextView) fragmentView.findViewById(R.id.label_freeze);
		tradeLabel = (TextView) fragmentView.findViewById(R.id.label_trade);
		tradeLabel.setBackgroundResource(R.drawable.circle_for_in);
		tradeLabel.setText(R.string.in);
		freezeAmountText = (TextView) fragmentView.findViewById(R.id.txt_freeze_amount);
		tradeAmountText = (TextView) fragmentView.findViewById(R.id.txt_trade_amount);
		dateMinusView = (ImageView) fragmentView.findViewById(R.id.img_date_minus);
		datePlusView = (ImageView) fragmentView.findViewById(R.id.img_date_plus);

		dateText.setOnTouchListener(this);
		dateMinusView.setOnTouchListener(this);
		datePlusView.setOnTouchListener(this);

		setupList();
		requestData();
	}

	private void setupList(){
		// The list is built in code and added to the container, not taken from the layout.
		billList = new BillDayList(activity);
		billList.enableSpringbackEffect(false);
		billList.setCanLoadMore(true);
		billList.setNoResultTextVisiable(true, getString(R.string.no_bill_info));
		((FrameLayout) fragmentView.findViewById(R.id.fragmentBillContainer)).addView(billList);
	}

	@Override
	public void onResume() {
		// Toolbar text is applied only while the fragment is visible and a toolbar config exists.
		if(!isHidden()){
			if(toolbarConfig != null){
				toolbarConfig.title = "分润明细";
				toolbarConfig.rightMenuVisible = true;
				toolbarConfig.rightMenuText = "详情";
				toolbarConfig.backgroundResId = 0;
				setToolbar();
			}
		}
		super.onResume();
	}

	private void requestData(){
		// Only one request runs at a time; the flag is cleared in handleResponse. A first-page
		// request made meanwhile is sent once the running one returns.
		if(!requesting){
			requesting = true;
			HttpUtils.getHttpUtils().getBillShareBenefitList(simpleName, currentMonth, 2, page, this);
		}else if(page == 1){
			reloadPending = true;
		}
	}

	/**
	 * Pads 1 to 9 with a leading zero: 7 gives "07", 12 stays "12"; zero and negatives are left as
	 * they are.
	 */
	private String twoDigits(int num){
		return (num>=1 && num <10 ? "0"+num : num+"");
	}

	@Override
	public void onNetworkResponse(int requestCode, NetworkResponse2 response) {
		// The loading overlay is dismissed for every response, while the activity's loading view
		// is hidden only for code 35.
		dismissLoading();
		super.onNetworkResponse(requestCode, response);
		// Responses for other request codes are dropped here; handleResponse deals with
		// non-zero codes in its error branch.
		if(!isDetached()){
			switch (requestCode) {
			case 35:
				if(activity != null){
					activity.showLoadingView(false);
				}
				handleResponse(response);
				break;
			}
		}
	}


	private void handleResponse(NetworkResponse2 mResponse){
		// The response answers a request for an old month or page, so it is dropped; requesting is
		// cleared first so requestData can send page 1 at once.
		if(reloadPending){
			reloadPending = false;
			requesting = false;
			page = 1;
			requestData();
			return;
		}
		// Code 0 is success; any other code marks the list as failed and keeps the rows already
		// shown.
		if(mResponse.getCode() == 0){
			BillItem billItem = mResponse.getObject(BillItem.class);
			List<WalletLogDay> logDays = billItem != null ? billItem.getWalletLogDay() : null;
			BillMonth month = null;
			if(billItem!= null){
				List<BillMonth> months = billItem.getWalletLogMonth();
				if(months != null && months.size() > 0){
					month = months.get(0);
				}
			}
			showMonthSummary(month);
			// Load-more stays on only when at least two days came back; a page with one day or
			// none ends paging.
			hasMoreData = (logDays != null && logDays.size() >= 2);
			if(page == 1){
				days.clear();
				if(logDays != null){
					days.addAll(logDays);
				}
				billList.setDatas(days);
				billList.notifyDataSetChanged();
			}else{
				int startIndex = days.size();
				if(logDays != null){
					days.addAll(logDays);
				}
				billList.setDatas(days);
				// With 10 rows shown and 5 new ones, this inserts 5 items at index 10; an empty
				// list or an empty page falls back to a full refresh.
				if(logDays != null && logDays.size() > 0 && startIndex > 0){
					billList.notifyItemRangeInserted(startIndex, days.size()-startIndex);
				}else{
					billList.notifyDataSetChanged();
				}
			}
			billList.setCanLoadMore(hasMoreData);
		}else{
			billList.setError();
		}
		// Both branches stop the refresh spinner and free the request flag.
		billList.setRefreshing(false);
		requesting = false;
	}

	private void showMonthSummary(BillMonth month){
		// Only the first month entry is used; when none is present both totals read "0元".
		if(month != null){
			freezeAmountText.setText(month.getCountForzen()+"元");
			tradeAmountText.setText(month.getCountEarn()+"元");
		}else{
			freezeAmountText.setText("0元");
			tradeAmountText.setText("0元");
		}
	}
	
	@TargetApi(11)
	private void showDatePicker(){
		// The picker is created once and reused; the isAdded check keeps it from being shown
		// twice.
		if(monthYearPicker == null){
			monthYearPicker = new MonthYearPicker();
			monthYearPicker.setOnDateChangeListener(this);
		}
		if(!monthYearPicker.isAdded()){
			monthYearPicker.show(getFragmentManager(), "DatePicker");
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only ACTION_UP acts, and returning true consumes every touch on these three views.
		if(MotionEvent.ACTION_UP == event.getAction()){
			switch (v.getId()) {
			case R.id.img_date_minus:
				int year = 0;
				int month = 0;
				if(!TextUtils.isEmpty(currentMonth)){
					String[] times = currentMonth.split("-");
					if(times != null && times.length > 1){
						year = Integer.parseInt(times[0]);
						month = Integer.parseInt(times[1]);
					}
				}
				// Stepping back from month 1 gives 0, which wraps to 12 of the previous year.
				month--;
				if(month < 1){
					year--;
					month = 12;
				}
				currentMonth = year+"-"+twoDigits(month);
				dateText.setText(year+getString(R.string.year)+twoDigits(month)+getString(R.string.month));
				
				//请求接口
				page = 1;
				showLoading();
				requestData();
				break;
			case R.id.txt_date:
				showDatePicker();
				break;
			case R.id.img_date_plus:
				int mYear = 0;
				int mMonth = 0;
				if(!TextUtils.isEmpty(currentMonth)){
					String[] times = currentMonth.split("-");
					if(times != null && times.length > 1){
						mYear = Integer.parseInt(times[0]);
						mMonth = Integer.parseInt(times[1]);
					}
				}
				mMonth++;
				// Stepping on from month 12 gives 13, which wraps to 1 of the next year.
				if(mMonth > 12){
					mYear++;
					mMonth = 1;
				}
				
				currentMonth = mYear+"-"+twoDigits(mMonth);
				dateText.setText(mYear+getString(R.string.year)+twoDigits(mMonth)+getString(R.string.month));
				//请求接口
				page = 1;
				showLoading();
				requestData();
				break;
			}
		}
		return true;
	}

	@Override
	public void onDateChanged(int year, int month) {
		// Same path as the arrows: update label and month, reset page, then request.
		dateText.setText(year+getString(R.string.year)+twoDigits(month)+getString(R.string.month));
		currentMonth = year+"-"+twoDigits(month);
		
		//请求接口
		page = 1;
		showLoading();
		requestData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.toolbarNavigation:
			if(previousFragment != null){
				showFragment(previousFragment, true);
			}else{
				super.onClick(v);
			}
			break;
		case R.id.toolbarRightMenu:
			// The detail list is added to the account container and recorded as the next fragment,
			// so navigation there can come back here.
			FragmentBill mFragmentBill = FragmentBill.newInstance(2);
			setFragmentNext(mFragmentBill);
			addFragment(R.id.activityMyAccountContainer, mFragmentBill);
			break;
		}
	}

	/**
	 * Holds the three text views of one day row.
	 */
	class DateViewHolder extends BaseViewHolder{
		TextView dateView,orderCountView,totalPriceView;

		public DateViewHolder(View itemView) {
			super(itemView);
			dateView = (TextView) itemView.findViewById(R.id.dateView);
			orderCountView = (TextView) itemView.findViewById(R.id.orderCountTextView);
			totalPriceView = (TextView) itemView.findViewById(R.id.billTotalPriceTextView);
		}
	}

	class BillDayList extends PullToRefreshRecyclerView<WalletLogDay>{

		public BillDayList(Context context) {
			super(context);
		}

		@Override
		public void onBindBaseViewHolder(RecyclerView.ViewHolder holder, int position) {
			// Guards against binding before any days have loaded.
			if(days == null || days.size() < 1 || position < 0){
				return;
			}
			if(holder instanceof DateViewHolder){
				WalletLogDay day = days.get(position);
				if(day != null){
					DateViewHolder dateViewHolder = (DateViewHolder) holder;
					String dateString = day.getTime();
					dateViewHolder.dateView.setText(dateString);
					dateViewHolder.orderCountView.setText(day.getCount()+"笔");
					dateViewHolder.totalPriceView.setText(Html.fromHtml(formatEarnings(day.getMoney())));
				}
			}
		}

		@Override
		public RecyclerView.ViewHolder onCreateBaseViewHolder(ViewGroup parent, int viewType) {
			View totalBdatelayout = LayoutInflater.from(activity).inflate(R.layout.fragment_bill_share_benefit_item, parent, false);
			return new DateViewHolder(totalBdatelayout);
		}

		@Override
		public int getBaseItemViewType(int position) {
			// Each position gets its own view type; onCreateBaseViewHolder ignores it and always
			// inflates the same row layout.
			return position;
		}

		@Override
		public void onLoadMore() {
			// Ignored while a request runs, so page is never advanced twice for one load.
			if(!requesting){
				page++;
				requestData();
			}
		}

		@Override
		public void onRefreshing() {
			// Unlike month changes, a refresh during a running request is dropped rather than
			// queued.
			if(!requesting){
				page = 1;
				requestData();
			}
		}
	}

	/**
	 * Same split as the detail screen's amount format, without a sign: 3.25f gives a big "3" and a
	 * small ".25".
	 */
	private String formatEarnings(float number){
		String amountHtml = "";
		float amount = number;
		amountHtml = "<big>"+amount+"</big><small>.00</small>";
		String[] temp = (""+amount).split("[.]");
		if(temp.length>1){
			amountHtml = "<big>"+temp[0]+"</big>"+"<small>."+temp[1]+"</small>";
		}
		return amountHtml;
	}
}
