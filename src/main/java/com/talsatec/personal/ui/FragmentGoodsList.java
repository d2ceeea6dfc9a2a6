/*
 * Shows one seller's goods: a category column drives a ViewPager holding one paged goods list per
 * category, and a cart bar at the bottom sums what the user has picked. onActivityCreated looks up
 * this seller's cart in Application.shoppingCarts by userId and requests the store info and the
 * category list. onNetworkResponse then fills the category adapter and builds one CategoryPage per
 * category in the same order, so a row index is also a page index. Tapping a category turns the
 * pager, and selecting a page calls loadGoods, which fetches goods through GoodsListCallback. The
 * +/- buttons of a goods row change the shared cart map and then refresh the row, the category
 * badges and the cart bar; a cart map posted on EventBus replaces the cart and triggers the same
 * refresh.
 */
package com.talsatec.personal.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringListener;
import com.facebook.rebound.SpringSystem;
import com.talsatec.personal.Application;
import com.talsatec.personal.R;
import com.talsatec.personal.api.result.HttpUtils;
import com.talsatec.personal.api.result.NetworkResponse2;
import com.talsatec.personal.constant.Constants;
import com.talsatec.personal.util.ImageUtils;
import com.talsatec.personal.util.LogUtils;
import com.talsatec.personal.util.ArithmeticUtil;
import com.talsatec.personal.util.MessageHelper;
import com.talsatec.personal.model.Goods;
import com.talsatec.personal.model.GoodsCategory;
import com.talsatec.personal.model.LoginUser;
import com.talsatec.personal.model.SellerStoreInfo;
import com.talsatec.personal.model.StoreInfo;
import com.talsatec.personal.model.UserPersonAuthInfo;
import com.talsatec.personal.opt.ui.activity.ActivityStoreDetail;
import com.talsatec.personal.ui.customeview.BaseViewHolder;
import com.talsatec.personal.ui.customeview.BounceRecyclerView;
import com.talsatec.personal.ui.customeview.PullToRefreshRecyclerView;
import com.talsatec.personal.ui.customeview.ViewPagerCustomDuration;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 商品列表：左侧为商品分类，右侧为各分类的商品分页，底部为购物车
 */
public class FragmentGoodsList extends FragmentBase implements ViewPager.OnPageChangeListener, SpringListener {

    /**
     * Holds the category list in place: the category branch of onNetworkResponse clears and
     * refills the list this adapter returns instead of creating a new adapter.
     */
    CategoryAdapter categoryAdapter;
    /**
     * Stays null until the category list arrives, so each use of it is guarded.
     */
    ViewPagerCustomDuration goodsPager;

    /**
     * Set from the seller store in the store info reply. refreshCart compares the cart total with
     * its getSendOutUpFee. It keeps its earlier value when a reply carries no store.
     */
    private StoreInfo storeInfo;
    /**
     * Seller's user id, not a store id. It keys this fragment's cart in Application.shoppingCarts,
     * is passed to the store and category requests, and is copied into
     * FragmentPersonDealDetail.storeId before the deal screen opens.
     */
    private long userId;
    /**
     * 购物车里的物品
     */
    Map<Long, Goods> cartGoods;
    /**
     * These cart bar widgets are looked up in onActivityCreated, and only when an activity is
     * attached.
     */
    View cartContainer;
    private FrameLayout cartImage;
    private TextView cartCount, cartTotalPrice;
    private Button nextButton;
    private GoodsPagerAdapter pagerAdapter;
    /**
     * Drives the scale of cartImage through onSpringUpdate; it is created in onActivityCreated
     * with this fragment as its listener.
     */
    Spring spring;
    /**
     * While true, setCartVisible ignores show and hide requests, so a second cart bar animation
     * cannot start over a running one. It is set when an animation starts, and the
     * ShowCartListener or HideCartListener passed to that animation receives its end.
     */
    boolean cartAnimating;

    /**
     * @param userId 商家id 也就是用户登录的id，不是店铺id。
     */
    public static FragmentGoodsList newInstance(long userId) {
        // userId is kept per instance, so each fragment shows its own seller's store.
        FragmentGoodsList fragmentGoodsList = new FragmentGoodsList();
        fragmentGoodsList.userId = userId;
        return fragmentGoodsList;
    }


    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // fragmentView is kept on the base class field; onActivityCreated and the category reply
        // look up every child view through it.
        fragmentView = layoutInflater.inflate(R.layout.fragment_goods_list, viewGroup, false);

        return fragmentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle bundle) {
        super.onActivityCreated(bundle);
        // userId is 0 when no seller id was supplied or 0 was passed. Only in that case, and only
        // with an activity attached, is closeOtherOpenedActivity called.
        if (userId == 0 && activity != null) {
            ActivityBase.closeOtherOpenedActivity(ActivityDaDongmen.class);
        }

        // EventBus rejects a second registration of the same subscriber, so this check keeps a
        // repeated onActivityCreated from failing; onDetach unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The app-wide cart store is created on first use; it maps a seller's userId to that
        // seller's cart.
        if (Application.shoppingCarts == null) {
            Application.shoppingCarts = new HashMap<>();
        }
        // The map fetched or created here is the same object held in Application.shoppingCarts, so
        // puts and removes on cartGoods, keyed by the goods' getDmId, are seen by any other holder
        // of that map. Fragments for sellers 7 and 9 get two separate maps.
        cartGoods = Application.shoppingCarts.get(userId);
        if (cartGoods == null) {
            cartGoods = new HashMap<>();
            Application.shoppingCarts.put(userId, cartGoods);
        }

        if (activity != null) {
            cartContainer = fragmentView.findViewById(R.id.shoppingCartContainer);
            cartImage = (FrameLayout) fragmentView.findViewById(R.id.shopping_cart_image);
            cartCount = (TextView) fragmentView.findViewById(R.id.shopping_cart_count);
            cartTotalPrice = (TextView) fragmentView.findViewById(R.id.shopping_cart_total_price);
            nextButton = (Button) fragmentView.findViewById(R.id.shopping_cart_next_btn);
            // The fragment is the click listener; onClick handles only the next button id.
            nextButton.setOnClickListener(this);
            ImageView shoppingImageView = (ImageView) fragmentView.findViewById(R.id.shoppingCartImageView);
            ImageLoader.getInstance().displayImage(ImageUtils.generateLocalResImgUri(R.drawable.shopping_cart_yellow),
                    shoppingImageView, ImageUtils.getDisplayImageOptions());
        }

        spring = SpringSystem.create().createSpring();
        spring.addListener(this);

        BounceRecyclerView catergoryListView2 = (BounceRecyclerView) fragmentView.findViewById(R.id.catergoryListView);

        RecyclerView recyclerView = catergoryListView2.getRecyclerView();
        recyclerView.setBackgroundColor(Color.parseColor("#F0F0F0"));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // The adapter starts with an empty list and is filled when the category list arrives.
        categoryAdapter = new CategoryAdapter(null);
        recyclerView.setAdapter(categoryAdapter);
        // One loading indicator covers both requests; onNetworkResponse dismisses it on the first
        // reply of any kind.
        showLoading();
        HttpUtils.getHttpUtils().getStoreInfoByUserId(this.simpleName, userId, this);
        HttpUtils.getHttpUtils().getGoodsCategory(this.getClass().getSimpleName(), userId, this);

        // Runs before any reply, so a cart left from an earlier visit to this seller shows its
        // count and total at once, while an empty cart hides the bar. It passes no view and no
        // increase, so no ball flies.
        refreshCart(null, false);
    }

    @Override
    protected void saveState(Bundle outState) {
        super.saveState(outState);
        // The userId is saved so it survives recreation of the fragment.
        outState.putLong("userId", this.userId);
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        // Bundle.getLong returns 0 when the key is absent, which onActivityCreated treats as
        // having no seller.
        this.userId = savedInstanceState.getLong("userId");
    }


    @Override
    public void onNetworkResponse(int requestCode, NetworkResponse2 response) {
        // Runs for every reply, success or error, before the request code is examined.
        dismissLoading();
        super.onNetworkResponse(requestCode, response);
        // A code of 0 is success; any other code shows the message cached for that code in
        // Constants.messageCache.
        if (response.getCode() == 0) {
            switch (requestCode) {
                case 6:
                    // Category branch. A null list is treated as empty, so the adapter is cleared
                    // and the pager gets no pages.
                    List<GoodsCategory> dataList = response.getObjectList(GoodsCategory.class);
                    if (dataList == null) {
                        dataList = new ArrayList<>();
                    }
                    // isDetached guards the view work below once the fragment has left its
                    // activity.
                    if (!this.isDetached()) {
                        categoryAdapter.getmCatergoryList().clear();
                        categoryAdapter.getmCatergoryList().addAll(dataList);
                        categoryAdapter.notifyDataSetChanged();
                        goodsPager = (ViewPagerCustomDuration) fragmentView.findViewById(R.id.goodsListView);
                        goodsPager.setTouchable(false);
                        List<CategoryPage> goodsPages = new ArrayList<>();
                        // Only the first category starts selected, matching page 0, which
                        // onPageSelected(0) loads below.
                        if(dataList.size() > 0) {
                            dataList.get(0).setIsSelected(true);
                        }
                        // Pages are built in category order, so category row i and pager page i
                        // describe the same category; CategoryClickListener relies on this when it
                        // calls setCurrentItem with the row position. Each page creates its list
                        // view lazily in getPageView.
                        for (int i = 0; i < dataList.size(); i++) {
                            GoodsCategory goodsCategory = dataList.get(i);
                            CategoryPage categoryPage = new CategoryPage(activity, goodsCategory);
                            goodsPages.add(categoryPage);

                        }
                        pagerAdapter = new GoodsPagerAdapter(goodsPages);
                        goodsPager.setAdapter(pagerAdapter);
                        goodsPager.addOnPageChangeListener(this);

                        // ViewPager does not report its initial page through the listener, so page
                        // 0 is loaded by calling the handler directly.
                        onPageSelected(0);
                    }
                    break;
                case 1002:
                    // This local shadows the storeInfo field; the field receives getSellerStore()
                    // from it.
                    SellerStoreInfo storeInfo = response.getObject(SellerStoreInfo.class);
                    if (storeInfo != null) {
                        this.storeInfo = storeInfo.getSellerStore();
                    }
                    if (this.storeInfo != null) {
                        // The store detail screen learns the favour status and the seller id
                        // through a local broadcast, which is sent whenever the field holds a
                        // store.
                        Intent intent = new Intent(ActivityStoreDetail.STORE_INFO_ACTION);
                        intent.putExtra("favor_status", storeInfo.getIs_not());
                        intent.putExtra("seller_id", this.storeInfo.getDmId());

                        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);

                    }
                    break;
                case 30:
                    try {
                        // isAuthen arrives as a string. "1" parses the authen object and passes it
                        // to showAuthDialog, "0" opens the deal detail screen directly, and any
                        // other value does nothing.
                        String statusCodeStr = response.getObjectString("isAuthen");
                        if (statusCodeStr.equals("1")) {
                            UserPersonAuthInfo authInfo = response.getObject(response.getObjectString("authen"), UserPersonAuthInfo.class);
                            showAuthDialog(authInfo);
                        } else if (statusCodeStr.equals("0")) {
                            // The store id reaches FragmentPersonDealDetail through this static
                            // field, not through the intent, so it must be set before
                            // startActivity.
                            FragmentPersonDealDetail.storeId = userId;
                            if (activity != null) {
                                activity.startActivity(Constants.FRAGMENT_IDS.PERSON_DEAL_DETAIL, ActivityDealDetail.class);
                            }
                        }
                    } catch (Exception e) {
                        // Any exception in this branch, such as a null status string or an authen
                        // object that fails to parse, is only logged.
                        LogUtils.e(e);
                    }
                    break;
            }
        } else {
            // Error replies get no per-request handling; the user sees only the toast.
            MessageHelper.getInstance().showToast(this.activity, Constants.messageCache.get(Integer.valueOf(response.getCode())));
            switch (requestCode) {

            }
        }
    }

    private void showAuthDialog(UserPersonAuthInfo authInfo) {
        // A null authInfo is treated as status -1, the not-yet-authenticated case.
        int authStatus = authInfo != null ? authInfo.getApplyStatus() : -1;

        String title = null;
        boolean needPositiveBtn = false;
        String positiveBtnText = null;
        String negativeBtnText = null;


        // Statuses -1 and 2 offer a positive button to authenticate, 0 offers only a cancel
        // button, and 1 skips the dialog.
        switch (authStatus) {
            case -1:// 未认证
                title = getString(R.string.alert_person_auth);
                needPositiveBtn = true;
                positiveBtnText = "认证";
                negativeBtnText = "取消";
                break;
            case 0:// 待审核
                title = "认证信息正在审核中，不能进行购买操作";
                needPositiveBtn = false;
                negativeBtnText = "取消";
                break;
            case 1:// 审核通过
                // On approval, the cached login user gets the new auth info and flag 1, is stored
                // back into FragmentBase.loginUser and saved, and the deal detail screen opens.
                // With no cached user, nothing happens.
                LoginUser userInfo = getCachedLoginUser();
                if (userInfo != null) {
                    userInfo.getUser().setUserPersion(authInfo);
                    userInfo.getUser().setNewAuthen(1);
                    FragmentBase.loginUser = userInfo;
                    FragmentBase.saveLoginUser();
                    FragmentPersonDealDetail.storeId = userId;
                    if (activity != null) {
                        activity.startActivity(Constants.FRAGMENT_IDS.PERSON_DEAL_DETAIL, ActivityDealDetail.class);
                    }
                }
                // Returns so that no dialog is built for the approved case.
                return;
            case 2:// 审核失败
                title = "提交的认证信息审核失败, 不能进行购买操作";
                needPositiveBtn = true;
                positiveBtnText = "认证";
                negativeBtnText = "取消";
                break;
        }

        // One listener instance serves both buttons and is given this fragment.
        AuthDialogListener authDialogListener = new AuthDialogListener(this);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(R.string.tips)
                .setMessage(title)
                .setNegativeButton(negativeBtnText, authDialogListener);
        if (needPositiveBtn) {
            builder.setPositiveButton(positiveBtnText, authDialogListener);
        }
        AlertDialog alertDialog = builder.create();
        // Not cancelable, so the dialog closes only through one of its buttons.
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Pairs with the registration in onActivityCreated.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setToolbar() {
        if (toolbar == null) {
            return;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (!this.isHidden()) {
            this.setToolbar();
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.shopping_cart_next_btn:
                // The click is acted on only while refreshCart has left the button enabled and the
                // cart holds goods; enabled means the total has reached the store's minimum fee,
                // or no store info is known.
                if (nextButton.isEnabled() && (cartGoods != null && cartGoods.size() > 0)) {
                    boolean isUserLogin = ActivityMain.isUserLogin();
                    if (!isUserLogin) {
                        // When the user is not logged in, the login dialog is shown and the deal
                        // screen is not opened.
                        ActivityMain.showLoginDialog(activity, "", 1);
                    } else {
                        FragmentPersonDealDetail.storeId = userId;
                        if (activity != null) {
                            activity.startActivity(Constants.FRAGMENT_IDS.PERSON_DEAL_DETAIL, ActivityDealDetail.class);
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // Guards against a page change before the category reply has built the adapter, or when
        // the adapter has no pages.
        if (pagerAdapter != null && pagerAdapter.getGoodsPages() != null && pagerAdapter.getGoodsPages().size() > 0) {
            // The pager position equals the category row index, because pages were built in
            // category order.
            CategoryPage goodsPage = pagerAdapter.getGoodsPages().get(i);
            // Runs on every selection; loadGoods itself sends nothing while a load is running or
            // before the page's list view exists.
            goodsPage.loadGoods();
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    public void setUserId(long dmId) {
        // Must be called before onActivityCreated, where userId picks the cart and is sent with
        // the requests.
        userId = dmId;
    }

    /**
     * One pager page per category, holding the list view and the paging state for that category's
     * goods.
     */
    class CategoryPage {
        private Context context;
        private GoodsCategory category;
        PullToRefreshRecyclerView<Goods> listView;
        /**
         * Set to true when loadGoods sends a request; while it stays true, further loadGoods calls
         * send nothing. GoodsListCallback is given this page.
         */
        boolean loading;
        /**
         * Page number sent with the goods request, starting at 1; onRefreshing resets it to 1.
         */
        int pageIndex = 1;

        public CategoryPage(Context context, GoodsCategory goodsCategory) {
            this.context = context;
            this.category = goodsCategory;
        }

        /**
         * 是否是同一个分类的页面
         */
        @Override
        public boolean equals(Object o) {
            // Two pages are equal when both have a category and the categories share a getDmId;
            // otherwise the test falls back to Object identity.
            if (o != null && o instanceof CategoryPage) {
                CategoryPage o1 = (CategoryPage) o;
                if (o1.category != null && category != null) {
                    return o1.category.getDmId() == category.getDmId();
                }
            }
            return super.equals(o);
        }

        final void loadGoods() {
            // All three must hold: no request running, a list view already created by getPageView,
            // and a data list to fill.
            if (!loading && listView != null && listView.getDatas() != null) {
                long dmId = category.getDmId();
                loading = true;
                // The callback receives this page, so the reply is tied to the category that asked
                // for it, not to whatever page is current when the reply arrives.
                HttpUtils.getHttpUtils().getGoodsList(this.getClass().getSimpleName(), dmId, pageIndex, new GoodsListCallback(this));
            }
        }

        public View getPageView() {
            // The view is created once and reused, so the adapter adds and removes the same
            // instance as pages come and go.
            if (listView == null) {
                listView = new GoodsListView(this, context);
            }

            return listView;
        }

    }

    class GoodsPagerAdapter extends PagerAdapter {
        private List<CategoryPage> pages;

        public GoodsPagerAdapter(List<CategoryPage> pages) {
            this.pages = pages;
            // A null list becomes empty, so getCount returns 0 instead of failing.
            if (this.pages == null) {
                this.pages = new ArrayList<>();
            }
        }

        public List<CategoryPage> getGoodsPages() {
            return pages;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the page view itself as the key object, so an identity
            // comparison suffices.
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            CategoryPage pageView = pages.get(position);
            View view = pageView.getPageView();
            // getPageView returns the cached view, which may already be a child of the container;
            // adding a view that already has a parent throws, hence the check.
            if (container.indexOfChild(view) == -1) {
                container.addView(view);
            }

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; the CategoryPage keeps it, with its loaded data, for the
            // next instantiateItem.
            container.removeView((View) object);
        }
    }

    /*********************分类********************/
    class CategoryAdapter extends RecyclerView.Adapter {

        /**
         * Index of the last tapped category, written by CategoryClickListener; binding reads
         * isSelected from each category instead.
         */
        int position = 0;
        List<GoodsCategory> categories;

        public CategoryAdapter(List<GoodsCategory> categories) {
            this.categories = categories;
            if (this.categories == null) {
                this.categories = new ArrayList<>();
            }
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int modeType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_goodslist_catergory_item, parent, false);
            return new CategoryViewHolder(view);
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position_) {
            // getAdapterPosition is preferred over the bound position, and the range check drops
            // NO_POSITION (-1), which it returns while the adapter is being updated.
            int position = position_;
            if (viewHolder != null) {
                position = viewHolder.getAdapterPosition();
            }

            if (position >= 0 && position < categories.size()) {
                final GoodsCategory category1 = categories.get(position);
                if (category1.isSelected()) {
                    viewHolder.itemView.setBackgroundResource(R.drawable.goods_category_select_pic);
                } else {
                    viewHolder.itemView.setBackgroundResource(R.drawable.goods_category_normal);
                }
                // A fresh listener on each bind carries the row's current position.
                viewHolder.itemView.setOnClickListener(new CategoryClickListener(this, position));

                CategoryViewHolder vh = (CategoryViewHolder) viewHolder;
                GoodsCategory category = categories.get(position);
                if (category != null) {
                    TextView categoryNameView = (TextView) vh.itemView.findViewById(R.id.categoryNameView);
                    categoryNameView.setSingleLine(false);
                    categoryNameView.setText(category.getCategoryName());
                    // The colour is reset to black on each bind before the selected colour is
                    // applied, because a recycled row keeps the colour of its last category.
                    categoryNameView.setTextColor(getResources().getColor(R.color.common_black_color));
                    if (category.isSelected()) {
                        categoryNameView.setTextColor(getResources().getColor(R.color.theme_text_color));
                    }
                    TextView categoryGoodsCountView = (TextView) vh.itemView.findViewById(R.id.categoryGoodsCountView);
                    categoryGoodsCountView.setVisibility(View.GONE);
                    // The badge is computed only when the cart has goods and a login user exists
                    // whose user type is not 2; otherwise it stays hidden.
                    if (cartGoods != null && cartGoods.size() > 0 && FragmentBase.getLoginUser() != null && FragmentBase.getLoginUser().getUser() != null && FragmentBase.getLoginUser().getUser().getUserType() != 2) {
                        int selectedCount = 0;
                        Iterator<Goods> goodsIterator = cartGoods.values().iterator();
                        while (goodsIterator.hasNext()) {
                            Goods goods = goodsIterator.next();
                            // Adds the select counts of cart goods whose getGoodsCategoryId equals
                            // this category's id; a category id of 0 never matches. Cart goods in
                            // category 5 with counts 2 and 1 give that row a badge of 3.
                            if (0 != category.getDmId() && goods.getGoodsCategoryId() == category.getDmId()) {
                                selectedCount += goods.getSelectCount();
                            }
                        }

                        if (selectedCount > 0) {
                            categoryGoodsCountView.setVisibility(View.VISIBLE);
                            categoryGoodsCountView.setText(String.valueOf(selectedCount));
                        }
                    } else {
                        categoryGoodsCountView.setVisibility(View.GONE);
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            return categories.size();
        }

        /**
         * Returns the live list, which the category reply clears and refills in place.
         */
        public List<GoodsCategory> getmCatergoryList() {
            return categories;
        }

    }

    class CategoryViewHolder extends RecyclerView.ViewHolder {

        public CategoryViewHolder(View itemView) {
            super(itemView);

        }

    }


    class GoodsViewHolder extends BaseViewHolder {
        TextView goodsName, salesCount, price, showCount;
        ImageView headImage;
        View addMinusContainer;
        ImageButton minusBtn, addBtn;

        public GoodsViewHolder(View itemView) {
            // Looks up the row widgets once; onBindBaseViewHolder only sets their content and
            // listeners.
            super(itemView);
            goodsName = (TextView) itemView.findViewById(R.id.goodsNameView);
            salesCount = (TextView) itemView.findViewById(R.id.salesCountView);
            price = (TextView) itemView.findViewById(R.id.priceView);
            headImage = (ImageView) itemView.findViewById(R.id.headImageView);
            addMinusContainer = itemView.findViewById(R.id.addMinusContainer);
            minusBtn = (ImageButton) itemView.findViewById(R.id.minusBtn);
            addBtn = (ImageButton) itemView.findViewById(R.id.addBtn);
            showCount = (TextView) itemView.findViewById(R.id.showCountView);
        }
    }

    /**
     * Receives a cart map posted on EventBus and makes it this fragment's cart, then refreshes the
     * category badges, the current page's rows and the cart bar.
     */
    @Subscribe
    public void onEventMainThread(Map<Long, Goods> goodsMap) {
        // isDetached guards the view updates once the fragment has left its activity.
        if (!this.isDetached()) {
            this.cartGoods = goodsMap;
            // A null map is replaced by an empty cart, which is also stored under userId when the
            // app-wide store exists.
            if (cartGoods == null) {
                cartGoods = new HashMap<>();
                if(Application.shoppingCarts != null) {
                    Application.shoppingCarts.put(userId, cartGoods);
                }
            }

            if (categoryAdapter != null) {
                categoryAdapter.notifyDataSetChanged();
            }

            if (goodsPager != null && pagerAdapter != null) {
                // Only the page at the pager's current item is refreshed.
                int position = goodsPager.getCurrentItem();
                if (pagerAdapter.getGoodsPages() != null && position < pagerAdapter.getGoodsPages().size()) {
                    CategoryPage categoryPage = pagerAdapter.getGoodsPages().get(position);
                    if (categoryPage.listView != null) {
                        categoryPage.listView.notifyDataSetChanged();
                    }
                }
            }

            // It passes no view and no increase, so no ball animation runs here.
            refreshCart(null, false);
        }
    }


    private void refreshCart(View view, boolean isIncrease) {
        // A null or empty cart hides the bar instead.
        if (cartGoods != null && cartGoods.size() > 0) {
            setCartVisible(true);
            float total = 0;
            Iterator<Goods> goodsIterator = cartGoods.values().iterator();
            int goodsCount = 0;
            while (goodsIterator.hasNext()) {
                Goods tmpGoods = goodsIterator.next();
                // The total is the sum of price times select count, built with ArithmeticUtil, and
                // goodsCount adds the select counts. Two units at 2.5 and three at 1.0 give a
                // goodsCount of 5 and, computed that way, a total of 8.0.
                total = ArithmeticUtil.add(total, ArithmeticUtil.mul(tmpGoods.getPrice(), tmpGoods.getSelectCount()));
                goodsCount += tmpGoods.getSelectCount();
            }

            cartCount.setText(String.valueOf(goodsCount));
            cartTotalPrice.setText(String.valueOf(total));
            nextButton.setText("去结算");
            nextButton.setEnabled(true);
            nextButton.setBackgroundResource(R.drawable.btn_red_shopping_cart_selector);
            // If the store's getSendOutUpFee is above the total, the button shows the shortfall
            // and is disabled, which also blocks onClick. With a fee of 10 and a total of 8.0 it
            // reads 还差￥2.0元. Without store info the button stays enabled.
            if (storeInfo != null && storeInfo.getSendOutUpFee() > total) {
                nextButton.setText("还差￥" + (storeInfo.getSendOutUpFee() - total) + "元");
                nextButton.setEnabled(false);
                nextButton.setBackgroundResource(R.drawable.btn_radius_shopping_cart_gray_normal);
            }

            // The flying ball only runs when the cart holds more than one unit in total and the
            // caller passes isIncrease with a view, as a goods row's + button does.
            if (goodsCount > 1) {
                if (isIncrease) {
                    flyToCart(view);
                }
            }
        } else {
            setCartVisible(false);
        }
    }


    private void setCartVisible(boolean visible) {
        // A null container (no activity at setup) or a running animation turns the call into a
        // no-op; the request is dropped, not queued.
        if (cartContainer != null && !cartAnimating) {
            if (visible) {
                // Only a change of visibility animates, so repeated refreshes of a bar that is
                // already shown do nothing here.
                if (cartContainer.getVisibility() != View.VISIBLE) {
                    cartAnimating = true;
                    cartContainer.setVisibility(View.VISIBLE);
                    ViewCompat.setAlpha(cartContainer, 0.0f);
                    ViewCompat.animate(cartContainer).alpha(1.0f).setDuration(240).start();
                    // The bar starts one display width below its place and slides up to 0 over 251
                    // ms while fading in over 240 ms.
                    ViewCompat.setTranslationY(cartContainer, getActivity().getWindowManager().getDefaultDisplay().getWidth());
                    ViewCompat.animate(cartContainer).translationY(0).setDuration(251).setListener(new ShowCartListener(this)).start();
                }
            } else {
                if (cartContainer.getVisibility() == View.VISIBLE) {
                    cartAnimating = true;
                    // The bar slides down by its height plus 300 px; before layout its height is
                    // 0, and the display width is used instead. A 120 px bar moves to 420 px.
                    int translationY = cartContainer.getHeight();
                    if (translationY == 0) {
                        translationY = getActivity().getWindowManager().getDefaultDisplay().getWidth();

                    }
                    ViewCompat.animate(cartContainer).alpha(0.0f).setDuration(240).start();
                    ViewCompat.animate(cartContainer).translationY(translationY + 300).setDuration(251).setListener(new HideCartListener(this)).start();
                }
            }
        }
    }


    private void flyToCart(View view) {
        // The ball flies only while the cart icon is visible; it starts at the tapped button's
        // window position.
        if (cartImage.getVisibility() == View.VISIBLE) {
            int[] startLocation = new int[2];
            view.getLocationInWindow(startLocation);
            ImageView image = new ImageView(activity);
            image.setImageResource(R.drawable.ball);
            animateFlyToCart(image, startLocation);
        }
    }


    private void animateFlyToCart(View view, int[] startLocation) {
        // The ball is drawn on a full-window overlay added to the decor view, so it can travel
        // outside the fragment's bounds.
        ViewGroup container = createOverlay();
        container.addView(view);

        // placeView returns the same view with margins equal to the start coordinates, which
        // places the ball over the tapped button.
        view = placeView(container, view, startLocation);


        int[] desLocation = new int[2];
        cartImage.getLocationInWindow(desLocation);
        // Offsets run in window coordinates from the ball's start to the cart icon, with 30 px
        // added horizontally. A start at (600, 400) and a cart icon at (80, 1700) give deltaX -490
        // and deltaY 1300.
        int deltaX = 0 - startLocation[0] + desLocation[0] + 30;
        int deltaY = desLocation[1] - startLocation[1];

        TranslateAnimation translateAnimationX = new TranslateAnimation(0, deltaX, 0, 0);
        translateAnimationX.setInterpolator(new LinearInterpolator());
        translateAnimationX.setRepeatCount(0);

        translateAnimationX.setFillAfter(true);

        TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0, deltaY);
        // X moves linearly while Y accelerates, so the ball follows a falling curve toward the
        // cart.
        translateAnimationY.setInterpolator(new AccelerateInterpolator());
        translateAnimationY.setRepeatCount(0);
        translateAnimationX.setFillAfter(true);
        AnimationSet set = new AnimationSet(false);
        set.setFillAfter(false);
        set.addAnimation(translateAnimationY);
        set.addAnimation(translateAnimationX);
        // The set's 800 ms duration applies to both translations.
        set.setDuration(800);
        view.startAnimation(set);
        // The listener is given this fragment and the ball view.
        set.setAnimationListener(new FlyToCartListener(this, view));


    }

    private ViewGroup createOverlay() {
        // The overlay is a transparent LinearLayout that fills the decor view; each call adds a
        // new one.
        ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        LinearLayout container = new LinearLayout(activity);
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.setLayoutParams(containerParams);
        container.setBackgroundResource(android.R.color.transparent);
        root.addView(container);
        return container;
    }

    private View placeView(ViewGroup root, View view, int[] location) {
        int x = location[0];
        int y = location[1];
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margins in the overlay match the window position, because the overlay fills the decor
        // view, which starts at the window's origin.
        layoutParams.leftMargin = x;
        layoutParams.topMargin = y;
        view.setLayoutParams(layoutParams);
        return view;
    }

    @Override
    public void onSpringUpdate(Spring spring) {
        // 获取缩放属性
        float value = (float) spring.getCurrentValue();
        // The spring's current value is the scale on both axes, so 1 is the icon's normal size and
        // 1.2 makes it 20% larger.
        ViewCompat.setScaleX(cartImage, value);
        ViewCompat.setScaleY(cartImage, value);
    }

    @Override
    public void onSpringAtRest(Spring spring) {

    }

    @Override
    public void onSpringActivate(Spring spring) {

    }

    @Override
    public void onSpringEndStateChange(Spring spring) {

    }

    /**
     * A tap on a category row selects it and turns the goods pager to its page.
     */
    class CategoryClickListener implements View.OnClickListener {
        /**
         * The position is fixed when the row is bound.
         */
        private CategoryAdapter adapter;
        private int position;

        CategoryClickListener(CategoryAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Exactly one category ends up selected, the tapped one; all others are cleared.
            for (int i = 0; i < adapter.categories.size(); i++) {
                adapter.categories.get(i).setIsSelected(i == position);
            }
            adapter.position = position;
            adapter.notifyDataSetChanged();
            if (goodsPager != null) {
                // No scroll animation is used, since row i and page i are the same category. When
                // the item changes, the pager calls onPageSelected, which loads that page.
                goodsPager.setCurrentItem(position, false);
            }
        }
    }

    /**
     * The goods of one category, each with +/- buttons that change this seller's cart.
     */
    class GoodsListView extends PullToRefreshRecyclerView<Goods> {
        private CategoryPage page;

        GoodsListView(CategoryPage page, Context context) {
            super(context);
            this.page = page;
        }

        @Override
        public RecyclerView.ViewHolder onCreateBaseViewHolder(ViewGroup parent, int viewType) {
            return new GoodsViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.fragment_goods_list_item, parent, false));
        }

        @Override
        public void onBindBaseViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The row's count comes from cartGoods by the goods' getDmId, so it reflects the
            // shared cart, not the listed object.
            final Goods goods = getDatas().get(position);
            GoodsViewHolder goodsHolder = (GoodsViewHolder) holder;
            goodsHolder.goodsName.setText(goods.getGoodsName());
            goodsHolder.price.setText("¥ " + goods.getPrice());
            ImageLoader.getInstance().displayImage(goods.getImgs(), goodsHolder.headImage, ImageUtils.getDisplayImageOptions());
            Goods selected = cartGoods != null ? cartGoods.get(goods.getDmId()) : null;
            int count = selected != null ? selected.getSelectCount() : 0;
            goodsHolder.addMinusContainer.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the row layout steady when the minus button appears
            // at count 1.
            goodsHolder.minusBtn.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
            goodsHolder.showCount.setText(count > 0 ? String.valueOf(count) : "");
            // Listeners are rebuilt on each bind, so they capture the goods now bound to this
            // recycled row.
            goodsHolder.addBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeCount(goods, 1, v);
                }
            });
            goodsHolder.minusBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeCount(goods, -1, v);
                }
            });
        }

        private void changeCount(Goods goods, int change, View view) {
            // With no cart map, the tap is ignored.
            if (cartGoods == null) {
                return;
            }
            Goods selected = cartGoods.get(goods.getDmId());
            // The first tap on goods not yet in the cart stores goods.clone() with count 0 under
            // the goods id, and the change is then added. A + makes the count 1; a later - takes
            // it to 0 and removes the entry, so the cart never keeps a count of 0 or less.
            if (selected == null) {
                selected = (Goods) goods.clone();
                selected.setSelectCount(0);
                cartGoods.put(goods.getDmId(), selected);
            }
            selected.setSelectCount(selected.getSelectCount() + change);
            if (selected.getSelectCount() <= 0) {
                cartGoods.remove(goods.getDmId());
            }
            // The row, the category badges and the cart bar are refreshed in that order; a +
            // passes its button to refreshCart as the start point for the ball.
            notifyDataSetChanged();
            categoryAdapter.notifyDataSetChanged();
            refreshCart(view, change > 0);
        }

        @Override
        public void onLoadMore() {
            // Requests the page's current pageIndex; nothing here advances it.
            page.loadGoods();
        }

        @Override
        public void onRefreshing() {
            // Paging restarts from the first page before the load.
            page.pageIndex = 1;
            page.loadGoods();
        }
    }
}
