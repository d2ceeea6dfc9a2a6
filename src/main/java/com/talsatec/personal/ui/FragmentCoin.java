/*
 * Shows a paged list of coin bills grouped under month headers, fetched with HttpUtils.getCoinBill
 * and displayed in a PullToRefreshRecyclerView built in onActivityCreated. Each successful reply
 * goes through onNetworkResponse, which clears the lists on page 1 and passes the coins to
 * reformatDatas. reformatDatas puts a header item before the first bill of each new month, and
 * onNetworkResponse then notifies the view. The list callbacks read the shared coinItems list and
 * tell headers from bills by a null coin. The loading flag is set in loadBills and cleared by the
 * reply, so only one request is out at a time, and page advances after each successful reply.
 */
package com.talsatec.personal.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talsatec.personal.R;
import com.talsatec.personal.api.result.HttpUtils;
import com.talsatec.personal.api.result.NetworkResponse2;
import com.talsatec.personal.model.Coin;
import com.talsatec.personal.ui.customeview.BaseViewHolder;
import com.talsatec.personal.ui.customeview.PullToRefreshRecyclerView;
import com.talsatec.personal.util.StringUtils;
import com.talsatec.personal.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class FragmentCoin extends FragmentBase {

    /**
     * Next page to request; reset to 1 on refresh and incremented after each successful reply,
     * even an empty one.
     */
    private int page = 1;
    private PullToRefreshRecyclerView<CoinItem> recyclerView;
    /**
     * Flat list of header and bill items in display order; replaced by the list view's data list
     * once that view exists.
     */
    private List<CoinItem> coinItems = new ArrayList<>();
    /**
     * Months that already have a header in coinItems, so a month spread over several pages gets
     * only one header; cleared together with coinItems on page 1.
     */
    private List<String> months = new ArrayList<>();
    /**
     * True while a bill request is out; checked by loadBills and by refresh.
     */
    private boolean loading;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return fragmentView = inflater.inflate(R.layout.fragment_coin, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        FrameLayout recyclerViewContainer = (FrameLayout) fragmentView.findViewById(R.id.fragmentCoinContainer);
        recyclerView = new PullToRefreshRecyclerView<CoinItem>(activity) {

            @Override
            public void onBindBaseViewHolder(RecyclerView.ViewHolder holder, int position) {
                // Positions outside the current list bind nothing.
                if (position <= coinItems.size() - 1 && position >= 0) {
                    CoinItem coinItem = coinItems.get(position);
                    if (holder instanceof BillHolder) {
                        Coin coin = coinItem.coin;
                        int type = coin.getBillType();
                        BillHolder coinHolder = (BillHolder) holder;
                        coinHolder.amountText.setTextColor(0xffeecb77);
                        // Type 1 gets a plus prefix, 2 a minus prefix and 3 its own prefix; any
                        // other type sets no amount text. StringUtils.formatAmount is called with
                        // a precision argument of 2.
                        switch (type) {
                            case 1:
                                coinHolder.amountText.setText("+" + StringUtils.formatAmount(coin.getGoldNum(), 2));
                                break;
                            case 2:
                                coinHolder.amountText.setText("-" + StringUtils.formatAmount(coin.getGoldNum(), 2));
                                break;
                            case 3:
                                coinHolder.amountText.setText("+!" + StringUtils.formatAmount(coin.getGoldNum(), 2));
                                break;
                        }
                        coinHolder.orderText.setText(coin.getObjnum());
                        coinHolder.typeText.setText(coin.getTypeMes());
                        long crTime = coin.getCrtime();
                        // The one creation time is formatted twice, as a yy-MM-dd date and as an
                        // HH:mm:ss time, for two separate views.
                        String date = TimeUtils.getFormatTime(crTime, "yy-MM-dd");
                        String time = TimeUtils.getFormatTime(crTime, "HH:mm:ss");
                        coinHolder.dateText.setText(date);
                        coinHolder.timeText.setText(time);
                    }

                    if (holder instanceof MonthHolder) {
                        MonthHolder monthHolder = (MonthHolder) holder;
                        // Each "-" in the month string becomes 年, and 月 is appended.
                        String month = coinItem.month.replace("-", "年") + "月";
                        monthHolder.monthText.setText(month);
                    }
                }
            }

            @Override
            public RecyclerView.ViewHolder onCreateBaseViewHolder(ViewGroup parent, int viewType) {
                RecyclerView.ViewHolder viewHold = null;
                // -99 is the header type from getBaseItemViewType; every other value, a bill's
                // position or -1, gets the bill layout.
                switch (viewType) {
                    case -99:
                        View view2 = LayoutInflater.from(activity).inflate(R.layout.fragment_coin_pinned_item,
                                parent, false);
                        viewHold = new MonthHolder(view2);
                        break;
                    default:
                        View view1 = LayoutInflater.from(activity).inflate(R.layout.fragment_coin_item,
                                parent, false);
                        viewHold = new BillHolder(view1);
                        break;
                }
                return viewHold;
            }

            @Override
            public int getBaseItemViewType(int position) {
                // Out-of-range positions return -1, which onCreateBaseViewHolder turns into a bill
                // holder.
                if (position < 0 || position > coinItems.size() - 1) {
                    return -1;
                }
                // Header rows return -99; bill rows use their own position as the view type.
                if (align(position)) {
                    position = -99;
                }
                return position;
            }

            @Override
            public void onLoadMore() {
                // Keeps the current page, which the last reply already advanced; loadBills drops
                // the call while loading.
                loadBills();
            }

            @Override
            public void onRefreshing() {
                // A refresh during a request is ignored, so page is not reset under a reply that
                // will increment it.
                if (!loading) {
                    page = 1;
                    loadBills();
                }

            }

            @Override
            public boolean isPinnedViewType(int viewType) {
                // Month headers are the pinned rows.
                return viewType == -99;
            }

            /**
             * 判断该位置上的item是月份还是账单
             *
             * @param position
             * @return true:月份
             */
            private boolean align(int position) {
                // Only header items, which reformatDatas builds with month set and coin left null,
                // have a null coin.
                if (position >= 0 && position <= coinItems.size() - 1) {
                    CoinItem item = coinItems.get(position);
                    if (item.coin == null) {
                        return true;
                    }
                }
                return false;
            }

        };
        recyclerView.enableSpringbackEffect(false);
        // From here on coinItems is the list returned by getDatas; the callbacks read this field,
        // and onNetworkResponse and reformatDatas clear and fill it before the notify calls.
        coinItems = recyclerView.getDatas();
        recyclerViewContainer.addView(recyclerView);

        // First load, for page 1.
        loadBills();
    }

    @Override
    public void onResume() {
        if (!isHidden() && toolbarConfig != null) {
            // The title is set only while the fragment is shown and a toolbar config exists,
            // before the base onResume runs.
            toolbarConfig.title = "积分详情";
        }
        super.onResume();
    }

    @Override
    public void onNetworkResponse(int requestId, NetworkResponse2 response) {
        super.onNetworkResponse(requestId, response);
        int code = response.getCode();
        // Only a zero code counts as success, and only request id 28 is handled in either branch.
        if (code == 0) {
            switch (requestId) {
                case 28:
                    List<Coin> coins = response.getObjectList(Coin.class);
                    // A null reply is treated as an empty page, so the code below needs no null
                    // checks.
                    if (coins == null || coins.size() == 0) {
                        coins = new ArrayList<>();
                    }
                    // Page 1 replaces the list, so headers are built again from scratch.
                    if (page == 1) {
                        coinItems.clear();
                        months.clear();
                    }
                    int oldCount = coinItems.size();

                    // Fewer than 2 coins ends paging: a reply with 1 or 0 coins turns load more
                    // off.
                    if (coins.size() < 2) {
                        recyclerView.setCanLoadMore(false);
                    } else {
                        recyclerView.setCanLoadMore(true);
                    }

                    reformatDatas(coins);
                    // Appending to a non-empty list reports only the new range: with 10 items
                    // before and 3 bills of a new month, 4 items are inserted at 10. A first page
                    // or an empty reply refreshes everything.
                    if (coins.size() > 0 && oldCount > 0) {
                        recyclerView.notifyItemRangeInserted(oldCount, coinItems.size() - oldCount);
                    } else {
                        recyclerView.notifyDataSetChanged();
                    }
                    recyclerView.setRefreshing(false);

                    page++;
                    loading = false;
                    break;
            }
        } else {
            switch (requestId) {
                case 28:
                    // 积分获取失败
                    loading = false;
                    // On failure page stays the same, so the next load asks for that page again.
                    recyclerView.setError();
                    break;
            }
        }
    }

    /**
     * Appends one bill item per coin in order, with a header item before it whenever the coin's
     * month is not yet in months. For coins of months m1, m1, m2 on an empty list this gives
     * header m1, bill, bill, header m2, bill. A null list adds nothing.
     */
    public void reformatDatas(List<Coin> datas) {
        for (int i = 0; datas != null && i < datas.size(); i++) {
            String month = datas.get(i).getMonth();
            if (!months.contains(month)) {
                CoinItem item = new CoinItem();
                item.month = month;
                coinItems.add(item);
                months.add(month);
            }

            CoinItem item = new CoinItem();
            item.coin = datas.get(i);
            coinItems.add(item);
        }
    }

    /**
     * One row: a month header when only month is set, or a bill when only coin is set, as
     * reformatDatas builds them.
     */
    class CoinItem {
        private String month;
        private Coin coin;
    }

    class BillHolder extends BaseViewHolder {
        TextView dateText;
        TextView timeText;
        TextView orderText;
        TextView amountText;
        TextView typeText;

        public BillHolder(View view) {
            super(view);
            dateText = (TextView) view.findViewById(R.id.dateView);
            timeText = (TextView) view.findViewById(R.id.timeView);
            orderText = (TextView) view.findViewById(R.id.billOrderView);
            typeText = (TextView) view.findViewById(R.id.billTypeView);
            amountText = (TextView) view.findViewById(R.id.billNumView);
        }
    }

    class MonthHolder extends BaseViewHolder {
        TextView monthText;

        public MonthHolder(View view) {
            super(view);
            monthText = (TextView) view.findViewById(R.id.monthView);
        }
    }

    /**
     * Requests the current page, tagged with the class's simple name; does nothing while a request
     * is out.
     */
    private void loadBills() {
        if (!loading) {
            loading = true;
            HttpUtils.getHttpUtils().getCoinBill(getClass().getSimpleName(), page, this);
        }
    }

}
