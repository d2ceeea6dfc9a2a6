/*
 * Hosts a shop screen as a fragment whose swipeable pager shows a goods list and, for show type 1,
 * a seller-detail page as well. newInstance packs the show type and user id into arguments,
 * onCreate copies them into static fields, and onActivityCreated builds the child fragments and
 * pager from those statics. Two tab views act as the pager's indicator: tab clicks move the pager,
 * and page changes restyle the tabs through updateTabSelection. The tab strip is pulled out of the
 * layout and handed to the toolbar as its custom view in onResume. The share menu item starts a
 * ShareUtils share whose callbacks end the loading state.
 */
package com.talsatec.personal.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsatec.personal.R;
import com.talsatec.personal.util.ShareUtils;
import com.talsatec.personal.ui.customeview.ViewPagerCustomDuration;

public class FragmentMyShop extends FragmentBase implements ViewPager.OnPageChangeListener, View.OnClickListener, ShareUtils.ShareListener, ActivityBase.OnActivityDispatchTouchEventListener {
    private View topTabsView;
    private View productTabContainer;
    private View shopTabContainer;
    private TextView productTab;
    private TextView shopTab;
    private ViewPagerCustomDuration viewPager;

    private FragmentGoodsList goodsFragment;
    private FragmentSellerAccountDetail sellerDetailFragment;


    /**
     * Static, so every instance shares them: onCreate overwrites showType and userId, while title
     * is only ever read here, reset in onDestroy, and otherwise set from outside this class.
     */
    public static int showType;
    public static String title;
    public static long userId;

    /**
     * Keys written here must match the ones onCreate and onMenuItemClick read back.
     */
    public static FragmentMyShop newInstance(int showType, long uId) {
        FragmentMyShop mShopFragment = new FragmentMyShop();
        Bundle args = new Bundle();
        args.putInt("SHOW_TYPE", showType);
        args.putLong("USER_ID", uId);
        mShopFragment.setArguments(args);
        return mShopFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the statics keep whatever an earlier instance or onDestroy left. A
        // missing SHOW_TYPE yields 1 and a missing USER_ID yields 0.
        if (getArguments() != null) {
            showType = getArguments().getInt("SHOW_TYPE", 1);
            userId = getArguments().getLong("USER_ID");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the shared statics to neutral values (-1 matches no case in onActivityCreated)
        // and detaches the share callback so ShareUtils holds no reference to this fragment.
        userId = 0L;
        title = "";
        showType = -1;
        ShareUtils.getInstance().setListener(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_my_shop, container, false);
        return fragmentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Null when the base class supplies no toolbar config, in which case the title is not set.
        if (toolbarConfig != null) {
            toolbarConfig.title = "产品列表";
        }
        LinearLayout myShopContainer = (LinearLayout) fragmentView.findViewById(R.id.myShopContainer);
        productTabContainer = fragmentView.findViewById(R.id.productTabContainer);
        shopTabContainer = fragmentView.findViewById(R.id.shopTabContainer);
        productTab = (TextView) fragmentView.findViewById(R.id.productTab);
        shopTab = (TextView) fragmentView.findViewById(R.id.shopTab);
        topTabsView = fragmentView.findViewById(R.id.topTabs);
        // Detached from the layout so the same view can be given to the toolbar as its custom view
        // in onResume, since a view can have only one parent.
        myShopContainer.removeView(topTabsView);

        viewPager = (ViewPagerCustomDuration) fragmentView.findViewById(R.id.viewPager);
        viewPager.addOnPageChangeListener(this);

        productTabContainer.setOnClickListener(this);
        shopTabContainer.setOnClickListener(this);
        productTab.setOnClickListener(this);
        shopTab.setOnClickListener(this);

        // The goods fragment is created for every show type because page 0 always exists.
        // updateTabSelection(0) marks the product tab selected, matching the pager's first page
        // before any page-change event arrives.
        goodsFragment = new FragmentGoodsList();
        goodsFragment.setUserId(userId);
        updateTabSelection(0);
        FragmentManager fm = getChildFragmentManager();

        int pageCount = 1;
        // pageCount decides how many pages the adapter reports. Only case 1 builds the seller
        // fragment and allows a second page. Case 2 hides the tab container because a single page
        // needs no switcher. Every other value, including the -1 set in onDestroy, gives one page
        // with tabs still shown.
        switch (showType) {
            case 1:
                pageCount = 2;
                // Title, userId and pageFlag are static on FragmentSellerAccountDetail and are
                // set before the instance is built.
                FragmentSellerAccountDetail.title = title;
                FragmentSellerAccountDetail.userId = userId;
                FragmentSellerAccountDetail.pageFlag = 0;
                sellerDetailFragment = new FragmentSellerAccountDetail();
                break;

            case 2:
                fragmentView.findViewById(R.id.tabLayoutContainer).setVisibility(View.GONE);
                pageCount = 1;
                break;

            default:
                pageCount = 1;
                break;
        }

        // The adapter uses the child fragment manager, so the pages are owned by this fragment
        // rather than by the activity.
        final ShopPagerAdapter adapter = new ShopPagerAdapter(fm, pageCount);
        viewPager.setAdapter(adapter);
        dismissLoading();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbarNavigation:
                super.onClick(view);
                break;

            case R.id.productTab:
            case R.id.productTabContainer:
                // Setting the pager item triggers onPageSelected, which restyles the tabs. Clicks
                // therefore never call updateTabSelection directly.
                viewPager.setCurrentItem(0, true);
                break;

            case R.id.shopTab:
            case R.id.shopTabContainer:
                // sellerDetailFragment is null unless showType was 1, so the guard keeps the shop
                // tab from failing on one-page screens.
                if (sellerDetailFragment != null) {
                    sellerDetailFragment.setToTop();
                }
                viewPager.setCurrentItem(1, true);
                break;
        }
    }


    /**
     * Position 0 highlights the product tab and any other position highlights the shop tab; both
     * branches set all four styles so no state from a previous call is left over.
     */
    private void updateTabSelection(int position) {
        if (position == 0) {
            productTabContainer.setBackgroundResource(R.drawable.circle_rectangle_tab_left_selected);
            productTab.setTextColor(getResources().getColor(R.color.tab_selected_text_color));
            shopTabContainer.setBackgroundResource(R.drawable.circle_rectangle_tab_right_unselected);
            shopTab.setTextColor(getResources().getColor(R.color.white));
        } else {
            productTabContainer.setBackgroundResource(R.drawable.circle_rectangle_tab_left_unselected);
            productTab.setTextColor(getResources().getColor(R.color.white));
            shopTabContainer.setBackgroundResource(R.drawable.circle_rectangle_tab_right_selected);
            shopTab.setTextColor(getResources().getColor(R.color.tab_selected_text_color));
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.shareMenu:
                // A logged-out user gets the login dialog and the click is consumed without
                // sharing.
                if (!ActivityMain.isUserLogin()) {
                    ActivityMain.showLoginDialog(activity, "");
                    return true;
                }
                showLoading();
                // Prefers the id in the arguments, falling back to the static userId when there
                // are none. The loading state shown here is dismissed by either share callback
                // below.
                ShareUtils.getInstance().startShare(String.valueOf(getArguments() != null ? getArguments().getLong("USER_ID") : userId), 0, this);
                // falls through to the default handling

            default:
                return super.onMenuItemClick(item);
        }
    }

    @Override
    public boolean onActivityDispatchTouchEvent(MotionEvent event) {
        // Returning false leaves every dispatched touch event unconsumed.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped while hidden so a hidden fragment does not overwrite another fragment's toolbar.
        // topTabsView, detached in onActivityCreated, becomes the toolbar's custom view with 30 of
        // margin on each side, replacing the middle title.
        if (!isHidden() && toolbarConfig != null) {

            toolbarConfig.toolbarVisibility = View.VISIBLE;
            toolbarConfig.middleTitleVisible = false;
            toolbarConfig.customViewVisible = true;
            toolbarConfig.customViewLeftMargin = toolbarConfig.customViewRightMargin = 30;
            toolbarConfig.customView = topTabsView;
            toolbarConfig.navigationVisible = false;
            toolbarConfig.menuVisible = true;
            toolbarConfig.menuResId = R.menu.menu_fragment_person_account_detail;

            setToolbar();
        }
    }

    @Override
    public void onShareSuccessListener() {
        dismissLoading();
        // Checks each link of activity, toolbar and menu for null before re-enabling the first
        // menu item, since the activity or its toolbar may already be gone when the callback
        // arrives.
        if (activity != null && activity.toolbar != null && activity.toolbar.getMenu() != null) {
            activity.toolbar.getMenu().getItem(0).setEnabled(true);
        }
    }

    @Override
    public void onShareFailListener() {
        dismissLoading();
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {
    }

    @Override
    public void onPageSelected(final int i) {
        // Fires for both swipes and programmatic setCurrentItem calls, so the tab styling always
        // follows the visible page.
        updateTabSelection(i);
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }


    /**
     * Returns fragments already built in onActivityCreated instead of creating them. getItem(1)
     * returns sellerDetailFragment, which is non-null only for show type 1, the one case that sets
     * pageCount to 2.
     */
    class ShopPagerAdapter extends FragmentPagerAdapter {
        private int pageCount = 1;

        private ShopPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public ShopPagerAdapter(FragmentManager fm, int count) {
            this(fm);
            pageCount = count;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "菜单";

                case 1:
                    return "店铺";
            }
            // Positions other than 0 and 1 fall back to the base class title.
            return super.getPageTitle(position);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = goodsFragment;
                    break;

                case 1:
                    fragment = sellerDetailFragment;
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return pageCount;
        }

    }

}
