/*
 * Shows the supported banks in two swipeable tabs, credit cards first and debit cards second, each
 * page being its own list fragment. The pager is filled before the tab bar is linked to it, so the
 * tabs take their titles from the adapter.
 */
package com.talsatec.personal.opt.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.talsatec.personal.R;
import com.talsatec.personal.activity.ActivityBaseCompat;
import com.talsatec.personal.opt.ui.fragment.FragmentCreditCardList;
import com.talsatec.personal.opt.ui.fragment.FragmentDebitCardList;

import java.util.ArrayList;
import java.util.List;

public class ActivityBankCardList extends ActivityBaseCompat {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_card_list);
        toolbar().setBackgroundColor(getResources().getColor(R.color.toolbar_title_background));
        toolbar().setTitleColor(Color.BLACK);
        toolbar().setTitle("支持银行");
        toolbar().setNavigationDrawable(R.drawable.arrow_black);
        initTabLayout();
    }

    private void initTabLayout() {
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tl_bankCardType);
        ViewPager viewPager = (ViewPager) findViewById(R.id.vp_bankCardList);
        // The adapter has to be set before setupWithViewPager, which reads the page titles from
        // it.
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);
    }

    private void setupViewPager(ViewPager viewPager) {
        PageAdapter adapter = new PageAdapter(getSupportFragmentManager());
        // The order of these calls sets the order of pages and tabs.
        adapter.addFrag(new FragmentCreditCardList(), "信用卡");
        adapter.addFrag(new FragmentDebitCardList(), "储蓄卡");
        viewPager.setAdapter(adapter);
    }


    /**
     * Keeps fragments and titles in two parallel lists, so a position gives both a page and its
     * tab title; addFrag adds one to each so the lists stay the same length.
     */
    static class PageAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public PageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        public void addFrag(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
