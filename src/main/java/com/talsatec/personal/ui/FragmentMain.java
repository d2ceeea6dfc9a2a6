/*
 * Runs a home screen that shows three header sections (banners, categories, featured stores) and a
 * paged list of nearby stores, all inside a pull-to-refresh list built in code. On startup the
 * adapter is filled from CacheManager, any missing banner or category list is fetched, and
 * fine-location permission is requested. A location fix then requests the featured stores and,
 * through setAndSaveLocation, the first store page. Every server reply comes back through
 * onNetworkResponse keyed by tag, where three loaded flags decide when refreshing stops and the
 * requesting and reloadPending flags keep at most one store-list request in flight. A location can
 * also be picked on a map screen through onActivityResult, and the current location is written
 * back to the cache on save and destroy.
 */
package com.talsatec.personal.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.talsatec.personal.R;
import com.talsatec.personal.adapter.MainAdapter;
import com.talsatec.personal.api.HttpRequester;
import com.talsatec.personal.api.result.HttpUtils;
import com.talsatec.personal.api.result.NetworkResponse2;
import com.talsatec.personal.cache.CacheManager;
import com.talsatec.personal.constant.Constants;
import com.talsatec.personal.util.DistanceCalculator;
import com.talsatec.personal.util.LogUtils;
import com.talsatec.personal.util.LoginUtils;
import com.talsatec.personal.util.MessageHelper;
import com.talsatec.personal.util.RongCloudUtils;
import com.talsatec.personal.util.StringUtils;
import com.talsatec.personal.model.LocationDetails;
import com.talsatec.personal.model.MainCatergory;
import com.talsatec.personal.model.MainSpecialStore;
import com.talsatec.personal.model.OnLocationReceivedListener;
import com.talsatec.personal.model.User;
import com.talsatec.personal.model.ViewFlowInfo;
import com.talsatec.personal.model.request.ReqUpdateLocationObj;
import com.talsatec.personal.opt.ui.activity.ActivityStoreDetail;
import com.talsatec.personal.thirdparty.location.LocationGetter;
import com.talsatec.personal.ui.customeview.PullToRefreshRecyclerView;
import com.talsatec.personal.ui.customeview.SearchView;
import com.talsatec.personal.ui.customeview.ViewMainCuxiao;
import com.talsatec.personal.ui.listener.ImageLoaderScrollListener;
import com.talsatec.personal.wigdet.LocationChangeDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Collections;
import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * The RuntimePermissions annotation pairs with the NeedsPermission, OnShowRationale and
 * OnPermissionDenied methods below, and the calls into MainLocationPermissions start and finish
 * that request flow.
 */
@RuntimePermissions
public class FragmentMain extends FragmentBase implements MainAdapter.StoreClickListener ,
        PullToRefreshRecyclerView.LoadMoreListener , SearchView.SearchViewActionListener , ViewMainCuxiao.GoodsClickListener{

    /**
     * Created in onActivityCreated rather than inflated, and added to the fragmentMainContainer
     * layout; it stays GONE until a store list, cached or fetched, or a location error is shown.
     */
    private PullToRefreshRecyclerView listView;
    private MainAdapter adapter;
    /**
     * Next store-list page to request. It is reset to 1 when the location changes or the user
     * pulls to refresh, and raised only after a non-empty page arrives, so a page 1 reply replaces
     * the list and later replies append to it.
     */
    private int pageIndex = 1;
    private DisplayImageOptions imageOptions;

    private View progressBar;

    private TextView titleView;

    /**
     * Location whose coordinates drive the store requests; saveLocationCache persists it and the
     * map screen receives it as its starting point.
     */
    private LocationDetails currentLocation;
    /**
     * -10000 lies outside any real coordinate range, so until a location is applied onLoadMore
     * fails the LocationGetter checks and shows the location error instead of requesting.
     */
    private double latitude = -10000.0;
    private double longitude = -10000.0;
    /**
     * Address shown in the title, produced by formatAddress; onResume falls back to the app name
     * while it is empty.
     */
    private String addressText = "";
    /**
     * True while a store-list request is out. loadStoreList does nothing while it is set, and the
     * search and message entry points ignore taps.
     */
    private boolean requesting;
    /**
     * Copied from requesting whenever the location or page is reset mid-request. Example: page 2
     * is loading when the user picks a new place, so pageIndex becomes 1, reloadPending becomes
     * true and loadStoreList is skipped; when the page 2 reply arrives, reloadIfPending drops it
     * and sends the page 1 request.
     */
    private boolean reloadPending;

    private LocationGetter locationHelper;

    /**
     * Each header response handler sets its own flag and stops the refresh spinner only once the
     * other two flags are also set, so the spinner ends with whichever header arrives last.
     */
    private boolean bannerLoaded;
    private boolean specialStoreLoaded;
    private boolean categoryLoaded;

    /**
     * 0 means switch to the new fix and 1 means keep the cached location. It is only read when
     * locationChoiceMade is true, which happens after the user ticks the never-ask option in
     * LocationChangeDialog.
     */
    private int locationChoice;
    private boolean locationChoiceMade;

    private Toolbar ownToolbar;
    private View titleContainer;
    private View rightMenuContainer;
    private HttpRequester apiRequester;

    /**
     * Last store tapped, stored before the seller lookup so the tag 1001 handler can open the
     * matching detail page with its id, name and image.
     */
    private long sellerId;

    private String sellerName ;

    private String sellerHeadImg;

    /**
     * Passed as the mode argument of the header requests, while MODE_LOAD_MORE goes with
     * store-list requests.
     */
    private final int MODE_REFRESH = 1;

    private final int MODE_LOAD_MORE = 2;

    private final int MODE_RETRY = 3;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // fragmentView is kept for the view lookups in onActivityCreated.
        fragmentView = inflater.inflate(R.layout.fragment_main, container, false);
        return fragmentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle bundle) {
        super.onActivityCreated(bundle);
        apiRequester = new HttpRequester(this);
        // Images are cached in memory and on disk, and the same options are handed to the adapter.
        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        progressBar = fragmentView.findViewById(R.id.progressBar);
        // The spinner stays visible until the first store list or a location error replaces it.
        progressBar.setVisibility(View.VISIBLE);

        //进行toolbar 相关设置
        ownToolbar = (Toolbar) fragmentView.findViewById(R.id.toolbar);

        //进行toolbar 标题设置
        titleContainer = fragmentView.findViewById(R.id.middleTitleContainer);
        titleContainer.setOnClickListener(this);
        titleView = (TextView) fragmentView.findViewById(R.id.toolbarMiddleTittle);
        rightMenuContainer  = fragmentView.findViewById(R.id.toolbarRightMenuContainer);
        rightMenuContainer.setOnClickListener(this);
        //加载 main page header 信息
        List<ViewFlowInfo> viewFlowInfoList  =(List<ViewFlowInfo>)CacheManager.sharedInstance().get("main_banner_cache");
        List<MainCatergory> mainCatergoryList = (List<MainCatergory>)CacheManager.sharedInstance().get("main_category_list_cache");
        List<MainSpecialStore> mainSpecialStoreList = (List<MainSpecialStore>)CacheManager.sharedInstance().get("main_special_store_cache");

        if(viewFlowInfoList == null)
            loadBanners();
        else
            bannerLoaded = true;

        if(mainCatergoryList == null)
            loadCategories();
        else
            categoryLoaded = true;

        if(mainSpecialStoreList != null)
            specialStoreLoaded = true;

        RelativeLayout containerView = (RelativeLayout) fragmentView.findViewById(R.id.fragmentMainContainer);


        // The adapter gets whatever the cache held, nulls included, and this fragment as both its
        // store and its goods click listener.
        adapter = new MainAdapter(activity, imageOptions ,
                viewFlowInfoList , mainCatergoryList , mainSpecialStoreList,
                this, this ,true);

        listView = new PullToRefreshRecyclerView(activity);
        listView.setAdapter(adapter);
        listView.setPullLoadMoreListener(this);
        listView.getRecyclerView().addOnScrollListener(new ImageLoaderScrollListener(ImageLoader.getInstance() , true , true));
        listView.getRecyclerView().setHasFixedSize(true);
        // Switches the toolbar between its transparent over-header style and its solid style
        // depending on whether the list is scrolled.
        listView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager linearLayoutManager = listView.getLayoutManager();
                // findViewByPosition can return null while the layout is still empty; the toolbar
                // is left as it is then.
                View firstView = linearLayoutManager.findViewByPosition(linearLayoutManager.findFirstVisibleItemPosition());
                if (firstView == null) {
                    return;
                }
                int top = firstView.getTop();
                // The toolbar counts as at the top only when item 0 is the first visible item and
                // its top edge sits exactly at 0; any offset, even one pixel, gives the solid
                // style.
                if(top == 0 && linearLayoutManager.findFirstVisibleItemPosition()== 0){
                    applyToolbarStyle(true);
                } else {
                    applyToolbarStyle(false);
                }
            }
        });
        listView.setVisibility(View.GONE);
        containerView.addView(listView);

        // A cached location lets the title and the cached first page appear at once, before a
        // fresh location fix arrives.
        LocationDetails locationDetails = (LocationDetails) CacheManager.sharedInstance().get("main_location_cache");
        if(locationDetails != null){
            this.currentLocation = locationDetails;
            // formatAddress cuts the province, city and district prefix, so the title shows only
            // the rest of the address.
            addressText= formatAddress(locationDetails);
            titleView.setText(addressText);
            adapter.setLatLon(latitude , longitude);
            List<User> dataList = (List<User>) CacheManager.sharedInstance().get("main_index_store_list_cache");
            // The cached list is the stored first page with its placeholder entry, so it is shown
            // as is with loading more enabled.
            if(dataList != null && dataList.size() > 0){
                progressBar.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                listView.clearDatas();
                listView.setDatasAddAll(dataList);
                listView.setCanLoadMore(true);
                listView.notifyDataSetChanged();
                listView.setRefreshing(false);
            }
        }
        // Asks for fine location; once it is granted, getLocationPermission runs requestLocation,
        // which leads to the featured stores and the first store page.
        MainLocationPermissions.requestLocationPermission(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Login state can change while the fragment is away, so the user, the storage client and
        // the chat user-info provider are refreshed on every resume.
        loginUser = getLoginUser();
        initAliyunOSS();
        RongCloudUtils.getRongCloudUtils().setUserInfoProvider(loginUser != null ? loginUser.getUser() : null);
        // Toolbar settings change only while the fragment is visible and toolbarConfig exists;
        // setToolbar runs either way.
        if(!this.isHidden() && !(toolbarConfig == null)){
            toolbarConfig.navigationVisible = false;
            titleView.setText(StringUtils.isEmpty(addressText) ? getString(R.string.app_name) : addressText);
            setTitleDrawable(R.drawable.near_loc);
            toolbarConfig.menuVisible = true;
            toolbarConfig.menuResId = R.menu.menu_fragment_person_account_detail;

        }
        setToolbar();
    }

    @Override
    public void onDestroy() {
        // Saved before super.onDestroy while the fields are still set; the location helper is
        // stopped afterwards.
        saveLocationCache();
        super.onDestroy();
        if(locationHelper != null)
            locationHelper.stopLocation(true);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * At the top the bar is transparent and the title and menu get their own backgrounds so they
     * stay readable over the header; once scrolled, the bar takes the theme color and those
     * backgrounds are removed. The title text stays white in both styles.
     */
    private void applyToolbarStyle(boolean atTop){

        if(!atTop){
            ownToolbar.setBackgroundColor(getResources().getColor(R.color.theme_text_color));
            titleView.setTextColor(getResources().getColor(R.color.white));
            titleContainer.setBackgroundDrawable(null);
            rightMenuContainer.setBackgroundDrawable(null);
        } else {
            ownToolbar.setBackgroundColor(getResources().getColor(R.color.transparent));
            titleView.setTextColor(getResources().getColor(R.color.white));
            titleContainer.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_main_toolbar_title_normal));
            rightMenuContainer.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_main_toolbar_menu_normal));
        }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // NOTE: delegate the permission handling to generated method
        MainLocationPermissions.handlePermissionResult(this, requestCode, grantResults);
    }

    /**
     * Runs only after fine location has been granted.
     */
    @NeedsPermission(Manifest.permission.ACCESS_FINE_LOCATION)
    public void getLocationPermission() {
        requestLocation();
    }

    @OnShowRationale(Manifest.permission.ACCESS_FINE_LOCATION)
    public void showRationaleForLocation(final PermissionRequest request) {
        if(activity != null){
            activity.showYesNoDialog(getString(R.string.setting) , getString(R.string.cancel) , getString(R.string.alert_location_permission) ,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    request.proceed();
                                    break;

                                case DialogInterface.BUTTON_NEGATIVE:
                                    break;

                            }
                        }
                    });
        }
    }

    @OnPermissionDenied(Manifest.permission.ACCESS_FINE_LOCATION)
    public void onLocationDenied() {
        // Denial only shows a message and no location fix is requested from here.
        MessageHelper.getInstance().showDialog(activity , getString(R.string.denied_location_permission));
    }

    /**
     * The header requests pass this fragment as their callback; their replies are handled under
     * the banner and category tags in onNetworkResponse.
     */
    private void loadBanners(){
        HttpUtils.getHttpUtils().getMainViewFlow(simpleName ,MODE_REFRESH, this);
    }

    private void loadCategories(){
        HttpUtils.getHttpUtils().getMainCategoryList( simpleName , MODE_REFRESH , this);
    }

    /**
     * Needs coordinates, so it is only called after a location fix or a map pick; its reply sets
     * specialStoreLoaded.
     */
    private void loadSpecialStores(double longitude , double latitude){
        HttpUtils.getHttpUtils().getMainSpecialStoreInfo( simpleName , -1 , longitude , latitude , this);
    }

    /**
     * Counts as a change only when both addresses are non-empty, differ as text and the two points
     * are more than 10000 apart as measured by DistanceCalculator. A null first argument, an empty
     * address on either side, or identical address text at any distance all give false. For two
     * non-null locations the result does not depend on argument order.
     */
    private boolean isLocationChanged(LocationDetails oldLocation, LocationDetails newLocation) {
        if (oldLocation == null){
            return false;
        }
        if (TextUtils.isEmpty(oldLocation.getAddrStr())){
            return false;
        }
        if (TextUtils.isEmpty(newLocation.getAddrStr())){
            return false;
        }
        if (!newLocation.getAddrStr().equals(oldLocation.getAddrStr())){
            LatLng llA = new LatLng(oldLocation.getLatitude(), oldLocation.getLongitude());
            LatLng llB = new LatLng(newLocation.getLatitude(), newLocation.getLongitude());
            float distance = DistanceCalculator.getInstance().calculateLineDistance(llA, llB);
            if (distance > 10000.0F){
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(long sellerId , String sellerName  , String sellerHeadImg) {
        showLoading();
        this.sellerId = sellerId;
        this.sellerName = sellerName;
        this.sellerHeadImg = sellerHeadImg;
        HttpUtils.getHttpUtils().getMainPageUserData(simpleName , sellerId , this);
    }

    private void loadStoreList() {
        // Only one store-list request runs at a time, and the adapter is told the request state as
        // well.
        if (!requesting) {
            requesting = true;
            adapter.setIsRequesting(true);
            // Uses the current pageIndex and coordinates, so callers must set both before calling.
            HttpUtils.getHttpUtils().getMainPageData(-1L, pageIndex, longitude, latitude, MODE_LOAD_MORE, this);

        }
    }

    /**
     * Returns true when a reset happened during the request that has just answered. The flags are
     * cleared so loadStoreList is not blocked, and a fresh request for the current pageIndex is
     * sent; callers then skip the stale reply.
     */
    private boolean reloadIfPending() {
        if (!reloadPending) {
            return false;
        }
        reloadPending = false;
        requesting = false;
        loadStoreList();
        return true;
    }

    /**
     * Writes currentLocation only when it has an address and the cache holds no address or a
     * different one, so saving the same place again does not rewrite the cache.
     */
    private void saveLocationCache() {
        if (currentLocation != null && !StringUtils.isEmpty(currentLocation.getAddrStr())) {
            LocationDetails mainLocationCacheObj = (LocationDetails) CacheManager.sharedInstance().get("main_location_cache");
            if (mainLocationCacheObj == null || StringUtils.isEmpty(mainLocationCacheObj.getAddrStr())) {
                CacheManager.sharedInstance().put("main_location_cache", currentLocation);
            } else if ((currentLocation != null) && !mainLocationCacheObj.getAddrStr().equals(currentLocation.getAddrStr())) {
                CacheManager.sharedInstance().put("main_location_cache", currentLocation);
            }
        }
    }




    /**
     * Used for failed fixes, for invalid coordinates on load more and for MSG_ON_LOCATION_FAILED.
     * It hides the spinner and puts the error text in the list so the user can pull to retry.
     */
    private void showLocationError() {
        if (toolbarConfig != null) {
            titleView.setText(getString(R.string.app_name));
        }
        if (locationHelper != null) {
            locationHelper.stopLocation();
        }
        progressBar.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        listView.setError("定位失败，下拉再试一次");
    }

    private static final int MSG_ON_LOCATION_FAILED = 1;

    /**
     * Every message is reported as handled, but only MSG_ON_LOCATION_FAILED has an effect.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_ON_LOCATION_FAILED:
                showLocationError();
                return true;
            default:
                return true;
        }
    }

    @Override
    public void onNetworkResponse(int tag, NetworkResponse2 response) {
        // dismissLoading runs for every reply, which ends the indicator shown by the store-click
        // handlers and by the location-change dialog.
        dismissLoading();
        super.onNetworkResponse(tag, response);
        // Replies that arrive after the fragment has lost its activity are ignored.
        if (activity != null) {
            int code = response.getCode();
            // A zero code means success; any other code goes to the error switch below.
            if (code == 0) {
                switch (tag) {
                     // 轮播图
                     case 1020: {
                         List<ViewFlowInfo> bannerList = response.getObjectList(ViewFlowInfo.class);
                         // A null banner list leaves bannerLoaded false, so the category and
                         // featured-store handlers will not stop the refresh either.
                         if (bannerList != null) {
                             adapter.setIsRefresh(true);
                             adapter.setViewFlowInfoList(bannerList);
                             bannerLoaded = true;
                             CacheManager.sharedInstance().put("main_banner_cache", bannerList);
                             if (listView != null && categoryLoaded && specialStoreLoaded) {
                                 listView.notifyDataSetChanged();
                                 listView.setRefreshing(false);
                             }
                         }
                     }
                     break;

                     // 分类
                     case 1021: {
                         List<MainCatergory> mainCatergoryList = response.getObjectList(MainCatergory.class);
                         // Null and empty both clear the section, and categoryLoaded is set either
                         // way, unlike in the banner and featured-store handlers.
                         if(mainCatergoryList == null || mainCatergoryList.isEmpty()){
                             adapter.setMainCatergoryList(null);
                         } else {
                             adapter.setMainCatergoryList(mainCatergoryList);
                         }
                         adapter.setIsRefresh(true);
                         categoryLoaded = true;
                         CacheManager.sharedInstance().put("main_category_list_cache", mainCatergoryList);
                         if (listView != null && bannerLoaded && specialStoreLoaded) {
                             listView.notifyDataSetChanged();
                             listView.setRefreshing(false);
                         }
                     }
                     break;
                     //特色精选门店
                     case 1028: {
                        List<MainSpecialStore> mainSpecialStoreList = response.getObjectList(MainSpecialStore.class);
                         if (mainSpecialStoreList != null) {
                             adapter.setIsRefresh(true);
                             adapter.setMainSpecialStoreList(mainSpecialStoreList);
                             specialStoreLoaded = true;
                             CacheManager.sharedInstance().put("main_special_store_cache", mainSpecialStoreList);
                             if (listView != null && bannerLoaded && categoryLoaded) {
                                 listView.notifyDataSetChanged();
                                 listView.setRefreshing(false);
                             }
                         }
                     }
                    break;

                     // 门店列表
                     case 2: {
                         // A reply to a request sent before a location change or refresh is
                         // dropped and replaced by a new request.
                         if (reloadIfPending()) {
                             break;
                         }
                         List<User> dataList = response.getObjectList(User.class);
                         // No stores turns off loading more, and an empty first page replaces the
                         // list with the single placeholder entry.
                         if (dataList == null || dataList.size() == 0) {
                             if (listView != null) {
                                 listView.setCanLoadMore(false);
                                 if (pageIndex == 1) {
                                     listView.clearDatas();
                                     listView.setDatasAddAll(Collections.singletonList(new User()));//首项占位
                                     listView.notifyDataSetChanged();
                                 }
                             }
                         } else if (listView != null) {
                             // A page with fewer than 2 stores turns off loading more; 2 or more
                             // leaves it on.
                             if (dataList.size() < 2){
                                 listView.setCanLoadMore(false);
                             }else{
                                 listView.setCanLoadMore(true);
                             }
                             // The first page gets a placeholder at index 0 and replaces the list;
                             // touches are blocked until the reset at the end of this case.
                             if (pageIndex == 1) {
                                 dataList.add(0 , new User());//首项占位
                                 listView.getRecyclerView().setTouchable(false);
                                 listView.clearDatas();
                             }
                             // Example: 11 entries are shown and a page of 10 arrives, so
                             // notifyItemRangeInserted(11, 10) is called. On page 1 the list was
                             // just cleared, currentSize is 0 and the whole set is redrawn.
                             int currentSize = listView.getDatas().size();
                             listView.setDatasAddAll(dataList);
                             if(dataList.size() > 0 && currentSize > 0){
                                 listView.notifyItemRangeInserted(currentSize ,listView.getDatas().size() - currentSize);
                             } else {
                                 listView.notifyDataSetChanged();
                             }
                             // Only the first page, placeholder included, is cached, which matches
                             // what onActivityCreated restores.
                             if (pageIndex == 1 && dataList.size() > 0) {
                                 listView.setSelection(0);
                                 CacheManager.sharedInstance().put("main_index_store_list_cache" ,dataList);
                             }
                             // Raised only for non-empty pages, so after an empty reply the next
                             // request repeats the same page number.
                             pageIndex++;

                         }
                         // This reset runs for any handled response with tag 2, including an empty one.
                         // Without it requesting would stay true, and loadStoreList, search and
                         // messages would all ignore the user.
                         listView.setRefreshing(false);
                         requesting = false;
                         adapter.setIsRequesting(false);
                         progressBar.setVisibility(View.GONE);
                         listView.setVisibility(View.VISIBLE);
                         listView.getRecyclerView().setTouchable(true);
                     }
                    break;
                    default:
                    break;
                }
            } else {
                switch (tag) {

                    // 门店列表
                    case 2: {
                        // Stale replies are dropped here too; otherwise the list shows its error
                        // view and the guard is released so a retry can go through.
                        if (reloadIfPending()) {
                            break;
                        }
                        if (listView != null) {
                            listView.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                            listView.setError();
                        }
                        requesting = false;
                        adapter.setIsRequesting(false);
                    }
                    break;

                    // 商家主页数据
                    case 1001: {
                        // For this tag, navigation happens on non-zero codes. 100082 opens the
                        // store detail activity, 100083 opens the seller account page through
                        // static fields of FragmentSellerAccountDetail, and any other code shows
                        // the text mapped to it in Constants.messages. A zero code for this tag
                        // reaches the default case of the success switch and does nothing.
                        dismissLoading();
                        switch (code) {
                            case 100082:
                                ActivityStoreDetail.storeFlag = 1;
                                Intent intent1 = new Intent(activity, ActivityStoreDetail.class);
                                intent1.putExtra("seller_id", sellerId);
                                intent1.putExtra("seller_name", sellerName);
                                intent1.putExtra("seller_headImg", sellerHeadImg);
                                startActivity(intent1);
                                break;
                            case 100083:
                                FragmentSellerAccountDetail.userId = sellerId;
                                FragmentSellerAccountDetail.title = sellerName;
                                FragmentSellerAccountDetail.pageFlag = 1;
                                activity.startActivity(Constants.FRAGMENT_IDS.SELLER_ACCOUNT_DETAIL, ActivityDaDongmen.class);
                                break;
                            default:
                                MessageHelper.getInstance().showToast(activity, Constants.messages.get(code));
                                break;
                        }
                    }
                    break;

                    default:
                        break;
                }
            }
        }
    }


    /**
     * The LocationGetter is built once; later calls stop any running fix and start a new one with
     * the same callback.
     */
    private void requestLocation() {
        if (activity != null) {
            if (locationHelper == null) {
                locationHelper = new LocationGetter(activity, new OnLocationReceivedListener() {
                    @Override
                    public void onLocationReceived(final LocationDetails locationDetails, boolean isDefaultLocation, AMapLocation aMapLocation) {
                        // Each fix stops updates, so one fix is handled per request.
                        locationHelper.stopLocation();
                        // A null result, an error message or an invalid latitude counts as a
                        // failure.
                        if (locationDetails == null || !StringUtils.isEmpty(locationDetails.getErrorMessage()) || !LocationGetter.isValidateLatitude(locationDetails.latitude)) {
                            LogUtils.logDebug(tag, "地理位置信息获取失败:" + (locationDetails != null ? locationDetails.getErrorMessage() : null));
                            showLocationError();

                        } else {
                            LogUtils.logDebug(tag, "地理位置信息获取成功 ： " + locationDetails);
                            ReqUpdateLocationObj reqUpdateLocationObj;
                            if(LoginUtils.isLogin()){
                                // Logged-in users also have the fix sent to the server, with the
                                // coordinates as their decimal string forms.
                                reqUpdateLocationObj = new ReqUpdateLocationObj(""+locationDetails.getLongitude() , "" + locationDetails.getLatitude());
                                apiRequester.POST("v1.1/user/updateMyLocation", reqUpdateLocationObj);
                            }

                            loadSpecialStores(locationDetails.getLongitude() , locationDetails.getLatitude());
                            // The fix is compared with the cached location to decide whether to
                            // ask the user; with no cache or only a small change, the new fix is
                            // applied directly.
                            final LocationDetails oldLocation = (LocationDetails) CacheManager.sharedInstance().get("main_location_cache");
                            if (oldLocation != null) {
                                if (isLocationChanged(locationDetails, oldLocation)) {
                                    // Once the user has ticked never-ask, the stored choice is
                                    // applied without showing the dialog.
                                    if (locationChoiceMade) {
                                        if (locationChoice == 0) {
                                            setAndSaveLocation(locationDetails);
                                        } else {
                                            setAndSaveLocation(oldLocation);
                                        }
                                    } else {
                                        // Both buttons record the choice, show the loading
                                        // indicator that onNetworkResponse dismisses, and apply
                                        // the chosen location; until a button is pressed, no store
                                        // list is requested.
                                        new LocationChangeDialog(activity, new LocationChangeDialog.OnChangeLocationListener() {
                                            @Override
                                            public void onChangeLoactionButtonClick(boolean neverConsult, Dialog dialog) {
                                                dialog.dismiss();
                                                if (neverConsult) {
                                                    locationChoiceMade = true;
                                                }
                                                locationChoice = 0;
                                                showLoading();
                                                setAndSaveLocation(locationDetails);
                                            }
                                        }, new LocationChangeDialog.OnRetainLocationListener() {

                                            @Override
                                            public void onRetainButtonClick(boolean neverConsult, Dialog dialog) {
                                                dialog.dismiss();
                                                if (neverConsult) {
                                                    locationChoiceMade = true;
                                                }
                                                locationChoice = 1;
                                                showLoading();
                                                setAndSaveLocation(oldLocation);
                                            }
                                        }).show();
                                    }
                                } else {
                                    setAndSaveLocation(locationDetails);
                                }
                            } else {
                                setAndSaveLocation(locationDetails);
                            }
                        }
                    }
                });
                locationHelper.getLocation();
            } else {
                locationHelper.stopLocation();
                locationHelper.getLocation();
            }
        }
    }


    /**
     * Caches the location, updates the title and coordinates, and requests page 1 of the store
     * list. An empty formatted address keeps the previous title text and only changes the pin
     * icon: it is removed when addressText equals the app name and shown otherwise. A null
     * argument does nothing.
     */
    public void setAndSaveLocation(LocationDetails locationDetails){

        if(locationDetails != null){
            CacheManager.sharedInstance().put("main_location_cache", locationDetails);
            String addressName = formatAddress(locationDetails);
            if(!StringUtils.isEmpty(addressName)){
                addressText = addressName;
                if(titleView != null)
                    titleView.setText(addressText);
            }  else{
                if(addressText.equals(getString(R.string.app_name))){
                    setTitleDrawable(0);

                } else {
                    setTitleDrawable(R.drawable.near_loc);
                }
            }
            currentLocation = locationDetails;
            longitude = currentLocation.getLongitude();
            latitude = currentLocation.getLatitude();
            adapter.setLatLon(latitude ,longitude);
            // The page is reset before loadStoreList, so the response is treated as the first page
            // and replaces the list. A request already in flight is left to finish, its response
            // is dropped and the list is requested again.
            pageIndex = 1;
            reloadPending = requesting;
            loadStoreList();
        }

    }


    @Override
    public void onClick(View view) {
        // The title opens the map screen with request code 3, passing the current location when
        // there is one, and the reply is handled in onActivityResult. The search entry passes
        // coordinates through static fields of FragmentMainSearch and is ignored during a
        // store-list request.
        switch (view.getId()){
            case R.id.middleTitleContainer:
            {
                //跳转到地图页面
                Intent intent = new Intent(activity, ActivityMap.class);
                if(currentLocation != null){
                    intent.putExtra("baiduMapConfig",
                            new FragmentMap.BaiduMapConfig(true , true , false , false , currentLocation , null , true));

                } else {
                    intent.putExtra("baiduMapConfig",
                            new FragmentMap.BaiduMapConfig(true , true , false , false , null , null , true));
                }
                if(activity != null)
                    activity.startActivityForResult(this , Constants.FRAGMENT_IDS.BAIDU_MAP_VIEW , intent , 3);
            }
            break;
            case R.id.toolbarRightMenuContainer :{
                if(!requesting) {
                    FragmentMainSearch.latitude = latitude;
                    FragmentMainSearch.longitude = longitude;
                    activity.startActivity(Constants.FRAGMENT_IDS.MAIN_SEARCH, ActivityMainSearch.class);
                }
            }
            break;
            default:
            break;
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 3 with RESULT_OK is handled. A missing intent or an invalid latitude
        // shows an error dialog and leaves the location unchanged.
        if(resultCode == Activity.RESULT_OK){
            switch (requestCode){
                // 地图选点返回
                case 3:{
                    if(data == null){
                        MessageHelper.getInstance().showDialog(activity,"位置信息获取失败");
                    } else {
                        LocationDetails loc = (LocationDetails) data.getSerializableExtra("locationResult");
                        if(loc != null && LocationGetter.isValidateLatitude(loc.latitude)){
                            boolean locationChanged = false;
                            String newLocString = formatAddress(loc);
                            if(newLocString == null)
                                newLocString = "";
                            if(addressText == null)
                                addressText = "";
                            // The change test compares formatted addresses only. Example: the
                            // title shows "Road 1" and the picked place also formats to "Road 1",
                            // so nothing is reloaded even when the coordinates differ, although
                            // the new coordinates are still stored and cached.
                            locationChanged = !newLocString.equals(addressText.trim());
                            addressText = formatAddress(loc);
                            if(toolbarConfig != null){
                                toolbarConfig.title = addressText;
                                setToolbar();
                            }
                            currentLocation = loc;
                            latitude = currentLocation.getLatitude();
                            longitude = currentLocation.getLongitude();
                            adapter.setLatLon(latitude ,longitude);
                            CacheManager.sharedInstance().put("main_location_cache" , currentLocation);


                            // On a change, the banners and categories are kept and marked loaded,
                            // so the featured-store reply alone ends the refresh; the store list
                            // restarts at page 1 with the same in-flight handling as
                            // setAndSaveLocation.
                            if(locationChanged && (listView != null) && (listView.getDatas() != null)){
                                listView.setVisibility(View.GONE);
                                progressBar.setVisibility(View.VISIBLE);
                                pageIndex = 1;
                                reloadPending = requesting;
                                adapter.setIsRefresh(true);

                                bannerLoaded = true;
                                categoryLoaded = true;
                                specialStoreLoaded = false;
                                loadSpecialStores(longitude , latitude);
                                loadStoreList();

                            }

                        } else {
                            MessageHelper.getInstance().showDialog(activity,"位置信息获取失败");
                        }
                    }
                }
                break;
                default: break;
            }
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        menuItem.getItemId();
        return super.onMenuItemClick(menuItem);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Showing the fragment again redraws the list when pageIndex is still 1, that is, when no
        // non-empty page has arrived since the last reset.
        if(!hidden){
            if(listView != null && pageIndex == 1){
                listView.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }


    /**
     * A zero id removes the left icon; any other id is drawn at its minimum size to the left of
     * the title.
     */
    private void setTitleDrawable(int drawableId){
        if(drawableId != 0){
            Drawable img = getResources().getDrawable(drawableId);
            // 这一步必须要做,否则不会显示.
            img.setBounds(0, 0, img.getMinimumWidth(),img.getMinimumHeight());
            // 设置在左边
            titleView.setCompoundDrawables(img, null, null, null);
        } else {
            titleView.setCompoundDrawables(null, null, null, null);
        }
    }
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // The location cache is written here as well as in onDestroy.
        super.onSaveInstanceState(savedInstanceState);
        saveLocationCache();
    }


    /**
     * Drops as many leading characters as the province, city and district have together, without
     * checking that they match. Example: province "P", city "C", district "D" and address "PCD
     * Main St" give substring(3), which trims to "Main St". A null part adds the four characters
     * of "null" to the count, and a null address or one shorter than the count throws and yields
     * "".
     */
    private String formatAddress(LocationDetails locationDetails){
        if(locationDetails == null){
            return "";
        }
        String adrs = locationDetails.getAddrStr();
        String province = locationDetails.getProvince();
        String city = locationDetails.getCity();
        String district = locationDetails.getDistrict();
        String formattedAddress = "";
        try{
            formattedAddress = adrs.substring((province+city+district).length()).trim();
        }catch (Exception e){
            formattedAddress = "";
        }
        return formattedAddress;
    }

    @Override
    public boolean onBackPressed() {
        // Back goes to the home screen and reports the press as handled.
        goHome();
        return true;
    }

    @Override
    public void onAction(int actionCode, String actionSource) {
        // Action 4 is the message button and 5 the search box, and both do nothing while a
        // store-list request is out. The message screen needs a logged-in user; otherwise the
        // login dialog is shown.
        switch (actionCode){
            // 消息按钮
            case 4 : {
                if(!requesting){
                    if(ActivityMain.isUserLogin())
                        activity.startActivity(Constants.FRAGMENT_IDS.MAIN_MESSAGE , ActivityDaDongmen.class);
                    else
                        ActivityMain.showLoginDialog(activity , "");
                }
            }
            break;
            // 搜索框
            case 5 : {
                if(!requesting) {
                    FragmentMainSearch.latitude = latitude;
                    FragmentMainSearch.longitude = longitude;
                    activity.startActivity(Constants.FRAGMENT_IDS.MAIN_SEARCH, ActivityMainSearch.class);
                }
            }
            break;
        }
    }

    @Override
    public void onClickStoreListener(long sellerId, String sellerName, String sellerHeadImg) {
        showLoading();
        this.sellerId = sellerId;
        this.sellerName = sellerName;
        this.sellerHeadImg = sellerHeadImg;
        HttpUtils.getHttpUtils().getMainPageUserData(simpleName , sellerId , this);
    }

    @Override
    public void onRefreshing() {
        //加载 main page header 信息
        pageIndex = 1;
        // All three header flags are cleared, banners and categories are fetched again, and a new
        // location fix requests the featured stores and page 1. reloadPending makes any store
        // request already out be dropped and sent again.
        adapter.setIsRefresh(true);

        bannerLoaded = false;
        categoryLoaded = false;
        specialStoreLoaded = false;
        reloadPending = requesting;
        loadBanners();
        loadCategories();
        requestLocation();

    }

    @Override
    public void onLoadMore() {
        // Loads the next page only with valid coordinates; otherwise the location error is shown
        // in the list.
        if(LocationGetter.isValidateLatitude(latitude) && LocationGetter.isValidateLogitude(longitude)) {
            loadStoreList();
        } else {
            showLocationError();
        }
    }
}
