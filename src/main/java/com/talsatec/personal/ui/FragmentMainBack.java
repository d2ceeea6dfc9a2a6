/*
 * Shows a home screen that lists stores near the user's location, with a header built from
 * banners, categories and special stores. On creation it restores the cached banner, category,
 * special-store, location and first-page store lists from CacheManager and fetches only the parts
 * that are missing. It then checks fine-location permission through the generated dispatcher, and
 * a grant starts LocationGetter. A location from the locator (setAndSaveLocation) or from the map
 * screen (onActivityResult) resets pageIndex to 1 and requests the first store page. Every server
 * reply arrives in onNetworkResponse and is routed by request code: a header part redraws the list
 * only once all three loaded flags are true, and a store page fills the list and advances
 * pageIndex.
 */
package com.talsatec.personal.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.talsatec.personal.R;
import com.talsatec.personal.cache.CacheManager;
import com.talsatec.personal.common.SkipConfig;
import com.talsatec.personal.api.result.HttpUtils;
import com.talsatec.personal.api.result.NetworkResponse2;
import com.talsatec.personal.constant.Constants;
import com.talsatec.personal.util.DensityUtils;
import com.talsatec.personal.util.StringUtils;
import com.talsatec.personal.util.ImageUtils;
import com.talsatec.personal.util.LogUtils;
import com.talsatec.personal.util.DistanceCalculator;
import com.talsatec.personal.util.RongCloudUtils;
import com.talsatec.personal.util.MessageHelper;
import com.talsatec.personal.model.LocationDetails;
import com.talsatec.personal.model.MainCatergory;
import com.talsatec.personal.model.MainSpecialStore;
import com.talsatec.personal.model.User;
import com.talsatec.personal.model.ViewFlowInfo;
import com.talsatec.personal.opt.ui.activity.ActivityStoreDetail;
import com.talsatec.personal.thirdparty.location.LocationGetter;
import com.talsatec.personal.ui.customeview.BaseViewHolder;
import com.talsatec.personal.ui.customeview.LoadImageView;
import com.talsatec.personal.ui.customeview.MySearchView;
import com.talsatec.personal.ui.customeview.PullToRefreshRecyclerView;
import com.talsatec.personal.ui.customeview.pullView.PullRecyclerView;
import com.talsatec.personal.ui.customeview.viewflow.ImageCycleView;
import com.talsatec.personal.ui.listener.ImageLoaderScrollListener;
import com.talsatec.personal.wigdet.AutoSizeGridView;
import com.talsatec.personal.wigdet.ViewMainCuxiao;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * PermissionsDispatcher generates FragmentMainBackPermissionsDispatcher from this annotation, so
 * the methods annotated below must stay callable from that generated class.
 */
@RuntimePermissions
public class FragmentMainBack extends FragmentBase implements
		MySearchView.SearchActionListener, PullRecyclerView.OnPullListener,
		ViewMainCuxiao.OnStoreClickListener {

	/**
	 * Full-screen progress indicator shown until the first store page, a cached page or an error
	 * makes the list visible.
	 */
	private View progressBar;

	private Toolbar toolbar;
	private View middleTitleContainer;
	private TextView titleView;
	private View rightMenuContainer;

	private final int viewTypeHeader = 1;
	private final int viewTypeItem = 2;
	private final int viewTypeFooter = 3;

	/**
	 * Holds the store rows; whenever the first page loads, a blank User sits at index 0 ahead of
	 * the server's stores.
	 */
	private PullToRefreshRecyclerView<User> storeListView;

	/**
	 * Formatted address shown in the title; empty until a location is known, and compared with the
	 * map result to decide whether to reload.
	 */
	private String cachedAddress = "";

	/**
	 * True while a store-page request is outstanding; it also blocks the search and message
	 * shortcuts.
	 */
	boolean loading;
	/**
	 * -10000 lies outside the valid range of both coordinates and marks that no location is known
	 * yet.
	 */
	double latitude = -10000, longitude = -10000;
	/**
	 * One-based number of the next store page to request; reset to 1 for every new location and
	 * raised after each non-empty page.
	 */
	int pageIndex = 1;

	LocationGetter locationHelper;
	private LocationDetails locationDetails;

	List<ViewFlowInfo> bannerList;
	List<MainCatergory> categoryList;
	List<MainSpecialStore> specialStoreList;

	/**
	 * Each flag is set once its data comes from the cache or the server; a header reply redraws
	 * the list only when the other two are already true.
	 */
	boolean bannerLoaded, categoryLoaded, specialStoreLoaded;
	DisplayImageOptions imageOptions;

	boolean needsRefresh = true;
	/**
	 * Remembered in onClick(long, String, String) so that the 1001 failure branch of
	 * onNetworkResponse can pass them to the seller screen.
	 */
	long sellerId;
	String sellerName;
	String sellerHeadImg;

	/**
	 * The category at index 5 when its is_center value is 1, otherwise null.
	 */
	MainCatergory centerCategory;

	boolean hasPendingRequest;
	int pendingCount;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Only inflates the layout; the views are looked up in onActivityCreated, once the
		// activity exists.
		fragmentView = inflater.inflate(R.layout.fragment_main, container, false);
		return fragmentView;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Caches category images both in memory and on disk; CategoryAdapter uses these options
		// for non-empty image URLs.
		imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).build();

		progressBar = fragmentView.findViewById(R.id.progressBar);

		toolbar = (Toolbar) fragmentView.findViewById(R.id.toolbar);

		middleTitleContainer = fragmentView
				.findViewById(R.id.middleTitleContainer);
		// Routes taps on the title to onClick(View), which opens the map screen.
		middleTitleContainer.setOnClickListener(this);

		titleView = (TextView) fragmentView.findViewById(R.id.toolbarMiddleTittle);

		rightMenuContainer = fragmentView
				.findViewById(R.id.toolbarRightMenuContainer);
		rightMenuContainer.setOnClickListener(this);

		RelativeLayout fragmentMainContainer = (RelativeLayout) fragmentView
				.findViewById(R.id.fragmentMainContainer);

		// The list starts hidden behind the progress indicator and becomes visible when a page, a
		// cached page or an error arrives.
		storeListView = createListView();
		storeListView.setVisibility(View.GONE);
		fragmentMainContainer.addView(storeListView);

		progressBar.setVisibility(View.VISIBLE);

		// 显示缓存启动
		bannerList = (List<ViewFlowInfo>) CacheManager.sharedInstance().get(
				"main_banner_cache");
		categoryList = (List<MainCatergory>) CacheManager.sharedInstance()
				.get("main_category_list_cache");
		specialStoreList = (List<MainSpecialStore>) CacheManager
				.sharedInstance().get("main_special_store_cache");

		// A cached part counts as loaded and is not requested again. Special stores are never
		// requested here, because that request needs coordinates; it is made from
		// setAndSaveLocation or onActivityResult.
		if (bannerList == null) {
			loadBanners(); // 首页数据默认展示banner
		} else {
			bannerLoaded = true;
		}

		if (categoryList == null) {
			loadCategories(); // 加载分类按钮
		} else {
			// A cached category list already holds the blank entry that the 1021 reply inserted at
			// index 6, so only centerCategory is restored here. Example: 9 cached entries where
			// index 5 has is_center 1 make that entry the center category.
			if (categoryList.size() > 5) {
				centerCategory = categoryList.get(5).getIs_center() == 1 ? categoryList
						.get(5) : null;
			}
			categoryLoaded = true;
		}

		if (specialStoreList != null) {
			specialStoreLoaded = true;
		}

		// A cached location restores the title and coordinates before any fresh location arrives.
		final LocationDetails locationDetails = (LocationDetails) CacheManager
				.sharedInstance().get("main_location_cache");
		if (locationDetails != null) {
			this.locationDetails = locationDetails;
			cachedAddress = formatAddress(locationDetails);
			titleView.setText(cachedAddress);
			latitude = this.locationDetails.getLatitude();
			longitude = this.locationDetails.getLongitude();

			// 获取用于首页显示的缓存数据
			List<User> list = (List<User>) CacheManager.sharedInstance().get(
					"main_index_store_list_cache");
			// Only a non-empty cached page replaces the progress indicator. pageIndex stays 1, so
			// the first fresh page clears these rows instead of appending to them.
			if (list != null && list.size() > 0) {
				progressBar.setVisibility(View.GONE);

				storeListView.setVisibility(View.VISIBLE);
				storeListView.getDatas().clear();
				storeListView.getDatas().addAll(list);
				storeListView.setCanLoadMore(true);
				storeListView.getAdapter().notifyDataSetChanged();
				storeListView.setRefreshing(false);
			}
		}

		// If the permission is already granted, getLocationPermission runs at once. Otherwise the
		// system prompt, the rationale or the denial callback follows.
		FragmentMainBackPermissionsDispatcher.getLocationPermissionWithCheck(this);
	}

	/**
	 * With show false the toolbar is opaque and the title and menu have no background; with true
	 * the toolbar is transparent and both get background drawables.
	 */
	private void applyToolbarStyle(boolean show) {

		if (!show) {
			toolbar.setBackgroundColor(getResources().getColor(
					R.color.toolbarColor));
			middleTitleContainer.setBackgroundDrawable(null);
			rightMenuContainer.setBackgroundDrawable(null);
		} else {
			toolbar.setBackgroundColor(getResources()
					.getColor(R.color.transparent));
			middleTitleContainer.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.bg_main_toolbar_title_normal));
			rightMenuContainer.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.bg_main_toolbar_menu_normal));
		}
	}

	/**
	 * Called by the generated dispatcher only once the permission is held.
	 */
	@NeedsPermission(Manifest.permission.ACCESS_FINE_LOCATION)
	public void getLocationPermission() {
		startLocation();
	}

	/**
	 * The pending request is handed to RationaleDialogListener together with the Yes/No dialog; no
	 * dialog is shown once the fragment has no activity.
	 */
	@OnShowRationale(Manifest.permission.ACCESS_FINE_LOCATION)
	public void showRationaleForLocation(PermissionRequest request) {
		if (activity != null)
		{
			activity.showYesNoDialog(getString(R.string.setting),
					getString(R.string.cancel), getString(R.string.alert_location_permission),
					new RationaleDialogListener(this, request));
		}
	}

	@OnPermissionDenied(Manifest.permission.ACCESS_FINE_LOCATION)
	public void onLocationDenied() {
		// Only shows a dialog; no location search is started, so the store list depends on the
		// cache or on a location picked on the map.
		MessageHelper.getInstance().showDialog(activity,
				getString(R.string.denied_location_permission));
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Lets the generated dispatcher turn the grant result into a call to getLocationPermission
		// or onLocationDenied.
		FragmentMainBackPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
	}

	/**
	 * The fragment passes itself as the callback, so the reply comes back through
	 * onNetworkResponse.
	 */
	final void loadBanners() {
		HttpUtils.getHttpUtils().getMainViewFlow(simpleName,
				1, this);
	}

	final void loadCategories()
	{
		HttpUtils.getHttpUtils().getMainCategoryList(simpleName,
				1, this);
	}

	private void loadSpecialStores(double longitude, double latitude) {
		// Longitude is passed before latitude, which is the reverse of the order in this method's
		// own parameter list.
		HttpUtils.getHttpUtils().getMainSpecialStoreInfo(simpleName, -1,
				longitude, latitude, this);
	}

	/**
	 * Builds the store list and attaches two scroll listeners: one is given the shared
	 * ImageLoader, and the other is given both this fragment and the list.
	 */
	private PullToRefreshRecyclerView<User> createListView() {
		final PullToRefreshRecyclerView<User> listView = new MainListView(this, activity);

		listView.getRecyclerView().setHasFixedSize(true);
		listView.getRecyclerView().addOnScrollListener(
				new ImageLoaderScrollListener(ImageLoader.getInstance(), true, true));
		listView.getRecyclerView().addOnScrollListener(
				new LoadMoreScrollListener(this, listView));

		return listView;
	}

	@Override
	public void onRefresh(RecyclerView view) {

	}

	@Override
	public void onLoadMore(RecyclerView view) {

	}

	@Override
	public void onClick(long sellerId, String sellerName, String sellerHeadImg) {
		showLoading();
		this.sellerId = sellerId;
		this.sellerName = sellerName;
		this.sellerHeadImg = sellerHeadImg;
		HttpUtils.getHttpUtils().getMainPageUserData(simpleName, sellerId,
				this);
	}

	/**
	 * The loading flag keeps requests from overlapping. It is cleared only by a successful
	 * store page, by a failed store request, or by a location change from the map.
	 */
	final void loadMainPage() {
		if (!loading) {
			loading = true;
			// Until a location arrives, both coordinates still hold -10000.
			HttpUtils.getHttpUtils().getMainPageData(-1, pageIndex,
					longitude, latitude, 2, this);
		}
	}

	/**
	 * Writes the current location only when it has a non-empty address and the cache has no
	 * address or a different address string. Example: cached "A", current "B" writes B; cached
	 * "A", current "A" writes nothing; a current location with an empty address never overwrites
	 * the cache.
	 */
	private void saveLocationCache() {
		if (locationDetails != null
				&& !StringUtils.isEmpty(locationDetails.getAddrStr())) {
			final LocationDetails cachedLocation = (LocationDetails) CacheManager
					.sharedInstance().get("main_location_cache");
			if (cachedLocation == null
					|| StringUtils.isEmpty(cachedLocation.getAddrStr())) {
				CacheManager.sharedInstance().put("main_location_cache",
						locationDetails);
			} else {
				if (locationDetails != null
						&& !cachedLocation.getAddrStr().equals(
								locationDetails.addrStr)) {

					CacheManager.sharedInstance().put("main_location_cache",
							locationDetails);
				}
			}
		}
	}

	/**
	 * Reached from handleMessage for what 1. It stops the running location search and shows the
	 * list with a retry message instead of the progress indicator.
	 */
	final void onLocationFailed() {
		LogUtils.e(tag, "定位失败");
		// The title falls back to the app name only when a toolbar configuration exists.
		if (toolbarConfig != null) {

			titleView.setText(getString(R.string.app_name));
		}
		if (locationHelper != null) {
			locationHelper.stopLocation();
		}

		progressBar.setVisibility(View.GONE);
		storeListView.setVisibility(View.VISIBLE);
		storeListView.setError("定位失败，下拉再试一次");
	}

	/**
	 * Returns false when the cached location is null or either address is empty; newLocation must
	 * not be null.
	 */
	private boolean isLocationChanged(LocationDetails cachedLocation,
			LocationDetails newLocation) {
		if (cachedLocation != null
				&& !TextUtils.isEmpty(cachedLocation.getAddrStr())
				&& !TextUtils.isEmpty(newLocation.getAddrStr())) {

			if (!newLocation.getAddrStr().equals(cachedLocation.getAddrStr())) {
				LatLng cachedLatLng = new LatLng(
						cachedLocation.getLatitude(),
						cachedLocation.getLongitude());

				LatLng newLatLng = new LatLng(
						newLocation.getLatitude(),
						newLocation.getLongitude());
				// The distance is compared against 10000 in the units DistanceCalculator returns. A new
				// address counts as a change only when it also lies farther away than that.
				if (DistanceCalculator.getInstance().calculateLineDistance(cachedLatLng,
						newLatLng) > 10000) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Creates the locator once, with a callback that wraps this fragment; later calls stop and
	 * restart the same locator. Without an activity nothing starts.
	 */
	final void startLocation() {
		if (activity != null) {
			if (locationHelper == null) {
				locationHelper = new LocationGetter(activity,
						new LocationCallback(this));
				locationHelper.getLocation();
			} else {
				locationHelper.stopLocation();
				locationHelper.getLocation();
			}
		}
	}

	/**
	 * Caches the location even when its address formats to an empty string, and in that case
	 * leaves the title text unchanged. It always resets paging, fetches special stores only if
	 * they are not loaded yet, and requests page 1. If a page is already in flight, loadMainPage
	 * does nothing, and that pending reply is then treated as page 1 because pageIndex is now 1.
	 */
	public void setAndSaveLocation(LocationDetails location)
	{
		if (location != null) {
			CacheManager.sharedInstance().put("main_location_cache", location);
			final String address = formatAddress(location);
			if (!StringUtils.isEmpty(address)) {
				cachedAddress = address;
				if (titleView != null) {
					titleView.setText(cachedAddress);
				}
			} else {
				// With no formatted address, the location icon is removed only when the title
				// string is the app name; otherwise the near-location icon is shown.
				if (cachedAddress.equals(getString(R.string.app_name))) {
					setTitleDrawable(0);
				} else {
					setTitleDrawable(R.drawable.near_loc);
				}
			}
			this.locationDetails = location;
			this.longitude = this.locationDetails.getLongitude();
			this.latitude = this.locationDetails.getLatitude();
			this.pageIndex = 1;
			if (!specialStoreLoaded) {
				loadSpecialStores(this.longitude, this.latitude);
			}
			loadMainPage();
		}
	}

	/**
	 * Only what 1 has an action, but every message is reported as handled.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// 定位失败
			onLocationFailed();
			break;
		}
		return true;
	}

	@Override
	public void onNetworkResponse(int requestCode, NetworkResponse2 apiResponse) {
		

		// Closing the loading dialog first means every reply, whether success or failure and
		// whatever its code, ends the dialog opened by onClick.
		dismissLoading();

		super.onNetworkResponse(requestCode, apiResponse);
		if (activity != null) {
			final int code = apiResponse.getCode();
			// Code 0 means success. The request codes below select which list the payload fills.
			if (code == 0) {
				switch (requestCode) {
				case 1028:
					// 特惠商家
					specialStoreList = apiResponse
							.getObjectList(MainSpecialStore.class);
					// A null list leaves the loaded flag unset, so the header stays incomplete
					// until a later reply.
					if (specialStoreList != null) {
						CacheManager.sharedInstance().put(
								"main_special_store_cache", specialStoreList);
						needsRefresh = true;
						specialStoreLoaded = true;
						if (storeListView != null && bannerLoaded
								&& categoryLoaded) {
							storeListView.notifyDataSetChanged();
							storeListView.setRefreshing(false);
						}
					}
					break;
				case 1020:
					bannerList = apiResponse
							.getObjectList(ViewFlowInfo.class);
					if (bannerList != null) {
						CacheManager.sharedInstance().put(
								"main_banner_cache", bannerList);
						needsRefresh = true;
						bannerLoaded = true;
						if (storeListView != null && categoryLoaded
								&& specialStoreLoaded) {
							storeListView.notifyDataSetChanged();
							storeListView.setRefreshing(false);
						}
					}
					break;
				case 1021:
					categoryList = apiResponse
							.getObjectList(MainCatergory.class);

					// An empty list is treated like a missing one: nothing is cached and
					// categoryLoaded stays false.
					if (categoryList != null && categoryList.size() != 0) {
						needsRefresh = true;
						categoryLoaded = true;

						MainCatergory centerCatergory = null;
						// Example: 8 categories with is_center 1 at index 5 make that entry the
						// center category and insert a blank MainCatergory at index 6, giving 9
						// entries. The blank entry is cached too.
						if (categoryList.size() > 5) {
							centerCatergory = categoryList.get(5);
						}
						if (centerCatergory != null
								&& centerCatergory.getIs_center() == 1) {
							this.centerCategory = centerCatergory;
							categoryList.add(6, new MainCatergory());
						}

						CacheManager.sharedInstance().put(
								"main_category_list_cache", categoryList);

						if (storeListView != null && bannerLoaded
								&& specialStoreLoaded) {
							storeListView.notifyDataSetChanged();
							storeListView.setRefreshing(false);
						}
					}
					break;
				case 2:
					List<User> storeList = apiResponse
							.getObjectList(User.class);
					// A null or empty result ends paging, hides progressBar and shows the list.
					if (storeList == null || storeList.size() == 0) {
						if (storeListView != null) {
							storeListView.setCanLoadMore(false);
							storeListView.setRefreshing(false);
							progressBar.setVisibility(View.GONE);
							storeListView.setVisibility(View.VISIBLE);
						}
						loading = false;
						return;
					}

					if (storeListView != null) {
						// Fewer than 2 stores is taken as the last page, but a single store is
						// still added below.
						if (storeList.size() < 2) {
							storeListView.setCanLoadMore(false);
						} else {
							storeListView.setCanLoadMore(true);
						}
						final List<User> listData = storeListView.getDatas();
						// The first page inserts a blank User at index 0 and replaces all old
						// rows. Touch is disabled until the end of this branch re-enables it.
						if (this.pageIndex == 1) {
							storeList.add(0, new User());
							storeListView.getRecyclerView().setTouchable(false);

							listData.clear();
						}

						// The row count before appending. It is 0 after a first-page clear, which
						// takes the full-refresh branch. Example: 20 rows plus 10 new ones give
						// notifyItemRangeInserted(20, 10).
						final int lastPosition = listData.size();

						listData.addAll(storeList);

						if (storeList.size() > 0 && lastPosition > 0) {
							storeListView.notifyItemRangeInserted(
									lastPosition, listData.size()
											- lastPosition);
						} else {
							storeListView.notifyDataSetChanged();
						}
						// The cached first page includes the blank User at index 0, which
						// onActivityCreated restores unchanged.
						if (pageIndex == 1 && storeList.size() > 0) {
							storeListView.setSelection(0);
							CacheManager.sharedInstance().put(
									"main_index_store_list_cache", storeList);
						}
						storeListView.setRefreshing(false);

						// pageIndex advances only on a non-empty successful page. An empty page
						// returns early after clearing loading.
						this.pageIndex++;
						this.loading = false;

						progressBar.setVisibility(View.GONE);
						storeListView.setVisibility(View.VISIBLE);

						storeListView.getRecyclerView().setTouchable(true);
					}
					break;
				}
			} else {
				// Of the failing replies, only request codes 2 and 1001 are acted on.
				switch (requestCode) {
				case 2:
					// 加载内容失败
					if (storeListView != null) {
						storeListView.setVisibility(View.VISIBLE);
						progressBar.setVisibility(View.GONE);

						storeListView.setError();
					}
					loading = false;
					break;
				case 1001:
					dismissLoading();
					// 100082 opens the store detail screen with the remembered seller fields, and
					// 100083 opens the seller account screen through static fields. Any other code
					// shows the cached message for that code as a toast.
					if (apiResponse.getCode() == 100082) {
						ActivityStoreDetail.storeFlag = 1;
						Intent intent = new Intent(activity,
								ActivityStoreDetail.class);
						intent.putExtra("seller_id", sellerId);
						intent.putExtra("seller_name", sellerName);
						intent.putExtra("seller_headImg", sellerHeadImg);
						startActivity(intent);
					} else if (apiResponse.getCode() == 100083) {
						FragmentSellerAccountDetail.userId = sellerId;
						FragmentSellerAccountDetail.pageFlag = 1;
						activity.startActivity(
								Constants.FRAGMENT_IDS.SELLER_ACCOUNT_DETAIL,
								ActivityDaDongmen.class);
					} else {

						MessageHelper.getInstance().showToast(
								activity,
								Constants.messageCache.get(apiResponse.getCode()));
					}
					break;
				}
			}
		}
	}

	/**
	 * Feeds the category grid. setCategoryData ignores null and keeps the previous list, and
	 * getCount returns 0 while the list is null.
	 */
	class CategoryAdapter extends BaseAdapter {

		private List<MainCatergory> categories;

		public CategoryAdapter(List<MainCatergory> categoryList) {
			this.categories = categoryList;
		}

		public void setCategoryData(List<MainCatergory> categoryList) {
			if (categoryList != null) {
				this.categories = categoryList;
			}
		}

		@Override
		public int getCount() {
			return categories != null ? categories.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return categories.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final CategoryItemHolder view;

			// A recycled view reuses the holder kept in its tag, so findViewById runs only for
			// newly inflated rows.
			if (convertView == null) {
				view = new CategoryItemHolder();
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.main_category_list_item, null);

				view.categoryImage = (ImageView) convertView
						.findViewById(R.id.categoryImageView);
				view.categoryText = (TextView) convertView
						.findViewById(R.id.categoryTextView);
				convertView.setTag(view);
			} else {
				view = (CategoryItemHolder) convertView.getTag();
			}
			// Each cell is resized on every bind, whether it is new or recycled.
			DensityUtils.setViewWH_AbsListView(activity, convertView,
					1.0416666f, 4, 0);

			MainCatergory catergory = categories.get(position);
			if (!TextUtils.isEmpty(catergory.getImgUrl())) {
				ImageLoader.getInstance().displayImage(catergory.getImgUrl(),
						view.categoryImage, imageOptions);
			} else {
				ImageLoader.getInstance().displayImage(
						"drawable://2130838081",
						view.categoryImage, ImageUtils
								.getRoundCornerImageOptions(10));
			}
			view.categoryText.setText(catergory.getName());

			// Binding the row with this literal name also sets global state. A skip method that
			// splits on "<<<" into exactly two parts, the first being "haitao", stores the second
			// part in SkipConfig. Example: "haitao<<<x" stores "x"; "haitao" alone stores nothing.
			if(!TextUtils.isEmpty(catergory.getName()) && catergory.getName().equals("惠民海淘") && !TextUtils.isEmpty(catergory.getSkipMethod())){
				String[] str = catergory.getSkipMethod().split("<<<");
				if(str.length == 2 && str[0].equals("haitao")){
					SkipConfig.haitaoSkipParam = str[1];
				}
			}
			return convertView;
		}

	}

	/**
	 * Kept in each grid cell's tag, so a recycled cell reuses its looked-up views.
	 */
	class CategoryItemHolder {
		ImageView categoryImage;
		TextView categoryText;
	}

	/**
	 * The title opens the map screen for result 3 and passes the current location in the config,
	 * or null when none is known. The right menu opens search with the current coordinates, handed
	 * over through static fields, unless a page is loading.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.middleTitleContainer:
			Intent intent = new Intent(activity, ActivityMap.class);
			intent.putExtra(
					"baiduMapConfig",
					this.locationDetails != null ? new FragmentMap.BaiduMapConfig(true,
							true, false, false, this.locationDetails, null,
							true) : new FragmentMap.BaiduMapConfig(true, true, false, false,
							null, null, true));
			if (activity != null) {
				activity.startActivityForResult(this,
						Constants.FRAGMENT_IDS.BAIDU_MAP_VIEW, intent,
						3);
			}
			break;
		case R.id.toolbarRightMenuContainer:
			if (!loading) {

				FragmentMainSearch.latitude = latitude;
				FragmentMainSearch.longitude = longitude;

				activity.startActivity(Constants.FRAGMENT_IDS.MAIN_SEARCH,
						ActivityMainSearch.class);
			}
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a confirmed result for request 3, the map screen, is handled; a cancelled pick
		// changes nothing.
		if(resultCode == Activity.RESULT_OK){
			switch(requestCode){
				case 3:
					if(data == null){
						MessageHelper.getInstance().showDialog(activity,"位置信息获取失败");
					}else {

						final LocationDetails location = (LocationDetails) data.getSerializableExtra("locationResult");

						// A location with an invalid latitude is rejected with a dialog, and none
						// of the state below changes.
						if (location != null
								&& LocationGetter.isValidateLatitude(location.latitude)) {
							boolean needsQuery = false;

							String oldAddress = cachedAddress;
							String newAddress = formatAddress(location);

							if (newAddress == null) {
								newAddress = "";
							}
							if (oldAddress == null) {
								oldAddress = "";
							}
							// Only a change in address text triggers a reload. Example: old "Road
							// 5 " and new "Road 5" match after the trim, so coordinates and cache
							// are updated but no page is requested.
							if (!newAddress.equals(oldAddress.trim())) {
								needsQuery = true;
							}

							cachedAddress = formatAddress(location);
							if (toolbarConfig != null	) {
								toolbarConfig.title = cachedAddress;
								setToolbar();
							}

							this.latitude = location.getLatitude();
							this.longitude = location.getLongitude();

							CacheManager.sharedInstance().put(
									"main_location_cache", location);
							this.locationDetails = location;
							// The reset clears loading so that loadMainPage cannot be blocked by
							// an older request. It marks banner and category as loaded so that
							// only the new special-store reply is awaited before the header
							// redraws.
							if (needsQuery && storeListView != null
									&& storeListView.getDatas() != null) {

								storeListView.setVisibility(View.GONE);
								progressBar.setVisibility(View.VISIBLE);

								this.pageIndex = 1;
								this.loading = false;

								needsRefresh = true;
								bannerLoaded = true;
								categoryLoaded = true;
								specialStoreLoaded = false;

								loadSpecialStores(this.longitude,
										this.latitude);

								loadMainPage();

							}
						} else {
							MessageHelper.getInstance().showDialog(activity,
									"位置信息获取失败");
						}
					}
					break;
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		loginUser = getLoginUser();
		initAliyunOSS();
		RongCloudUtils.getRongCloudUtils().setUserInfoProvider(loginUser.getUser());
		// The toolbar is set up only while the fragment is visible; the title falls back to the
		// app name while no address is known.
		if (isHidden() == false && toolbarConfig != null)
		{
			toolbarConfig.navigationVisible = false;
			titleView
					.setText(StringUtils.isEmpty(cachedAddress) ? getString(R.string.app_name) : cachedAddress);
			setTitleDrawable(R.drawable.near_loc);
			toolbarConfig.menuVisible = true;
			toolbarConfig.menuResId = R.menu.menu_fragment_person_account_detail;
		}
		setToolbar();
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		item.getItemId();
		return super.onMenuItemClick(item);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {

		// pageIndex 1 means no fresh page has arrived since the last reset, so any rows shown are
		// cached or partial and are redrawn in full.
		if (hidden == false) {

			if (storeListView != null && pageIndex == 1) {
				storeListView.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * An iconRes of 0 clears the left drawable. Otherwise the drawable's bounds are set to its
	 * minimum size, because setCompoundDrawables draws with the bounds it is given.
	 */
	private void setTitleDrawable(int iconRes) {
		Drawable drawable = null;
		if (iconRes != 0) {
			drawable = getResources().getDrawable(iconRes);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			titleView.setCompoundDrawables(drawable, null, null, null);
		} else {
			titleView.setCompoundDrawables(null, null, null, null);
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onDestroy() {
		// The location is saved before the fragment is torn down; the locator is stopped with true
		// afterwards.
		saveLocationCache();
		LogUtils.e(tag, "保存用户信息： onDestroy()");
		super.onDestroy();

		if(null != locationHelper) {
			locationHelper.stopLocation(true);
		}

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The location is saved here as well as in onDestroy.
		saveLocationCache();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Strips the province, city and district prefix from the full address by its length. Example:
	 * province "P", city "C", district "D" and address "PCD Road 5" give "Road 5". A null address,
	 * or one shorter than the prefix, throws inside the try and yields "".
	 */
	private String formatAddress(LocationDetails location) {
		if (location == null) {
			return "";
		}
		String addrStr = "";
		addrStr = location.getAddrStr();
		String province = location.getProvince();
		String city = location.getCity();
		String district = location.getDistrict();
		try {
			addrStr = addrStr.substring(
					(province + city + district).length()).trim();
		} catch (Exception e) {
			addrStr = "";
		}
		return addrStr;
	}

	/**
	 * Back always goes home and reports the press as consumed.
	 */
	@Override
	public boolean onBackPressed() {
		goHome();
		return true;
	}

	/**
	 * Type 5 opens search with the current coordinates; type 4 opens messages for a logged-in user
	 * and otherwise shows the login dialog. Both are ignored while a page is loading.
	 */
	@Override
	public void onAction(int type, String text) {
		switch (type) {
		case 5:
			if (!loading) {
				FragmentMainSearch.latitude = latitude;
				FragmentMainSearch.longitude = longitude;

				activity.startActivity(Constants.FRAGMENT_IDS.MAIN_SEARCH,
						ActivityMainSearch.class);
			}
			break;
		case 4:
			if (!loading) {
				if (ActivityMain.isUserLogin()) {
					activity.startActivity(Constants.FRAGMENT_IDS.MAIN_MESSAGE,
							ActivityDaDongmen.class);
				} else {
					ActivityMain.showLoginDialog(activity, "");
				}

			}
			break;
		}
	}

	/**
	 * Looks up the header's views (banner, category grid with its center image, and the cuxiao
	 * section with their progress bars) once per holder.
	 */
	class CategoryHeaderHolder extends RecyclerView.ViewHolder
	{
		ProgressBar viewFlowProgress;
		View viewFlowContainer;
		ImageCycleView viewFlowView;
		AutoSizeGridView categoryGrid;
		RelativeLayout categoryGridContainer;
		RelativeLayout categoryGridCenterContainer;
		ProgressBar categoryGridProgress;
		CategoryAdapter categoryAdapter;
		LoadImageView categoryGridCenterImage;
		ProgressBar cuxiaoProgress;
		LinearLayout cuxiaoContainer;

		public CategoryHeaderHolder(View itemView)
		{
			super(itemView);
			viewFlowContainer = itemView
					.findViewById(R.id.viewFlowContainer);
			viewFlowProgress = (ProgressBar) itemView
					.findViewById(R.id.viewFlowProgressBar);
			viewFlowView = (ImageCycleView) itemView
					.findViewById(R.id.viewFlowView);
			categoryGridContainer = (RelativeLayout) itemView
					.findViewById(R.id.categoryGridViewContainer);
			categoryGridProgress = (ProgressBar) itemView
					.findViewById(R.id.categoryGridViewProgressBar);
			categoryGrid = (AutoSizeGridView) itemView
					.findViewById(R.id.categoryGridView);
			categoryGridCenterContainer = (RelativeLayout) itemView
					.findViewById(R.id.categoryGridCenter);
			categoryGridCenterImage = (LoadImageView) itemView
					.findViewById(R.id.categoryGridCenterImage);
			cuxiaoProgress = (ProgressBar) itemView.findViewById(R.id.cuxiaoProgressBar);
			cuxiaoContainer = (LinearLayout) itemView.findViewById(R.id.cuxiaoContainer);
		}
	}



	/**
	 * Static, so it holds no reference to the fragment; its constructor binds every row view once.
	 */
	public static class StoreItemHolder extends BaseViewHolder
	{
		View itemContainer;
		LoadImageView headImage;
		TextView nicknameText;
		RatingBar ratingBar;
		TextView distanceText;
		LoadImageView distanceImage;

		// 优惠券明细

		View storeCouponDetails;
		View favorableCouponContainer;
		TextView favorableCouponText;
		View discountCouponContainer;
		TextView discountCouponText;
		View freeCouponContainer;
		TextView freeCouponText;
		View giftCouponContainer;
		TextView giftCouponText;
		LoadImageView expandArrow;

		View storeCouponDetailsList;
		View storeCouponIcon;
		TextView favorableCouponIcon;
		TextView discountCouponIcon;
		TextView freeCouponIcon;
		TextView giftCouponIcon;

		// 行业
		TextView industryText;

		public StoreItemHolder(View itemView)
		{
			super(itemView);
			bindViews(itemView);
		}

		private void bindViews(View itemView)
		{
			itemContainer = itemView
					.findViewById(R.id.mainItemContainer);
			headImage = (LoadImageView) itemView
					.findViewById(R.id.headImageView);
			nicknameText = (TextView) itemView.findViewById(R.id.nicknameView);
			ratingBar = (RatingBar) itemView.findViewById(R.id.ratingBar);
			distanceText = (TextView) itemView
					.findViewById(R.id.distanceView);
			distanceImage = (LoadImageView) itemView
					.findViewById(R.id.distanceImageView);
			storeCouponDetails = itemView
					.findViewById(R.id.ll_storeCouponDetails);
			favorableCouponContainer = itemView
					.findViewById(R.id.favorableCouponDesContainer);
			favorableCouponText = (TextView) itemView
					.findViewById(R.id.favorableCouponDesTextView);
			discountCouponContainer = itemView
					.findViewById(R.id.discountCouponDesContainer);
			discountCouponText = (TextView) itemView
					.findViewById(R.id.discountCouponDesTextView);
			freeCouponContainer = itemView
					.findViewById(R.id.freeCouponDesContainer);
			freeCouponText = (TextView) itemView
					.findViewById(R.id.freeCouponDesTextView);
			giftCouponContainer = itemView
					.findViewById(R.id.giftCouponDesContainer);
			giftCouponText = (TextView) itemView
					.findViewById(R.id.giftCouponDesTextView);
			expandArrow = (LoadImageView) itemView
					.findViewById(R.id.iv_expandableArrow);

			storeCouponDetailsList = itemView
					.findViewById(R.id.ll_storeCouponDetailsList);

			storeCouponIcon = itemView
					.findViewById(R.id.ll_storeCouponIcon);

			favorableCouponIcon = (TextView) itemView
					.findViewById(R.id.tv_favorableCouponDesIcon);
			discountCouponIcon = (TextView) itemView
					.findViewById(R.id.tv_discountCouponDesIcon);
			freeCouponIcon = (TextView) itemView
					.findViewById(R.id.tv_freeCouponDesIcon);
			giftCouponIcon = (TextView) itemView
					.findViewById(R.id.tv_giftCouponDesIcon);

			industryText = (TextView) itemView
					.findViewById(R.id.tv_industry);
		}
	}


}
