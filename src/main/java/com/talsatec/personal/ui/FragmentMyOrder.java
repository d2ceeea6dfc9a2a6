/*
 * Shows one order as a two-page pager with tabs: an order-detail page and an order-status page,
 * and the toolbar follows whichever page is showing. onActivityCreated copies the arguments into
 * the static orderType and order fields, which every instance shares. It then builds or restores
 * both page fragments and hands them to OrderPagerAdapter. Tab taps move the pager, and page
 * changes call updateToolbar, which lets the current page fragment set the toolbar. If no order is
 * available, only the loading view is shown and no pager is set up.
 */
package com.talsatec.personal.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.talsatec.personal.R;
import com.talsatec.personal.model.Order;
import com.talsatec.personal.ui.customeview.ViewPagerCustomDuration;

public class FragmentMyOrder extends FragmentBase implements TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener, ActivityBase.OnActivityDispatchTouchEventListener {
	/**
	 * 订单类型
	 */
	public static int orderType;
	/**
	 * 订单信息
	 */
	public static Order order;
	
// widgets
	private TabLayout tabLayout;
	private ViewPagerCustomDuration viewPager;
	
	private FragmentOrderDetail orderDetailFragment;
	private FragmentOrderStatus orderStatusFragment;
	
	/**
	 * Packs the type and the order into the arguments bundle, which onActivityCreated reads back;
	 * the order must be Serializable to go into the bundle.
	 */
	public static FragmentMyOrder newInstance(int orderType, Order order) {
		FragmentMyOrder fragmentMyOrder = new FragmentMyOrder();
		Bundle bundle = new Bundle();
		bundle.putInt("order_type", orderType);
		bundle.putSerializable("order", order);
		fragmentMyOrder.setArguments(bundle);
		
		return fragmentMyOrder;
	}
	
	/*(non-Java_Doc)
	 * @see com.talsatec.personal.ui.FragmentBase#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		fragmentView = inflater.inflate(R.layout.fragment_my_order, container, false);
		
		return fragmentView;
	}
	
	/*(non-Java_Doc)
	 * @see com.talsatec.personal.ui.FragmentBase#onActivityCreated(android.os.Bundle)
	 */
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Without arguments, order keeps whatever an earlier instance left in the static field, so
		// the null check below can still pass.
		if (getArguments() != null) {
			orderType = getArguments().getInt("order_type", 0);
			order = (Order) getArguments().getSerializable("order");
		}
		
		// Returning here leaves viewPager null, so every later updateToolbar call returns without
		// doing anything.
		if (order == null) {
			activity.showLoadingView(true);
			
			return;
		}
		
		FragmentManager fragmentManager = getChildFragmentManager();
		
		tabLayout = (TabLayout) fragmentView.findViewById(R.id.tabLayout);
		// The pager must be found before the fragment lookups, because FragmentPagerAdapter tags
		// each page "android:switcher:" + pager id + ":" + position, so page 0 is looked up with
		// ":0" and page 1 with ":1".
		viewPager = (ViewPagerCustomDuration) fragmentView.findViewById(R.id.viewPager);
		
// new fragments
		orderDetailFragment = (FragmentOrderDetail) fragmentManager.findFragmentByTag("android:switcher:" + viewPager.getId() + ":0");
		// A restored page keeps the state it was saved with; the current order and type are passed
		// only when a new fragment is created.
		if (orderDetailFragment == null) {
			orderDetailFragment = FragmentOrderDetail.newInstance(order, orderType);
		}
		// Both page fragments are taken from the child fragment manager when restored, else created
		// here. getItem hands back these same instances rather than new ones.
		orderStatusFragment = (FragmentOrderStatus) fragmentManager.findFragmentByTag("android:switcher:" + viewPager.getId() + ":1");
		if (orderStatusFragment == null) {
			orderStatusFragment = FragmentOrderStatus.newInstance(order.getDmId());
		}
			// Runs for restored and new fragments alike, so the title and this fragment as
			// listener are set again each time the pager is built.
			orderStatusFragment.setTitleAndBackListener("订单信息", this);
		
// set tab layout and view pager
		OrderPagerAdapter adapter = new OrderPagerAdapter(fragmentManager, 2);
		
		viewPager.setAdapter(adapter);
		// setupWithViewPager creates one tab per page from getPageTitle and keeps the tabs and
		// pages in step.
		tabLayout.setupWithViewPager(viewPager);
		
		tabLayout.addOnTabSelectedListener(this);
		viewPager.addOnPageChangeListener(this);
		// Page 0 is already current, so this fires no onPageSelected and the first toolbar update
		// does not come from the listener.
		viewPager.setCurrentItem(0);
		
		// Sets the toolbar for the first page once, 300 ms later, through the pager's message
		// queue.
		viewPager.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				updateToolbar();
			}
		}, 300);
	}
	
// implements View.OnClickListener -------------------------------------------------------------------------------------------------------
	/*(non-Java_Doc)
	 * @see com.talsatec.personal.ui.FragmentBase#onClick(android.view.View)
	 */
	@Override
	public void onClick(View view) {
		// Only the toolbar navigation icon is handled; there is no default branch, so clicks on
		// any other view do nothing here.
		switch (view.getId()) {
			case R.id.toolbarNavigation:
				if (previousFragment != null) {
					showFragment(previousFragment, true);
				} else {
					super.onClick(view);
				}
				break;
		}
	}
	
// implements OnBackPressedListener ------------------------------------------------------------------------------------------------------
	@Override
	public boolean onBackPressed() {
		// Back always closes the whole host activity, whichever page is showing.
		activity.finish();
		
		return false;
	}
	
// implements OnTabSelectedListener ------------------------------------------------------------------------------------------------------
	/*(non-Java_Doc)
	 * @see android.support.design.widget.TabLayout.OnTabSelectedListener#onTabSelected(android.support.design.widget.TabLayout.Tab)
	 */
	@Override
	public void onTabSelected(TabLayout.Tab tab) {
		int position = tab.getPosition();
		
		viewPager.setCurrentItem(position, true);
	}
	
	/*(non-Javadoc)
	 * @see android.support.design.widget.TabLayout.OnTabSelectedListener#onTabUnselected(android.support.design.widget.TabLayout.Tab)
	 */
	@Override
	public void onTabUnselected(TabLayout.Tab tab) {

	}
	
	/*(non-Javadoc)
	 * @see android.support.design.widget.TabLayout.OnTabSelectedListener#onTabReselected(android.support.design.widget.TabLayout.Tab)
	 */
	@Override
	public void onTabReselected(TabLayout.Tab tab) {
		int position = tab.getPosition();
		
		// Tapping the tab of the page already shown scrolls to that same page again.
		viewPager.setCurrentItem(position, true);
	}

// implements OnPageChangeListener -------------------------------------------------------------------------------------------------------
	/*(non-Javadoc)
	 * @see android.support.v4.view.ViewPager.OnPageChangeListener#onPageScrolled(int, float, int)
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		
	}
	
	/*(non-Javadoc)
	 * @see android.support.v4.view.ViewPager.OnPageChangeListener#onPageSelected(int)
	 */
	@Override
	public void onPageSelected(int position) {
		// Covers both swipes and tab taps, since the tabs drive the pager.
		updateToolbar();
	}
	
	/*(non-Javadoc)
	 * @see android.support.v4.view.ViewPager.OnPageChangeListener#onPageScrollStateChanged(int)
	 */
	@Override
	public void onPageScrollStateChanged(int state) {
		
	}
	
//implements ActivityBase.OnActivityDispatchTouchEventListener --------------------------------------------------------------------------
	@Override
	public boolean onActivityDispatchTouchEvent(MotionEvent ev) {
		
		return false;
	}

	
// private methods -----------------------------------------------------------------------------------------------------------------------
	private void updateToolbar() {
		// viewPager is null only when onActivityCreated stopped early because there was no order.
		if (viewPager == null) {
			return;
		} 
		
		// With two pages the position is 0 or 1: 0 is the detail page, and any other position goes
		// to the status page.
		if (viewPager.getCurrentItem() == 0) {
			orderDetailFragment.setToolbar();
		} else {
			orderStatusFragment.setToolbar();
		}
	}
	/*(non-javadoc)
	 * @see com.talsatec.personal.ui.FragmentBase#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		// Refreshes the toolbar only while this fragment is visible and the base class has a
		// toolbar config.
		if (!isHidden() && toolbarConfig != null) {
			updateToolbar();
		}
	}
	
	/**
	 * Inner class so that getItem can return the outer fragment's two page instances instead of
	 * building new ones.
	 */
	class OrderPagerAdapter extends FragmentPagerAdapter {
		private int pageCount;
		
		/**
		 * getItem only covers positions 0 and 1, so pageCount should be at most 2; this class
		 * passes 2.
		 */
		public OrderPagerAdapter(FragmentManager fm, int pageCount) {
			this(fm);
			
			this.pageCount = pageCount;
		}
		
		/**
		 * Create a new Adapter.
		 *
		 */
		private OrderPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		/*(non-Java_Doc)
		 * @see android.support.v4.view.PagerAdapter#getCount()
		 */
		@Override
		public int getCount() {
			return pageCount;
		}
		
		/*(non-Javadoc)
		 * @see android.support.v4.view.PagerAdapter#getPageTitle(int)
		 */
		@Override
		public CharSequence getPageTitle(int position) {
			CharSequence charSequence;
			
			switch (position) {
				case 0:
					charSequence = "订单详情";
					break;
				case 1:
					charSequence = "订单状态";
					break;
				default:
					// PagerAdapter's own getPageTitle gives null for any position beyond the two
					// named pages.
					charSequence = super.getPageTitle(position);
					break;
			}
			
			return charSequence;
		}
		
		/*(non-Java_Doc)
		 * @see android.support.v4.app.FragmentPagerAdapter#getItem(int)
		 */
		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter calls this only when no fragment with that page's tag is
			// already in the manager.
			FragmentBase fragment = null;
			
			switch (position) {
				case 0: 
					fragment = orderDetailFragment;
					break;
				case 1:
					fragment = orderStatusFragment;
					break;
			}

			return fragment;
		}
		
	}
}
