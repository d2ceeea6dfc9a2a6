/*
 * Pages orders in a ViewPager, one page per title. Each page inflates an OrdersRecyclerView, sets
 * a status code chosen by page index and starts fetching its orders at once. destroyItem removes
 * the page view, and a revisited page is inflated and fetched again. getPageTitle also records the
 * index it was asked for, which getPosition returns.
 */
package com.talsatec.personal.crosslineshopping.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talsatec.personal.R;
import com.talsatec.personal.crosslineshopping.view.OrdersRecyclerView;

import java.util.List;

public class OrdersPagerAdapter extends PagerAdapter {

    private Context context;
    private List<String> titles;
    /**
     * Holds the index last passed to getPageTitle; nothing else updates it.
     */
    private int position = 0;

    public OrdersPagerAdapter(Context context, List<String> titles) {
        this.context = context;
        this.titles = titles;
    }

    /**
     * A null or empty list is ignored, keeping the old titles so getCount still works.
     */
    public void setTitles(List<String> titles) {
        if(titles == null || titles.size() == 0)return;
        this.titles = titles;
        notifyDataSetChanged();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        this.position = position;
        return titles.get(position);
    }

    public int getPosition(){
        return position;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Object instantiateItem(View container, int position) {
        // Inflates with no root; the view is added to the container just below.
        View view = LayoutInflater.from(context).inflate(R.layout.cs_orders_page_layout, null, false);
        OrdersRecyclerView recyclerView = (OrdersRecyclerView) view.findViewById(R.id.recyclerView);
        // each page lists the orders of one status
        switch (position) {
            case 0:
                recyclerView.setStatus(1);
                break;
            case 1:
                recyclerView.setStatus(5);
                break;
            case 2:
                recyclerView.setStatus(4);
                break;
            case 3:
                recyclerView.setStatus(0);
                break;
        }
        // Runs each time the page is created, so revisiting a destroyed page fetches again.
        recyclerView.getOrders();
        ((ViewPager) container).addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page view itself serves as the key object returned by instantiateItem.
        return view == object;
    }
}
