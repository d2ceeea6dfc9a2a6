/*
 * Builds a two-page pager for one order: page 0 is a FragmentOrderDetail that gets the order id in
 * its arguments bundle, and any other page is a FragmentOrderStatus that gets the id through a
 * setter. The id comes from the stored order when there is one, otherwise from orderId. The page
 * count and page titles both come from the fixed title list.
 */
package com.talsatec.personal.crosslineshopping.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.talsatec.personal.crosslineshopping.bean.model.HtOrderView;
import com.talsatec.personal.crosslineshopping.fragment.FragmentOrderDetail;
import com.talsatec.personal.crosslineshopping.fragment.FragmentOrderStatus;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailPageAdapter extends FragmentPagerAdapter {

    /**
     * When non-null, this takes precedence over orderId in getItem.
     */
    private HtOrderView order;
    /**
     * Stays 0 when the first or second constructor is used.
     */
    private long orderId;
    private List<String> titles;

    /**
     * With neither an order nor an id, pages get id 0 unless setOrder is called before getItem
     * runs.
     */
    public OrderDetailPageAdapter(FragmentManager fm) {
        super(fm);
        initTitles();
    }

    public OrderDetailPageAdapter(FragmentManager fm, HtOrderView order) {
        super(fm);
        initTitles();
        this.order = order;
    }

    public OrderDetailPageAdapter(FragmentManager fm, long orderId) {
        super(fm);
        initTitles();
        this.orderId = orderId;
    }

    /**
     * Only getItem calls made after this use the new order.
     */
    public void setOrder(HtOrderView order) {
        this.order = order;
    }

    /**
     * Index 0 is the detail title and index 1 the status title, matching the page order in
     * getItem; the list size of 2 is the page count.
     */
    private void initTitles() {
        titles = new ArrayList<>();
        titles.add("订单详情");
        titles.add("订单状态");
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A position outside 0..1 throws IndexOutOfBoundsException.
        return titles.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        Bundle bundle = new Bundle();
        // A stored order names the order by its dmId; without one the orderId given is passed on.
        long id = order != null ? order.getDmId() : orderId;
        bundle.putLong("order_id_key", id);
        // Every position other than 0 gets the status page.
        if (position == 0) {
            fragment = new FragmentOrderDetail();
            fragment.setArguments(bundle);
        } else {
            // The status fragment gets the id as a decimal string, for example 42 becomes "42",
            // instead of through the bundle.
            fragment = new FragmentOrderStatus();
            ((FragmentOrderStatus) fragment).setOrderId(id + "");
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return titles.size();
    }
}
