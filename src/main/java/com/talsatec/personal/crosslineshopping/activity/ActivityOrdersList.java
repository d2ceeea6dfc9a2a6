package com.talsatec.personal.crosslineshopping.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.talsatec.personal.R;
import com.talsatec.personal.activity.ActivityBaseCompat;
import com.talsatec.personal.crosslineshopping.adapter.OrdersPagerAdapter;

import java.util.Arrays;

/**
 * 海淘订单列表: 按状态分页(待付款、待发货、待收货、已完成), 每页由OrdersRecyclerView加载
 */
public class ActivityOrdersList extends ActivityBaseCompat {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cs_activity_order_detail);
        setTitle("我的订单");

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        OrdersPagerAdapter adapter = new OrdersPagerAdapter(this, Arrays.asList("待付款", "待发货", "待收货", "已完成"));
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        ((LinearLayout) findViewById(R.id.rl_container)).setVisibility(View.VISIBLE);
    }
}
