/*
 * Shows the supermarket orders as swipeable pages, one per order status, with a sliding tab strip
 * on top. Once the activity is created, it builds one shared HttpRequester and sets up the tab
 * strip. It then builds a status menu and an order-list view for each status and hands them to the
 * pager. The tab strip is bound to the pager, and selecting a page reloads that page's orders.
 * Public methods let the host move to a tab, read the current position and refresh the visible
 * list.
 */
package com.talsatec.personal.supermaket.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.talsatec.personal.R;
import com.talsatec.personal.fragment.FragmentBaseCompat;
import com.talsatec.personal.model.response.ResObj;
import com.talsatec.personal.api.HttpRequester;
import com.talsatec.personal.supermaket.model.OrderStatusMenuBean;
import com.talsatec.personal.supermaket.ui.adapter.OrderPagerAdapter;
import com.talsatec.personal.supermaket.ui.view.SlidingTabLayout;
import com.talsatec.personal.supermaket.ui.view.ViewOrderShow;

import java.util.ArrayList;

/**
 * 超市订单
 */

public class FragmentSuperOrder extends FragmentBaseCompat{

    private RelativeLayout rootView;

    private ViewPager viewPager;

    private SlidingTabLayout tabLayout;// 状态切换tab

    private HttpRequester netHelper;

    private ArrayList<OrderStatusMenuBean> statusMenus = new ArrayList<>();

    private ArrayList<View> pageViews = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root is cast to RelativeLayout and kept, because initViews later looks up the pager
        // and the tabs inside it, so the layout's root element must be a RelativeLayout.
        rootView = (RelativeLayout) inflater.inflate(R.layout.fragment_supermarket_order,container,false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The requester must exist before initPages, because every page view is handed this same
        // instance. initViews must also run first, since initPages uses viewPager and tabLayout.
        netHelper = new HttpRequester(this);
        initViews();
        initPages();
    }

    private void initViews(){
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        tabLayout = (SlidingTabLayout) rootView.findViewById(R.id.sliding_tabs);
        tabLayout.setDistributeEvenly(true);//设置平分
        tabLayout.setFillViewport(true);
        tabLayout.setCustomTabColorizer(new TabColorizer(this));
    }

    private void initPages(){
        // Both lists are cleared so that a repeated call rebuilds the pages instead of appending
        // to the old ones.
        statusMenus.clear();
        pageViews.clear();
        //加载数据
        ArrayList<String> pageTitles = new ArrayList<>();
        String[] statusArray = getResources().getStringArray(R.array.func_order_status2);
        // Status codes are paired by index with the titles in the string array: the first title
        // gets status 1 and the fifth gets -1, the returns page. The array must hold no more than
        // five titles, or statusId[i] runs past its end.
        String[] statusId = {"1","5","4","0","-1"};
        //创建页面菜单
        OrderStatusMenuBean statusBean;
        for (int i = 0; i < statusArray.length; i++) {
            statusBean = new OrderStatusMenuBean();
            statusBean.setTitle(statusArray[i]);
            statusBean.setStatus(Integer.valueOf(statusId[i]));
            pageTitles.add(statusBean.getTitle());
            statusMenus.add(statusBean);
        }

        //创建页面实例
        for (int i = 0; i < statusMenus.size(); i++) {
            // Each page view starts loading its own orders as soon as it is built, so every status
            // page sends a request here.
            ViewOrderShow pageView = new ViewOrderShow(getActivity(),statusMenus.get(i),netHelper);
            pageViews.add(pageView);
        }
        //ViewPager绑定适配器
        viewPager.setAdapter(new OrderPagerAdapter(pageViews,pageTitles));
        //ViewPager：菜单、内容的滚动监听，用于改变页面
        viewPager.addOnPageChangeListener(new PageChangeListener());
        //切换控件与ViewPager绑定
        tabLayout.setViewPager(viewPager);
    }

    @Override
    public void onRequestError(String url, int ServiceTag, String msg) {
        super.onRequestError(url, ServiceTag, msg);
    }

    @Override
    public void onRequestSuccess(String url, ResObj res, boolean isJson) {
        super.onRequestSuccess(url, res, isJson);
    }

    /**
     * 跳转至指定位置
     */
    public void showStatus(int selectedPosition){
        tabLayout.setCurrent(selectedPosition);
    }

    /**
     * 返回当前tab的位置
     */
    public int getSelectedPosition(){
        return tabLayout.getCurrentPosition();
    }

    /**
     * 刷新当前订单列表
     */
    public void reflushCurrentData(){
        ((ViewOrderShow) pageViews.get(viewPager.getCurrentItem()))
                .goReflush();
    }

    /**
     * 退货完成刷新
     */
    public void reflushCurrentOrder(Intent intent){
        // Only the returns page (status -1) applies the result of a finished return; on any other
        // tab the intent is ignored.
        if(statusMenus.get(viewPager.getCurrentItem()).getStatus()==-1){
            ((ViewOrderShow) pageViews.get(viewPager.getCurrentItem()))
                    .reflushOrder(intent);
        }
    }

    /**
     * ViewPager滚动变化监听器。需要在滚动变化时改变tab状态
     */
    public class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

        @Override
        public void onPageSelected(int position) {
            //显示当前切换的子页面
            ViewOrderShow currView = (ViewOrderShow) pageViews.get(position);
            // 订单的刷新：
            currView.refreshData();

        }

        @Override
        public void onPageScrollStateChanged(int state) { }
    }//end class PageChangeListener

}
