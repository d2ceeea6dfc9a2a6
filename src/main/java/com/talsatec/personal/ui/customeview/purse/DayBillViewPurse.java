/*
 * Lists one day's bill records as a header row at index 0 followed by one row per BillDayDetail.
 * billType, set before loading, chooses both which HttpUtils request getDataList sends and how
 * onBindBaseViewHolder colours and signs each amount. Replies reach onNetworkResponse: requestCode
 * 42 replaces the list in one go, while any other code appends a page through handleDayBill and
 * advances the inherited pageIndex. Row taps go from the view holder to onItemClick, which hands
 * the record to the inherited itemClickListener.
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
import com.talsatec.personal.model.purse.BillDay;
import com.talsatec.personal.model.purse.BillDayDetail;
import com.talsatec.personal.ui.customeview.BaseViewHolder;
import com.talsatec.personal.ui.customeview.LoadImageView;
import com.talsatec.personal.util.ImageUtils;
import com.talsatec.personal.util.StringUtils;
import com.talsatec.personal.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * // 查看日账单
 */

public class DayBillViewPurse extends PubPurseRecylerView implements AdapterView.OnItemClickListener {
    /**
     * Bill category 1 to 8, read by both getDataList and onBindBaseViewHolder. Any other value
     * sends no request and binds rows without an amount.
     */
    private int billType;
    /**
     * Sub-category forwarded unchanged to every request except the withdrawal one for billType 2.
     */
    private int secondBillType;

    /*****************************构造函数****************************/
    public DayBillViewPurse(Context context) {
        super(context);

    }

    public DayBillViewPurse(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 内部ItemViewHolder类 -- 查看日账单
     */
    class DayBillViewHolder extends BaseViewHolder {
        TextView dateTextView;// 日期
        TextView timeTextView;// 时间
        TextView numberTextView;// 订单编号
        TextView typeTextView;// 订单类型
        TextView amountTextView;// 交易金额
        /**
         * Status badge; only billType 2 rows change its visibility or image.
         */
        LoadImageView withdrawImageView;

        DayBillViewHolder(final View itemView, final AdapterView.OnItemClickListener listener) {
            super(itemView);

            dateTextView = (TextView) itemView.findViewById(R.id.dayBillDateTextView);
            timeTextView = (TextView) itemView.findViewById(R.id.dayBillTimeTextView);
            numberTextView = (TextView) itemView.findViewById(R.id.dayBillNumberTextView);
            typeTextView = (TextView) itemView.findViewById(R.id.dayBillTypeTextView);
            amountTextView = (TextView) itemView.findViewById(R.id.dayBillAmountTextView);
            withdrawImageView = (LoadImageView) itemView.findViewById(R.id.withdrawImageView);

            // Clicks are forwarded with a null parent and the holder's adapter position as both
            // position and id. That position is -1 while the holder has no adapter position.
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
        // Binding reads the record at the holder's current adapter position. The bounds check then
        // skips -1 and any index past the end of getDatas().
        position = holder != null ? holder.getAdapterPosition() : position;
        if (position < 0 || position >= getDatas().size()) {
            return;
        }
        // The header at position 0 uses a plain ViewHolder, so this test skips it and only bill
        // rows are filled.
        if (holder instanceof DayBillViewHolder) {
            DayBillViewHolder dayBillViewHolder = ((DayBillViewHolder) holder);

            BillDayDetail billDayDetail = (BillDayDetail) getDatas().get(position);

            // Date and time come from the same createOn value with two patterns: one timestamp
            // yields a yyyy-MM-dd line and an HH:mm:ss line.
            dayBillViewHolder.dateTextView.setText(TimeUtils.getFormatTime(billDayDetail.getCreateOn(), "yyyy-MM-dd"));
            dayBillViewHolder.timeTextView.setText(TimeUtils.getFormatTime(billDayDetail.getCreateOn(), "HH:mm:ss"));
            dayBillViewHolder.numberTextView.setText(billDayDetail.getSaleOrdersId());
            dayBillViewHolder.typeTextView.setText(billDayDetail.getType());

            // Colour and sign follow the category and, inside it, the record's status, sourceType
            // or rbType. For example, billType 2 with status 2 shows a red "+" amount, while
            // status 0, 1 or 4 shows an orange "-". Values matched by no case leave the amount
            // text and colour unchanged.
            switch (billType) {
                case 1: // 散客现金支付-入账
                    setAmountText(dayBillViewHolder.amountTextView, R.color.purse_green, "¥", "", billDayDetail.getAmount());
                    break;

                case 2: // 提现
                    // Status 0, 1 and 2 make the badge visible with their own drawable, and 4
                    // hides it. Any other status leaves the badge and amount as they were.
                    switch (billDayDetail.getStatus()) {
                        case 0: // 提现中
                            dayBillViewHolder.withdrawImageView.setVisibility(View.VISIBLE);
                            dayBillViewHolder.withdrawImageView.setUri(ImageUtils.generateLocalResImgUri(R.drawable.month_bill_withdraw_ing));
                            setAmountText(dayBillViewHolder.amountTextView, R.color.purse_orange, "¥", "-", billDayDetail.getAmount());
                            break;

                        case 1: // 已提现
                            dayBillViewHolder.withdrawImageView.setVisibility(View.VISIBLE);
                            dayBillViewHolder.withdrawImageView.setUri(ImageUtils.generateLocalResImgUri(R.drawable.month_bill_alerady_withdraw));
                            setAmountText(dayBillViewHolder.amountTextView, R.color.purse_orange, "¥", "-", billDayDetail.getAmount());
                            break;

                        case 2: // 提现驳回
                            dayBillViewHolder.withdrawImageView.setVisibility(View.VISIBLE);
                            dayBillViewHolder.withdrawImageView.setUri(ImageUtils.generateLocalResImgUri(R.drawable.month_bill_withdraw_reject));
                            setAmountText(dayBillViewHolder.amountTextView, R.color.purse_red, "¥", "+", billDayDetail.getAmount());
                            break;

                        case 4: // 完成
                            dayBillViewHolder.withdrawImageView.setVisibility(View.GONE);
                            setAmountText(dayBillViewHolder.amountTextView, R.color.purse_orange, "¥", "-", billDayDetail.getAmount());
                            break;
                    }
                    break;

                case 3: // 推广收益
                    // Source types 1 and 4 share one branch. Source type 2 splits further on
                    // status, where only status 2 turns red with "+".
                    switch (billDayDetail.getSourceType()) {
                        case 1: // 客户返利-入账
                        case 4: // 快捷返利-入账
                            setAmountText(dayBillViewHolder.amountTextView, R.color.purse_red, "¥", "+", billDayDetail.getAmount());
                            break;

                        case 2: // 提现
                            switch (billDayDetail.getStatus()) {
                                case 0:// 提现中
                                case 1:// 已提现
                                case 4:// 完成
                                    setAmountText(dayBillViewHolder.amountTextView, R.color.purse_orange, "¥", "-", billDayDetail.getAmount());
                                    break;

                                case 2:// 提现驳回
                                    setAmountText(dayBillViewHolder.amountTextView, R.color.purse_red, "¥", "+", billDayDetail.getAmount());
                                    break;
                            }
                            break;

                        case 3: // 提现保证金
                            setAmountText(dayBillViewHolder.amountTextView, R.color.purse_orange, "¥", "-", billDayDetail.getAmount());
                            break;
                    }
                    break;

                case 4: // 退款明细
                    // Here the split is on rbType rather than sourceType. rbType 3 then splits on
                    // status the same way as the withdrawal cases above.
                    switch (billDayDetail.getRbType()) {
                        case 1: // 退款-入账
                            setAmountText(dayBillViewHolder.amountTextView, R.color.purse_red, "¥", "+", billDayDetail.getAmount());
                            break;

                        case 2: // 扣退款
                            setAmountText(dayBillViewHolder.amountTextView, R.color.purse_orange, "¥", "-", billDayDetail.getAmount());
                            break;

                        case 3: // 提现保证金
                            switch (billDayDetail.getStatus()) {
                                case 0: // 提现中
                                case 1: // 已提现
                                case 4: // 完成
                                    setAmountText(dayBillViewHolder.amountTextView, R.color.purse_orange, "¥", "-", billDayDetail.getAmount());
                                    break;

                                case 2:// 提现驳回
                                    setAmountText(dayBillViewHolder.amountTextView, R.color.purse_red, "¥", "+", billDayDetail.getAmount());
                                    break;
                            }
                            break;
                    }
                    break;

                case 5: // 返现明细
                    switch (billDayDetail.getSourceType()) {
                        case 1: // 现金返利-入账
                        case 4: // 快捷返利-入账
                            setAmountText(dayBillViewHolder.amountTextView, R.color.purse_red, "¥", "+", billDayDetail.getAmount());
                            break;

                        case 2: // 提现
                            setAmountText(dayBillViewHolder.amountTextView, R.color.purse_orange, "¥", "-", billDayDetail.getAmount());
                            break;

                        case 3: // 提现保证金
                            switch (billDayDetail.getStatus()) {
                                case 0: // 提现中
                                case 1: // 已提现
                                case 4: // 完成
                                    setAmountText(dayBillViewHolder.amountTextView, R.color.purse_orange, "¥", "-", billDayDetail.getAmount());
                                    break;

                                case 2:// 提现驳回
                                    setAmountText(dayBillViewHolder.amountTextView, R.color.purse_red, "¥", "+", billDayDetail.getAmount());
                                    break;
                            }
                            break;
                    }
                    break;

                case 6: // 消费明细-出账
                    // Every billType 6 record shows orange with "-", and only its amount is
                    // consulted.
                    setAmountText(dayBillViewHolder.amountTextView, R.color.purse_orange, "¥", "-", billDayDetail.getAmount());
                    break;

                case 7: // 消费返现
                    // Only source types 1 and 2 are styled for billType 7 and 8; any other source
                    // type sets no amount.
                    switch (billDayDetail.getSourceType()) {
                        case 1: // 现金返利-入账
                            setAmountText(dayBillViewHolder.amountTextView, R.color.purse_red, "¥", "+", billDayDetail.getAmount());
                            break;

                        case 2: // 提现
                            setAmountText(dayBillViewHolder.amountTextView, R.color.purse_orange, "¥", "-", billDayDetail.getAmount());
                            break;
                    }
                    break;

                case 8: // 海淘补贴
                    switch (billDayDetail.getSourceType()) {
                        case 1: // 现金返利-入账
                            setAmountText(dayBillViewHolder.amountTextView, R.color.purse_red, "¥", "+", billDayDetail.getAmount());
                            break;

                        case 2: // 提现
                            setAmountText(dayBillViewHolder.amountTextView, R.color.purse_orange, "¥", "-", billDayDetail.getAmount());
                            break;
                    }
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
        // The sign is prefixed only for amounts above zero. With symbol "¥", sign "-" and amount
        // 12.5, the text is "¥-" followed by StringUtils.formatAmount(12.5, 2); 0 or a negative
        // amount gets just "¥" plus the formatted value.
        String amountText = "";

        if (amount > 0) {
            amountText = symbol + plus_minu;
        } else {
            amountText = symbol;
        }

        amountText += StringUtils.formatAmount(amount, 2);

        // getColor resolves the colour resource id to an ARGB int; setTextColor expects that int,
        // not the id.
        textView.setTextColor(getResources().getColor(colorRes));
        textView.setText(amountText);
    }

    @Override
    public RecyclerView.ViewHolder onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        // Type -1 marks the header from getBaseItemViewType. It gets an empty anonymous holder
        // with no click handling.
        if (viewType == -1) { // 头部
            View header = LayoutInflater.from(context).inflate(R.layout.bill_day_item_header, parent, false);

            holder = new RecyclerView.ViewHolder(header) {
            };
        } else {
            // Any other type, which is the row's own position, gets a bill row whose clicks route
            // back to this view's onItemClick.
            View root = LayoutInflater.from(context).inflate(R.layout.bill_day_item, parent, false);

            holder = new DayBillViewHolder(root, this);
        }

        return holder;
    }

    @Override
    public int getBaseItemViewType(int position) {
        // Row 0 is always the header, and every other row gets its position as its type, so no two
        // rows share a type.
        return position == 0 ? -1 : position;
    }

    /**
     * 子类重写，获取数据
     */
    @Override
    public void getDataList() {
        // loading drops a second request while one is pending; onNetworkResponse clears it.
        if (!loading) {
            loading = true;

            // Every case except 2 sends the inherited pageIndex and secondBillType for paging; the
            // withdrawal request takes only the date.
            switch (billType) {
                case 1: // 散客现金支付-入账
                    HttpUtils.getHttpUtils().getCheckingDayBill(requestTag, selectDate, pageIndex, secondBillType, this);
                    break;

                case 2: // 提现
                    HttpUtils.getHttpUtils().getWithdrawDayBill(requestTag, selectDate, this);
                    break;

                case 3: // 推广收益
                    HttpUtils.getHttpUtils().getProfitDayBill(requestTag, selectDate, pageIndex, secondBillType, this);
                    break;

                case 4: // 退款明细
                    HttpUtils.getHttpUtils().getRefundDayBill(requestTag, selectDate, pageIndex, secondBillType, this);
                    break;

                case 5: // 返现明细
                    HttpUtils.getHttpUtils().getReturnDayBill(requestTag, selectDate, pageIndex, secondBillType, this);
                    break;

                case 6: // 消费明细
                    HttpUtils.getHttpUtils().getConsumptionDayBill(requestTag, selectDate, pageIndex, secondBillType, this);
                    break;

                case 7: // 消费返现明细
                    HttpUtils.getHttpUtils().getConRetDayBill(requestTag, selectDate, pageIndex, secondBillType, this);
                    break;

                case 8: // 海淘补贴
                    HttpUtils.getHttpUtils().getHaitaoSubsidyDayBill(requestTag, selectDate, pageIndex, secondBillType, this);
                    break;
            }
        }
    }

    /*****************************网络请求回调处理****************************/
    @Override
    public void onNetworkResponse(int requestCode, NetworkResponse2 response) {
        super.onNetworkResponse(requestCode, response);

        // Cleared after the parent's handling and before parsing, on success and failure alike, so
        // a failed request does not block later getDataList calls.
        loading = false;

        // Code 0 is success. Anything else only reaches resultListener.onResultFail, without
        // touching the list or pageIndex.
        if (response.getCode() == 0) {
            // A requestCode 42 body is a bare list of records; other codes wrap the list in a
            // BillDay object.
            if (requestCode == 42) { // 提现的日账单
                List<BillDayDetail> billDayDetailList = response.getObjectList(BillDayDetail.class);
                handleDayBillList(billDayDetailList);
            } else {
                BillDay billDay = response.getObject(BillDay.class);
                handleDayBill(billDay);
            }
            // The listener is told only after the list and the adapter notifications are done.
            if (resultListener != null) {
                resultListener.onResultSuccess();
            }
        } else {
            if (resultListener != null) {
                resultListener.onResultFail();
            }
        }
    }

    private void handleDayBill(BillDay billDay) {
        List<BillDayDetail> billDayDetailList;
        // A null BillDay, a null list and an empty list all become a new empty list, so the later
        // add and addAll never meet null.
        if (billDay == null || billDay.getList() == null || billDay.getList().isEmpty()) {
            billDayDetailList = new ArrayList<>();
        } else {
            billDayDetailList = billDay.getList();
        }

        // The first page starts over: old rows are removed, and a blank BillDayDetail is put in
        // front as the header placeholder, which onBindBaseViewHolder skips.
        if (pageIndex == 1) { // 第一页
            getDatas().clear(); // 清除数据
            billDayDetailList.add(0, new BillDayDetail());
        }

        int oldSize = getDatas().size();
        getDatas().addAll(billDayDetailList); // 添加记录

        // Appending to rows already shown notifies just the new range. With 21 rows (header plus
        // 20) and 20 new ones, this calls notifyItemRangeInserted(21, 20). A first page (oldSize 0
        // after clear) or an empty later page gets a full refresh.
        if (oldSize > 0 && billDayDetailList.size() > 0) {
            notifyItemRangeInserted(oldSize, getDatas().size() - oldSize);
        } else {
            notifyDataSetChanged();
        }

        // On page 1 the count includes the header, so two records there give size 3 and still
        // allow load more. Fewer than 3 records on a later page stops it.
        if (billDayDetailList.size() < 3) {
            setCanLoadMore(false);
        } else {
            setCanLoadMore(true);
        }
        setRefreshing(false);
        // pageIndex rises after every successful page, including an empty one, so the next
        // getDataList asks for the following page.
        pageIndex++; // 增加页数
    }

    /**
     * Handles the unpaged reply: the whole list is replaced, a blank header goes in front, load
     * more is turned off and pageIndex is left as it was.
     */
    private void handleDayBillList(List<BillDayDetail> billDayDetailList) {
        getDatas().clear(); // 清除数据
        billDayDetailList.add(0, new BillDayDetail());
        getDatas().addAll(billDayDetailList); // 添加记录

        notifyDataSetChanged(); // 刷新视图

        setCanLoadMore(false);
        setRefreshing(false);
    }

    // 条目点击
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position -1 comes from a holder without an adapter position, and the size check drops a
        // tap whose position is past the current list. The entry is handed on typed as BillBase.
        if (itemClickListener != null && getDatas() != null && getDatas().size() > position && position != -1) {
            itemClickListener.onItemClick(this, position, (BillBase) getDatas().get(position));
        }
    }

    /*****************************Getter and Setter****************************/
    public void setmDayBillType(int billType) {
        // Read by getDataList when it sends and by onBindBaseViewHolder on every bind, so a later
        // change also restyles rows bound afterwards.
        this.billType = billType;
    }

    public void setmSencondBillType(int secondBillType) {
        this.secondBillType = secondBillType;
    }
}
