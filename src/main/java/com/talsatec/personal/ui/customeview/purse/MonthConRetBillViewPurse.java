/*
 * Shows per-date income and consumption totals for a month as a header row plus one row per
 * BillConRet. billType 7 or 8 picks which month request getDataList sends with the inherited
 * selectDate. onNetworkResponse hands the reply to handleBillList, which replaces the whole list
 * with no paging. onBindBaseViewHolder writes each row's date, a red "+" income and an orange "-"
 * consumption, and taps go through onItemClick to the inherited itemClickListener.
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
import com.talsatec.personal.model.purse.BillConRet;
import com.talsatec.personal.ui.customeview.BaseViewHolder;
import com.talsatec.personal.util.StringUtils;
import com.talsatec.personal.util.TimeUtils;

import java.util.List;

public class MonthConRetBillViewPurse extends PubPurseRecylerView implements AdapterView.OnItemClickListener {

    /**
     * Only 7 and 8 send a request. Binding never reads it, since every row shows both totals.
     */
    private int billType;

    /*****************************构造函数****************************/
    public MonthConRetBillViewPurse(Context context) {
        super(context);

    }

    public MonthConRetBillViewPurse(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 内部ItemViewHolder类 -- 查看月账单
     */
    class MonthConRetBillViewHolder extends BaseViewHolder {
        TextView timeTextView;// 时间
        TextView incomeTextView;// 收入
        TextView consumeTextView;// 消费

        public MonthConRetBillViewHolder(final View itemView, final AdapterView.OnItemClickListener listener) {
            super(itemView);

            // The row layout is the one MonthCheConBillViewPurse uses, so its message slot carries
            // income and its amount slot carries consumption.
            timeTextView = (TextView) itemView.findViewById(R.id.monthBillTimeTextView);
            incomeTextView = (TextView) itemView.findViewById(R.id.monthBillMessageTextView);
            consumeTextView = (TextView) itemView.findViewById(R.id.monthBillAmountTextView);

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
        // Position comes from the holder; -1 or an out-of-range index binds nothing, and the
        // header's plain holder fails the type check below.
        position = holder != null ? holder.getAdapterPosition() : position;
        if (position < 0 || position >= getDatas().size()) {
            return;
        }
        if (holder instanceof MonthConRetBillViewHolder) {
            MonthConRetBillViewHolder monthConRetBillViewHolder = ((MonthConRetBillViewHolder) holder);

            BillConRet billConRet = (BillConRet) getDatas().get(position);

            // countDate gives the row date, shown as yyyy-MM-dd.
            monthConRetBillViewHolder.timeTextView.setText(TimeUtils.getFormatTime(billConRet.getCountDate(), "yyyy-MM-dd"));
            // An empty symbol means no currency sign. Income 8 and consumption 0 show "+" followed
            // by formatAmount(8, 2), and just formatAmount(0, 2), since zero never gets a sign.
            setAmountText(monthConRetBillViewHolder.incomeTextView, R.color.purse_red, "", "+", billConRet.getIncomeAmount());
            setAmountText(monthConRetBillViewHolder.consumeTextView, R.color.purse_orange, "", "-", billConRet.getConsumeAmount());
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

        // Only amounts above zero get the sign string; zero and negatives show the bare formatted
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

        // -1 is the header type from getBaseItemViewType, and the header uses its own layout while
        // rows use the shared row layout.
        if (viewType == -1) { // 头部
            View header = LayoutInflater.from(context).inflate(R.layout.bill_month_con_ret_item_header, parent, false);

            holder = new RecyclerView.ViewHolder(header) {
            };
        } else {
            View root = LayoutInflater.from(context).inflate(R.layout.bill_month_che_con_item, parent, false);

            holder = new MonthConRetBillViewHolder(root, this);
        }

        return holder;
    }

    @Override
    public int getBaseItemViewType(int position) {
        // Row 0 is the header; each other row's type is its position.
        return position == 0 ? -1 : position;
    }

    /**
     * 子类重写，获取数据
     */
    @Override
    public void getDataList() {
        if (!loading) {
            loading = true;

            switch (billType) {
                case 7: // 消费返现
                    HttpUtils.getHttpUtils().getConRetMonthBill(requestTag, selectDate, this);
                    break;
                // Both cases send only the tag and date, with no page index, because the reply is
                // handled as one complete list.
                case 8:
                    HttpUtils.getHttpUtils().getHaitaoSubsidyMonthBill(requestTag, selectDate, this);
                    break;
            }
        }
    }

    /*****************************网络请求回调处理****************************/
    @Override
    public void onNetworkResponse(int requestCode, NetworkResponse2 response) {
        super.onNetworkResponse(requestCode, response);

        // Cleared on either outcome so later getDataList calls are not blocked.
        loading = false;

        // Code 0 parses a list of BillConRet; any other code keeps the shown rows and calls
        // onResultFail.
        if (response.getCode() == 0) {
            List<BillConRet> billConRetList = response.getObjectList(BillConRet.class);
            handleBillList(billConRetList);
            if (resultListener != null) {
                resultListener.onResultSuccess();
            }
        } else {
            if (resultListener != null) {
                resultListener.onResultFail();
            }
        }
    }

    private void handleBillList(List<BillConRet> billConRetList) {
        // The whole list is replaced, and a blank BillConRet at index 0 stands in for the header;
        // then a full refresh runs and load more is switched off.
        getDatas().clear();
        billConRetList.add(0, new BillConRet());
        getDatas().addAll(billConRetList); // 添加记录

        notifyDataSetChanged(); // 刷新视图

        setCanLoadMore(false);
        setRefreshing(false);
    }

    // 条目点击
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Guards against -1 and positions beyond the list; the record is passed on as a BillBase.
        if (itemClickListener != null && getDatas() != null && getDatas().size() > position && position != -1) {
            itemClickListener.onItemClick(this, position, (BillBase) getDatas().get(position));
        }
    }

    /*****************************Getter and Setter****************************/
    public void setmMonthBillType(int billType) {
        // Read only by getDataList, to choose the request.
        this.billType = billType;
    }
}
