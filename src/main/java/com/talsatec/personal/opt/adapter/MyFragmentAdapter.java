/*
 * Supplies a pager with fragments from a caller-given list, page n being the n-th list element.
 */
package com.talsatec.personal.opt.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class MyFragmentAdapter extends FragmentPagerAdapter {

    /**
     * The caller's list itself is stored, so later changes to that list change the pages and the
     * count.
     */
    public List<Fragment> fragments;
    public MyFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);//显示第几个页面
    }

    @Override
    public int getCount() {
        return fragments.size();//有多少个页面
    }
}
