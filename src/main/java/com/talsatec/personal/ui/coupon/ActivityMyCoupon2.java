/*
 * Shows the user's coupons in three swipeable tabs, each backed by a CouponListPage that owns one
 * pull-to-refresh list and its own page counter. Tab selection moves the pager, and page selection
 * ends in onPageSelected, which asks the selected page to load. The page sends its own index as
 * the tab parameter and appends or replaces rows when the reply arrives. The pager adapter keeps
 * each page's list view, so loaded rows survive being swiped away and back. With selectCoupon set,
 * tapping a coupon posts a CouponMessage on the default EventBus and closes the screen; otherwise
 * it opens ActivityPersonalCouponDetail with the tapped UserCoupon.
 */
package com.talsatec.personal.ui.coupon;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talsatec.personal.R;
import com.talsatec.personal.api.result.HttpUtils;
import com.talsatec.personal.api.result.NetworkResponse2;
import com.talsatec.personal.model.Coupon;
import com.talsatec.personal.model.UserCoupon;
import com.talsatec.personal.thirdparty.rongcloud.CouponInfo;
import com.talsatec.personal.thirdparty.rongcloud.CouponMessage;
import com.talsatec.personal.thirdparty.rongcloud.CouponMessageRecord;
import com.talsatec.personal.ui.ActivityBase;
import com.talsatec.personal.ui.customeview.PullToRefreshRecyclerView;
import com.talsatec.personal.ui.customeview.ViewPagerCustomDuration;
import com.talsatec.personal.ui.listener.ImageLoaderScrollListener;
import com.talsatec.personal.util.MessageHelper;
import com.talsatec.personal.util.TimeUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ActivityMyCoupon2 extends ActivityBase implements TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener {

    private ViewPagerCustomDuration viewPager;
    /**
     * Read from the selectCoupon intent extra; decides whether a row tap returns the coupon
     * through EventBus or opens its details.
     */
    private boolean selectCoupon;

    private CouponPagerAdapter pagerAdapter;

    /**
     * Updated by the tab callbacks just before they move the pager.
     */
    private int currentTab = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra leaves this false, so rows open the detail screen.
            selectCoupon = intent.getBooleanExtra("selectCoupon", false);
        }

        addContentView(R.layout.fragment_my_coupon2);

        setView();
    }

    @Override
    public void onResume() {
        super.onResume();

        setToolbarMiddleTitle(R.string.myCoupon);

        // Clears the loading indicator that a row tap shows before opening the detail screen, once
        // the user comes back here.
        dismissLoading();
    }

    public void setView() {
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPagerCustomDuration) findViewById(R.id.viewPager);

        // The list order fixes each page's tab index: loadCoupons and the overdue background both
        // look a page up by its position in this list.
        List<CouponListPage> pages = new ArrayList<>();

        for (int i = 0; i < 3; i++) {
            CouponListPage page = new CouponListPage(this);
            pages.add(page);
        }

        pagerAdapter = new CouponPagerAdapter(pages);
        viewPager.setAdapter(pagerAdapter);

        // Tab titles come from the adapter's getPageTitle.
        tabLayout.setupWithViewPager(viewPager);

        tabLayout.addOnTabSelectedListener(this);
        viewPager.addOnPageChangeListener(this);

        // ViewPager does not report onPageSelected for the page it starts on, and loadCoupons does
        // nothing until createView has built the list, so the first load of tab 0 is posted after
        // 1000 ms instead of made at once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                onPageSelected(0);
            }
        }, 1000);
    }

    /**
     * Serves the three CouponListPage views. Each page object is its own view, so isViewFromObject
     * compares identity.
     */
    class CouponPagerAdapter extends PagerAdapter {

        private List<CouponListPage> pages;

        CouponPagerAdapter(List<CouponListPage> pages) {
            this.pages = pages;
        }

        List<CouponListPage> getCoupons() {
            return pages;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "未使用";
                case 1:
                    return "已使用";
                case 2:
                    return "已过期";
            }
            return super.getPageTitle(position);
        }

        @Override 
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override 
        public int getCount() {
            // Fixed at three to match the titles and the three pages built in setView.
            return 3;
        }

        @Override 
        public Object instantiateItem(ViewGroup container, int position) {
            // createView returns the same cached list on later calls, so swiping back reuses the
            // rows already loaded.
            View view = pages.get(position).createView();

            // Adding a view that already sits in the container would throw, so the cached view is
            // added only when it is absent.
            if (container.indexOfChild(view) == -1) {
                container.addView(view);
            }

            return view;
        }

        @Override 
        public void destroyItem(ViewGroup container, int position, Object view) {
            // Only detaches the view; the CouponListPage keeps it and its data for the next
            // instantiateItem.
            container.removeView((View) view);
        }

    }

    /**
     * One tab's list and paging state. page is the next page to request and starts at 1; loading
     * blocks overlapping requests for this tab.
     */
    class CouponListPage {
        
        private Context context;
        private PullToRefreshRecyclerView<UserCoupon> couponList;
        private int page = 1;
        private boolean loading;

        CouponListPage(Context context) {
            this.context = context;
        }

        /**
         * Does nothing until createView has built the list, and while a request is in flight. The
         * tab sent with the request is this page's own index.
         */
        void loadCoupons() {
            if (loading || couponList == null || couponList.getDatas() == null) return;
            loading = true;
            // The second argument is always 0. Inside the callback the field is reached through
            // CouponListPage.this, because the local list declared there shadows its name.
            HttpUtils.getHttpUtils().getUserCouponList(page,0,pagerAdapter.getCoupons().indexOf(CouponListPage.this), new HttpUtils.ResponseCallback() {
                @Override
                public void onNetworkResponse(int requestType, NetworkResponse2 response) {
                    if (response.getCode() == 0) {
                        List<UserCoupon> couponList = response.getObjectList(UserCoupon.class);
                        if (couponList == null) {
                            couponList = new ArrayList<>();
                        }
                        
                        // A reply with fewer than two items is taken as the last page, and
                        // load-more is switched off.
                        if (couponList.size() < 2) {
                            CouponListPage.this.couponList.setCanLoadMore(false);
                        } else {
                            CouponListPage.this.couponList.setCanLoadMore(true);
                        }
                        
                        // Page 1 means a first load or a refresh, so the old rows are dropped
                        // before the new ones are added.
                        if (page == 1) {
                            CouponListPage.this.couponList.getDatas().clear();
                        }

                        // Measured after any clear. With 10 rows shown and 5 arriving, rows 10 to
                        // 14 are announced as inserted; after a clear startInserted is 0, so the
                        // whole list is redrawn.
                        int startInserted = CouponListPage.this.couponList.getDatas().size();
                        CouponListPage.this.couponList.setDatasAddAll(couponList);
                        
                        if (couponList.size() > 0 && startInserted > 0) {
                            CouponListPage.this.couponList.notifyItemRangeInserted(startInserted, CouponListPage.this.couponList.getDatas().size() - startInserted);
                        } else {
                            CouponListPage.this.couponList.notifyDataSetChanged();
                        }
                        
                        CouponListPage.this.couponList.removeItemDecoration();
                        CouponListPage.this.couponList.setRefreshing(false);
                        loading = false;

                        // Advanced only here, so the next onLoadMore or tab selection asks for the
                        // following page.
                        page++;
                    } else {
                        // On error, the loading flag is cleared so a later call can retry this
                        // page.
                        CouponListPage.this.couponList.setCanLoadMore(true);
                        CouponListPage.this.couponList.setError();
                        loading = false;
                    }
                }
            });
          
        }

        View createView() {
            if (couponList == null) {
                // Built once per page; later calls skip this and return the same list.
                couponList = new PullToRefreshRecyclerView<UserCoupon>(context) {
                    @Override
                    public RecyclerView.ViewHolder onCreateBaseViewHolder(ViewGroup parent, int viewType) {
                        // Inflates through the activity's context field rather than the page's
                        // own.
                        View view = LayoutInflater.from(ActivityMyCoupon2.this.context).inflate(R.layout.activity_my_coupon_item2, parent, false);
                        return new CouponViewHolder(view);
                    }

                    @Override
                    public void onBindBaseViewHolder(RecyclerView.ViewHolder holder, int position) {
                        // Guards against positions outside the current data list.
                        if (position >= 0 && position < getDatas().size()) {
                            CouponViewHolder couponViewHolder = (CouponViewHolder) holder;
                            final UserCoupon userCoupon = getDatas().get(position);
                            couponViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The coupon is passed back as a CouponMessage built field by
                                    // field from the UserCoupon and its Coupon, and marked as not
                                    // coming from a merchant.
                                    if (selectCoupon) {//选择优惠券
                                        if (userCoupon != null && userCoupon.getCoupon() != null) {
                                            CouponMessage msg = new CouponMessage();
                                            CouponMessageRecord record = new CouponMessageRecord();
                                            CouponInfo couponInfo = new CouponInfo();
                                            Coupon coupon = userCoupon.getCoupon();

                                            couponInfo.setDmId(coupon.getDmId());
                                            couponInfo.setMeasure(coupon.getMeasure());
                                            couponInfo.setName(coupon.getName());
                                            couponInfo.setEndTime(coupon.getEndTime());
                                            couponInfo.setType(coupon.getType());

                                            record.setDmId(userCoupon.getDmId());
                                            record.setUseStatus(userCoupon.getUseStatus());
                                            record.setCoupon(couponInfo);
                                            record.setCouponCode(userCoupon.getCouponCode());

                                            msg.setRecord(record);
                                            msg.setIsFromMerchant(false);
                                            EventBus.getDefault().post(msg);
                                        } else {
                                            MessageHelper.getInstance().showToast(ActivityMyCoupon2.this, "数据错误");
                                        }

                                        // Runs whether or not the message was posted, so in select
                                        // mode a tap always closes the screen, even after the data
                                        // error toast.
                                        ActivityMyCoupon2.this.finish();
                                    } else if (userCoupon != null) {//进入详情
                                        // onResume clears this indicator again when the user
                                        // returns.
                                        ActivityMyCoupon2.this.showLoading();
                                        Intent intent = new Intent(ActivityMyCoupon2.this.context, ActivityPersonalCouponDetail.class);
                                        // ActivityPersonalCouponDetail reads this same userCoupon
                                        // key as a Serializable.
                                        intent.putExtra("userCoupon", userCoupon);
                                        startActivity(intent);
                                    }
                                }
                            });
                            Coupon coupon = userCoupon.getCoupon();
                            if (coupon != null) {
                                couponViewHolder.useButton.setVisibility(View.GONE);
                                // Amount format first, which type 2 overwrites below with the
                                // discount format. For a measure of 20 the text is a large 20
                                // followed by a small .00元.
                                couponViewHolder.moneyView.setText(Html.fromHtml(formatPriceHtml(Float.parseFloat(coupon.getMeasure()), 1)));
                                // Types other than 0 to 3 set no background or title here.
                                switch (coupon.getType()) {
                                    case 0:
                                        couponViewHolder.itemView.setBackgroundResource(R.drawable.person_coupon_item_favorable_bg);
                                        couponViewHolder.titleView.setText("优惠券");
                                        break;
                                    case 1:
                                        couponViewHolder.itemView.setBackgroundResource(R.drawable.person_coupon_item_free_bg);
                                        couponViewHolder.titleView.setText("免单券");
                                        break;
                                    case 2:
                                        couponViewHolder.itemView.setBackgroundResource(R.drawable.person_coupon_item_discount_bg);
                                        couponViewHolder.titleView.setText("折扣券");
                                        couponViewHolder.moneyView.setText(Html.fromHtml(formatPriceHtml(Float.parseFloat(coupon.getMeasure()), 2)));
                                        break;
                                    case 3:
                                        couponViewHolder.itemView.setBackgroundResource(R.drawable.person_coupon_item_gift_bg);
                                        couponViewHolder.titleView.setText("礼品券");
                                        break;
                                }

                                // The page at index 2 replaces the type background with the
                                // overdue one, whatever the coupon type.
                                if (pagerAdapter.getCoupons().indexOf(CouponListPage.this) == 2) {
                                    couponViewHolder.itemView.setBackgroundResource(R.drawable.person_coupon_item_overdue_bg);
                                }

                                couponViewHolder.ruleView.setText(coupon.getRulesString());
                                couponViewHolder.timeView.setText("有效期: " + TimeUtils.getFormatTime(coupon.getEndTime(), "yyyy-MM-dd HH:mm"));
                            }
                        }
                    }

                    @Override
                    public int getBaseItemViewType(int position) {
                        // Each position is its own view type, so RecyclerView reuses a holder only
                        // at the position it was made for.
                        return position;
                    }

                    @Override
                    public void onLoadMore() {
                        // Continues from the stored page number; loadCoupons ignores the call
                        // while a request is in flight.
                        loadCoupons();
                    }

                    @Override
                    public void onRefreshing() {
                        // Checked before the reset because the pending callback reads page to
                        // decide whether to clear rows, and then increments it.
                        if (loading) return;
                        CouponListPage.this.page = 1;
                        loadCoupons();
                    }

                    @Override
                    public boolean isPinnedViewType(int position) {
                        return false;
                    }
                };
            }

            couponList.getRecyclerView().addOnScrollListener(new ImageLoaderScrollListener(ImageLoader.getInstance(), true, true));
            
            return couponList;
        }

    }

    /**
     * Holds the row's text views; onBindBaseViewHolder hides useButton for every coupon that has a
     * Coupon.
     */
    class CouponViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView ruleView;
        TextView timeView;
        TextView moneyView;
        TextView useButton;

        CouponViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.couponTitleTextView);
            ruleView = (TextView) view.findViewById(R.id.couponRuleTextView);
            timeView = (TextView) view.findViewById(R.id.couponTimeTextView);
            moneyView = (TextView) view.findViewById(R.id.couponMoney);
            useButton = (TextView) view.findViewById(R.id.nowUseBtn);
        }
    }
    
    /**
     * The money text is split on the decimal point of Float.toString. For example, 12.5 becomes a
     * large "12" followed by a small ".50元". A discount of 8.5 shows "8.5折".
     */
    private String formatPriceHtml(float money, int type) {
        // Float.toString gives at least one fractional digit for ordinary values, so a whole 20
        // becomes "20.0" and the split yields two parts.
        String tempStr = money + "";
        String[] moneyArr = tempStr.split("[.]");
        String newMoney;

        // Type 1 appends a 0 and the currency unit to the fraction: "20.0" becomes 20 and .00元.
        if (type == 1) {
            if (moneyArr.length > 1) {
                newMoney = "<big><big><big>" + moneyArr[0] + "</big></big></big><small>." + moneyArr[1] + "0元</small>";
            } else {
                // Reached only when the string has no dot, as for NaN or Infinity.
                newMoney = "<big><big><big>" + money + "</big></big></big><small>.00元</small>";
            }
        } else {
            if (moneyArr.length > 1) {
                // A fraction of exactly 0 is dropped, so 8.0 shows as 8折.
                newMoney = "<big><big><big>" + moneyArr[0] + ("0".equals(moneyArr[1]) ? "" : "." + moneyArr[1]) + "</big></big></big><small>折</small>";
            } else {
                newMoney = "<big><big><big>" + money + "</big></big></big><small>折</small>";
            }
        }
        return newMoney;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        currentTab = tab.getPosition();
        // Moving the pager fires onPageSelected, which loads the chosen tab.
        viewPager.setCurrentItem(currentTab, true);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // Reselecting the tab already shown does not move the pager, so ViewPager reports no new
        // page selection and nothing reloads.
        currentTab = tab.getPosition();
        viewPager.setCurrentItem(currentTab, true);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Covers calls made before setView has built the adapter. position comes from the pager or
        // from the delayed call, so it is 0, 1 or 2. Only pull-to-refresh resets page to 1, so
        // returning to a tab that has already loaded requests its next page and appends it.
        if (pagerAdapter != null && pagerAdapter.getCoupons() != null && pagerAdapter.getCoupons().size() > 0) {
            CouponListPage couponLists = pagerAdapter.getCoupons().get(position);
            couponLists.loadCoupons();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
