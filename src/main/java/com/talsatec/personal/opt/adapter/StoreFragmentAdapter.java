/*
 * Pages through a caller-supplied list of fragments in a ViewPager, taking page titles from a
 * fixed three-entry array by position.
 */
package com.talsatec.personal.opt.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class StoreFragmentAdapter extends FragmentPagerAdapter {

	private String[] titles = {"商品", "评价", "店铺"};

	List<Fragment> fragments;

	public StoreFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Titles are indexed by position, so the fragment list must not hold more than three
		// entries.
		return titles[position];
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Delegates unchanged to FragmentPagerAdapter, which reuses a fragment already added to
		// the manager before calling getItem.
		return super.instantiateItem(container, position);
	}
}
