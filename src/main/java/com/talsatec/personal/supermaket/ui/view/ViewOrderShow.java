/*
 * One page of the order list for a single order status: a pull-to-refresh list that loads in
 * pages. Building the view inflates its layout, wires the list's touch and refresh listeners, sets
 * up the adapter over the orders list, and fetches page one at once. Each fetch shows a loading
 * dialog on the hosting activity and sends a GET whose reply goes to OrderRequestCallback.
 * setData, goReflush and refreshData all reset to page one, clear the orders and fetch again.
 * reflushOrder instead changes the status of matching orders in place after a return.
 */
package com.talsatec.personal.supermaket.ui.view;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.talsatec.personal.R;
import com.talsatec.personal.api.ServerConfig;
import com.talsatec.personal.api.HttpRequester;
import com.talsatec.personal.supermaket.model.OrderBean;
import com.talsatec.personal.supermaket.model.OrderStatusMenuBean;
import com.talsatec.personal.supermaket.ui.adapter.OrderListAdapter;
import com.talsatec.personal.supermaket.ui.activity.ActivityOrderListByStatus;
import com.talsatec.personal.supermaket.ui.activity.ActivitySuperMarket;
import com.talsatec.personal.supermaket.util.H5DataUtil;
import com.talsatec.personal.supermaket.util.MyHashMap;

import java.util.ArrayList;

public class ViewOrderShow extends LinearLayout{

    /**
     * 刷新状态值
     * true:刷新过程中
     * false:非刷新状态
     **/
    public static boolean  refreshing = false;

    XRefreshView refreshView;
    ListView listView;
    TextView emptyView;

    OrderListAdapter adapter;
    Context context;
    private OrderStatusMenuBean statusMenu;

    private HttpRequester netHelper;

    /**
     * Page numbers start at one and are sent as pageIndex; each request asks for pageSize orders.
     */
    int pageIndex = 1;
    int pageSize = 10;
    int totalPage;
    int totalCount;

    ArrayList<OrderBean> orders = new ArrayList<>();

    /**是否已加载过此页数据**/
    boolean loaded;

    public ViewOrderShow(Context context) {
        super(context);
        initView(context);
    }

    public ViewOrderShow(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ViewOrderShow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * statusMenu must be assigned before initView, because initView passes it to the adapter and
     * getOrders reads its status immediately.
     */
    public ViewOrderShow(FragmentActivity context, OrderStatusMenuBean statusMenu, HttpRequester httpher) {
        super(context);
        this.statusMenu = statusMenu;
        netHelper = httpher;
        initView(context);
    }

    private void initView(Context context){
        this.context=context;
        View view = inflate(context,R.layout.view_super_market_order_show,this);

        refreshView=(XRefreshView) view.findViewById(R.id.custom_view);
        emptyView = (TextView) view.findViewById(R.id.txt_empty_mention);
        listView = (ListView) view.findViewById(R.id.lv_order_show);

        initRefresh();
        listView.setOnTouchListener(new OrderListTouchListener(this));
        //设置上拉加载回调
        refreshView.setXRefreshViewListener(new OrderRefreshListener(this, context));

        adapter = new OrderListAdapter(context,orders,R.layout.item_super_market_order_show, this, statusMenu);
        listView.setAdapter(adapter);

        loaded = true;
        getOrders();
    }

    final void getOrders(){
        showLoading(true);
        MyHashMap params = new MyHashMap();
        //-1的时候是退货，哪里展示订单
        if (statusMenu.getStatus() != -1){
            params.put("status",statusMenu.getStatus()+"");
        }
        // This needs a cached logged-in user; the id sent is that user's dmId.
        params.put("userId", H5DataUtil.getCachedLoginUser().getUser().getDmId()+"");
        params.put("pageIndex",pageIndex+"");
        params.put("pageSize",pageSize+"");
        params.put("type","1");

        HttpRequester request = new HttpRequester(new OrderRequestCallback(this));
        // The query string is params.toString() appended after '?'. A new requester is made for
        // each call so the reply goes to OrderRequestCallback rather than to the shared netHelper.
        request.GET(ServerConfig.sharedInstance().superMarketServer(), "headOrder/order/getList?"+params.toString(), true);
    }
    //开启关闭加载框
    private void showLoading(boolean open){
        // Only these two activities have a loading dialog; with any other context nothing is shown
        // or dismissed.
        if (context instanceof ActivitySuperMarket) {
            if (open) {
                ((ActivitySuperMarket) context).showLoadingDialog();
            } else {
                ((ActivitySuperMarket) context).dissmissLoadingDialog();
            }
        } else if (context instanceof ActivityOrderListByStatus) {
            if (open) {
                ((ActivityOrderListByStatus) context).showLoadingDialog();
            } else {
                ((ActivityOrderListByStatus) context).dissmissLoadingDialog();
            }
        }
    }

    private void initRefresh() {
        refreshView.setPullLoadEnable(true);
        refreshView.setPinnedTime(1000);
        refreshView.setAutoLoadMore(true);
        refreshView.setMoveForHorizontal(true);
    }

    public void setData(OrderStatusMenuBean menu){
        this.statusMenu = menu;
        pageIndex = 1;
        orders.clear();
        loaded = true;
        refreshing = false;
        getOrders();
    }

    public void goReflush(){
        refreshView.startRefresh();
        // Paging goes back to page one and the stored orders are emptied before fetching, so the
        // reload keeps none of the earlier pages.
        pageIndex = 1;
        orders.clear();
        loaded = true;
        refreshing = true;
        getOrders();
    }

    public void refreshData() {
        // initRefresh applies the pull-to-load settings again before the reload.
        initRefresh();
        goReflush();
    }

    /**
     * 退货完成后的刷新
     * @param intent
     */
    public void reflushOrder(Intent intent) {
        // The extra keys come from string resources, so the sender must use the same strings; if
        // the status extra is missing, status falls back to 0.
        String id = intent.getStringExtra(context.getResources()
                .getString(R.string.intent_key_id));

        int status = intent
                .getIntExtra(context.getResources()
                        .getString(R.string.intent_key_status), 0);

        // A null or empty id changes nothing. Each order whose string id matches gets the new
        // status, and the adapter is given the list again after each match.
        if(!TextUtils.isEmpty(id)){
            for (int i=0;i<orders.size();i++){
                if(id.equals(orders.get(i).getOrderStringID())){
                    orders.get(i).setOrderStatus(status);
                    adapter.setData(orders);
                }
            }
        }
    }
}
