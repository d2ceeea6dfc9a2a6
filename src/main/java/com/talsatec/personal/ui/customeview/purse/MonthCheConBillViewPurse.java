/*
 * Shows one month's bill entries as a header row plus one row per BillCheCon, for billType 1 or 6
 * only. getDataList sends the month request chosen by billType with the inherited selectDate.
 * onNetworkResponse replaces the whole list through handleBillList, and onBindBaseViewHolder fills
 * each row's date, message and signed amount. There is no paging: every successful reply turns
 * load more off, and row taps go through onItemClick to the inherited itemClickListener.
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
import com.talsatec.personal.model.purse.BillCheCon;
import com.talsatec.personal.ui.customeview.BaseViewHolder;
import com.talsatec.personal.util.StringUtils;
import com.talsatec.personal.util.TimeUtils;

import java.util.List;

public class MonthCheConBillViewPurse extends PubPurseRecylerView implements AdapterView.OnItemClickListener {

    /**
     * Only 1 and 6 are handled; any other value sends no request and binds rows without an amount.
     */
    private int billType;

    /*****************************构造函数****************************/
    public MonthCheConBillViewPurse(Context context) {
        super(context);

    }

    public MonthCheConBillViewPurse(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 内部ItemViewHolder类 -- 查看月账单
     */
    class MonthCheConBillViewHolder extends BaseViewHolder {
        TextView timeTextView;// 时间
        TextView messageTextView;// 交易信息
        TextView amountTextView;// 交易金额

        public MonthCheConBillViewHolder(final View itemView, final AdapterView.OnItemClickListener listener) {
            super(itemView);

            timeTextView = (TextView) itemView.findViewById(R.id.monthBillTimeTextView);
            messageTextView = (TextView) itemView.findViewById(R.id.monthBillMessageTextView);
            amountTextView = (TextView) itemView.findViewById(R.id.monthBillAmountTextView);

            // The click passes a null parent and the adapter position twice. That position is -1
            // while the holder has none.
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(null, itemView, getAdapterPosition(), getAdapterPosition());
                    }
                }
            });
        }
    }

    /*****************************公有方法****************************/

    @Override
    public void onBindBaseViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Reads the holder's own adapter position; -1 or an index past the list end binds nothing.
        position = holder != null ? holder.getAdapterPosition() : position;
        if (position < 0 || position >= getDatas().size()) {
            return;
        }
        // The header at position 0 has a plain holder and so is left as inflated.
        if (holder instanceof MonthCheConBillViewHolder) {
            MonthCheConBillViewHolder monthCheConBillViewHolder = ((MonthCheConBillViewHolder) holder);

            BillCheCon billCheCon = (BillCheCon) getDatas().get(position);

            // Only the date part of dateTime is shown, formatted as yyyy-MM-dd.
            monthCheConBillViewHolder.timeTextView.setText(TimeUtils.getFormatTime(billCheCon.getDateTime(), "yyyy-MM-dd"));
            monthCheConBillViewHolder.messageTextView.setText(billCheCon.getMessage());

            // billType 1 shows green with no sign prefix, and billType 6 shows orange with "-".
            // For example, 30 under billType 6 reads "¥-" followed by StringUtils.formatAmount(30,
            // 2).
            switch (billType) {
                case 1:  // 散客现金支付-入账
                    setAmountText(monthCheConBillViewHolder.amountTextView, R.color.purse_green, "¥", "", billCheCon.getAmount());
                    break;

                case 6: // 消费明细-出账
                    setAmountText(monthCheConBillViewHolder.amountTextView, R.color.purse_orange, "¥", "-", billCheCon.getAmount());
                    break;
            }
        }
    }

    /**
     * 设置交易金额Text样式
     *
     * @param textView  待设置TextView
     * @param colorRes  字体颜色
     * @param symbol    钱符号
     * @param plus_minu 加减号
     * @param amount    金额
     */
    private void setAmountText(TextView textView, int colorRes, String symbol, String plus_minu, double amount) {
        String amountText = "";

        // Zero and negative amounts get no sign prefix, only the symbol before the formatted
        // value.
        if (amount > 0) {
            amountText = symbol + plus_minu;
        } else {
            amountText = symbol;
        }

        amountText += StringUtils.formatAmount(amount, 2);

        textView.setTextColor(getResources().getColor(colorRes));
        textView.setText(amountText);
    }

    @Override
    public RecyclerView.ViewHolder onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        // -1 is the header type from getBaseItemViewType; every other type is a row position and
        // gets a bill row wired to onItemClick.
        if (viewType == -1) { // 头部
            View header = LayoutInflater.from(context).inflate(R.layout.bill_month_che_con_item_header, parent, false);

            holder = new RecyclerView.ViewHolder(header) {
            };
        } else {
            View root = LayoutInflater.from(context).inflate(R.layout.bill_month_che_con_item, parent, false);

            holder = new MonthCheConBillViewHolder(root, this);
        }

        return holder;
    }

    @Override
    public int getBaseItemViewType(int position) {
        // Each non-header row has its own type, equal to its position.
        return position == 0 ? -1 : position;
    }

    /**
     * 子类重写，获取数据
     */
    @Override
    public void getDataList() {
        if (!loading) {
            loading = true;

            // Neither request takes a page number, since the month reply is handled as one
            // complete list.
            switch (billType) {
                case 1: // 散客现金支付-入账
                    HttpUtils.getHttpUtils().getCheckingMonthBill(requestTag, selectDate, this);
                    break;

                case 6: // 消费明细
                    HttpUtils.getHttpUtils().getConsumptionMonthBill(requestTag, selectDate, this);
                    break;
            }
        }
    }

    /*****************************网络请求回调处理****************************/
    @Override
    public void onNetworkResponse(int requestCode, NetworkResponse2 response) {
        super.onNetworkResponse(requestCode, response);

        // Cleared on success and failure alike, so a failed request never blocks the next
        // getDataList.
        loading = false;

        // On a non-zero code the existing rows stay, and only onResultFail is reported.
        if (response.getCode() == 0) {
            List<BillCheCon> billCheConList = response.getObjectList(BillCheCon.class);
            handleBillList(billCheConList);
            if (resultListener != null) {
                resultListener.onResultSuccess();
            }
        } else {
            if (resultListener != null) {
                resultListener.onResultFail();
            }
        }
    }

    private void handleBillList(List<BillCheCon> billCheConList) {
        // Replaces rather than appends. The blank BillCheCon added at index 0 becomes the header
        // row.
        getDatas().clear();
        billCheConList.add(0, new BillCheCon());
        getDatas().addAll(billCheConList); // 添加记录

        notifyDataSetChanged(); // 刷新视图

        // Load more stays off because the month list is delivered whole.
        setCanLoadMore(false);
        setRefreshing(false);
    }

    // 条目点击
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Skips -1 and positions beyond the current list; the record is passed on as a BillBase.
        if (itemClickListener != null && getDatas() != null && getDatas().size() > position && position != -1) {
            itemClickListener.onItemClick(this, position, (BillBase) getDatas().get(position));
        }
    }

    /*****************************Getter and Setter****************************/
    public void setmMonthBillType(int billType) {
        // Read both when requesting in getDataList and when binding each row.
        this.billType = billType;
    }
}
