/*
 * Shows one order's details as tabs. The order id read from the intent is given to
 * OrderDetailPageAdapter, whose pages fill a ViewPager linked to a TabLayout.
 */
package com.talsatec.personal.crosslineshopping.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talsatec.personal.R;
import com.talsatec.personal.activity.ActivityBaseCompat;
import com.talsatec.personal.crosslineshopping.adapter.OrderDetailPageAdapter;

public class ActivityOrderDetail extends ActivityBaseCompat {
    /**
     * This is -1 when the intent lacks order_id_key, and it stays 0 if there is no intent.
     */
    private long orderId;

    @BindView(R.id.rl_container)
    LinearLayout rl_container;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent() != null) {
            orderId = getIntent().getLongExtra("order_id_key", -1);
        }

        setContentView(R.layout.cs_activity_order_detail);
        // Binding needs the layout set first, and setupViewPager needs the bound views, hence this
        // order.
        ButterKnife.bind(this);
        setTitle("交易详情");
        setupViewPager();
    }

    private void setupViewPager() {
        FragmentManager fm = getSupportFragmentManager();
        OrderDetailPageAdapter adapter = new OrderDetailPageAdapter(fm, orderId);
        viewPager.setAdapter(adapter);

        tabLayout.setTabsFromPagerAdapter(adapter);
        // setupWithViewPager keeps the selected tab and the current page in step in both
        // directions.
        tabLayout.setupWithViewPager(viewPager);

        rl_container.setVisibility(View.VISIBLE);
    }
}
