/*
 * Requests one month of bills of the type chosen by billType (3, 4 or 5) and shows them in a
 * pull-to-refresh list with a header row. getDataList is entered from the base class's refresh or
 * load-more and sends at most one request at a time, guarded by the shared loading flag.
 * onNetworkResponse clears that flag and, on code 0, gives the parsed list to setBills and reports
 * to resultListener. setBills places a placeholder at position 0 for the header, and each later
 * row shows its date and three signed, colored amounts. Row taps travel from the view holder
 * through onItemClick to the base class's itemClickListener.
 */
package com.talsatec.personal.ui.customeview.purse;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.talsatec.personal.R;
import com.talsatec.personal.api.result.HttpUtils;
import com.talsatec.personal.api.result.NetworkResponse2;
import com.talsatec.personal.model.purse.BillBase;
import com.talsatec.personal.model.purse.BillProRetRef;
import com.talsatec.personal.ui.customeview.BaseViewHolder;
import com.talsatec.personal.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MonthProRetRefBillViewPurse extends PubPurseRecylerView implements AdapterView.OnItemClickListener
{
	/**
	 * Set through setmMonthBillType before loading; getDataList and onBindBaseViewHolder only act
	 * on the values 3, 4 and 5.
	 */
	private int billType;

	public MonthProRetRefBillViewPurse(final Context context)
	{
		super(context);
	}

	public MonthProRetRefBillViewPurse(final Context context, @Nullable final AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public void getDataList()
	{
		// Drops the call while a request is outstanding; only onNetworkResponse clears the flag.
		if (loading)
			return;

		loading = true;

		switch (this.billType)
		{
		case 3:
			// requestTag and selectDate come from the base class setters, and this view receives
			// the response as the callback.
			HttpUtils.getHttpUtils().getProfitMonthBill(requestTag, selectDate, this);
			break;
		case 4:
			HttpUtils.getHttpUtils().getRefundMonthBill(requestTag, selectDate, this);
			break;
		case 5:
			HttpUtils.getHttpUtils().getReturnMonthBill(requestTag, selectDate, this);
			break;
		}
	}

	@Override
	public void onNetworkResponse(final int statusCode, final NetworkResponse2 networkResponse)
	{
		// The hosting ActivityBase sees the response first, then loading is cleared so the next
		// refresh or load-more can run.
		super.onNetworkResponse(statusCode, networkResponse);

		loading = false;

		// Only code 0 counts as success; any other code leaves the current rows as they are and
		// only reaches onResultFail.
		if (networkResponse.getCode() == 0)
		{
			setBills(networkResponse.getObjectList(BillProRetRef.class));
			if (resultListener != null)
				resultListener.onResultSuccess();
		}
		else if (resultListener != null)
		{
			resultListener.onResultFail();
		}

	}


	/**
	 * Replaces the whole list instead of appending, so load-more is switched off and the refresh
	 * indicator stopped after every successful load.
	 */
	private void setBills(final List<BillProRetRef> monthBills)
	{
		getDatas().clear();
		// The empty bill fills index 0, which getBaseItemViewType maps to the header layout, so
		// real bills start at position 1.
		monthBills.add(0, new BillProRetRef());

		getDatas().addAll(monthBills);
		notifyDataSetChanged();

		setCanLoadMore(false);
		setRefreshing(false);
	}

	@Override
	public int getBaseItemViewType(int position)
	{
		if (position == 0)
		{
			// Any position other than 0 is its own view type, e.g. position 3 gives type 3, and
			// onCreateBaseViewHolder builds a bill row for every type except -1.
			return -1;// Item Header
		}
		else
		{
			return position;
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateBaseViewHolder(final ViewGroup parent, final int viewType)
	{
		if (viewType == -1)
		{
			final View view = LayoutInflater.from(context).inflate(R.layout.bill_month_pro_ref_ret_item_header, parent, false);
			// The header binds no data, so a bare anonymous ViewHolder is enough.
			return new RecyclerView.ViewHolder(view)
			{
			};
		}

		final View view = LayoutInflater.from(context).inflate(R.layout.bill_month_pro_ref_ret_item, parent, false);
		return new BillItemViewHolder(view, this);
	}

	@Override
	public void onBindBaseViewHolder(final RecyclerView.ViewHolder holder, int position)
	{
		// Uses the holder's current adapter position; it can be -1 for a detached holder, which
		// the range check below rejects.
		if (holder != null)
			position = holder.getAdapterPosition();

		if (position < 0 || position >= getDatas().size())
			return;

		// The header holder is not a BillItemViewHolder, so the placeholder bill at position 0 is
		// never read here.
		if (holder instanceof BillItemViewHolder)
		{
			final BillItemViewHolder itemHolder = (BillItemViewHolder) holder;
			final BillProRetRef bill = (BillProRetRef) getDatas().get(position);
			final SimpleDateFormat format = new SimpleDateFormat("MM-dd");
			// getCountDate is taken as epoch milliseconds and shown as two-digit month and day.
			itemHolder.timeView.setText(format.format(new Date(bill.getCountDate())));

			// The three cases bind the same fields with the same colors and signs.
			switch (this.billType)
			{
			case 3:
				bindAmount(itemHolder.incomeView, R.color.purse_red, "+", bill.getIncomeAmount());
				bindAmount(itemHolder.consumptionView, R.color.purse_orange, "-", bill.getConsumeAmount());
				bindAmount(itemHolder.withdrawView, R.color.purse_orange, "-", bill.getWithdrawAmount());
				break;
			case 4:
				bindAmount(itemHolder.incomeView, R.color.purse_red, "+", bill.getIncomeAmount());
				bindAmount(itemHolder.consumptionView, R.color.purse_orange, "-", bill.getConsumeAmount());
				bindAmount(itemHolder.withdrawView, R.color.purse_orange, "-", bill.getWithdrawAmount());
				break;
			case 5:
				bindAmount(itemHolder.incomeView, R.color.purse_red, "+", bill.getIncomeAmount());
				bindAmount(itemHolder.consumptionView, R.color.purse_orange, "-", bill.getConsumeAmount());
				bindAmount(itemHolder.withdrawView, R.color.purse_orange, "-", bill.getWithdrawAmount());
				break;
			}
		}
	}

	private void bindAmount(TextView view, int colorId, String prefix, double amount)
	{
		// The prefix is added only for positive amounts; e.g. 12.5 with "+" becomes "+" plus
		// formatAmount(12.5, 2), while zero or a negative amount shows formatAmount's text alone.
		String amountText = (amount > 0 ? ("" + prefix) : "")
				+ StringUtils.formatAmount(amount, 2);
		view.setTextColor(getResources().getColor(colorId));
		view.setText(amountText);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Rejects -1 and out-of-range positions; only bill rows have a click listener, so taps
		// normally arrive with position 1 or higher.
		if (itemClickListener != null && getDatas() != null && getDatas().size() > position && position != -1)
			itemClickListener.onItemClick(this, position, (BillBase) getDatas().get(position));
	}

	// 设置查询类型
	public void setmMonthBillType(int billType)
	{
		this.billType = billType;
	}

	/**
	 * Caches the four text views of a bill row and sends row taps to the listener it is given,
	 * which is the outer view.
	 */
	class BillItemViewHolder extends BaseViewHolder
	{
		TextView timeView;
		TextView incomeView;
		TextView consumptionView;
		TextView withdrawView;

		public BillItemViewHolder(final View itemView, final AdapterView.OnItemClickListener listener)
		{
			super(itemView);
			timeView = (TextView) itemView.findViewById(R.id.monthBillTimeTextView);
			incomeView = (TextView) itemView.findViewById(R.id.monthBillIncomeTextView);
			consumptionView = (TextView) itemView.findViewById(R.id.monthBillConsumptionTextView);
			withdrawView = (TextView) itemView.findViewById(R.id.monthBillWithdrawTextView);

			itemView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(final View v)
				{
					if (listener != null)
						listener.onItemClick(null, itemView, getAdapterPosition(), getAdapterPosition());
				}
			});
		}
	}
}
