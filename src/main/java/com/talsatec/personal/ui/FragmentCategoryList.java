/*
 * Lists the shops of one parent category, with a keyword search box and two dropdown filters: a
 * subcategory list and a sort order list. onActivityCreated builds the views, requests the
 * subcategory list and asks for the first page of shops. Every later change (picking a filter,
 * searching, clearing, pull to refresh, load more) resets or keeps pageIndex and then calls
 * requestStoreSearch, which builds the query from the shared selection fields. onRequestSuccess
 * either replaces or appends the returned page depending on pageIndex, then increments it. A
 * single popup and adapter serve both filters and read filterType to decide which list they show.
 * Tapping a shop requests that user's data, and onNetworkResponse opens one of two detail screens
 * depending on the response code.
 */
package com.talsatec.personal.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talsatec.personal.Application;
import com.talsatec.personal.R;
import com.talsatec.personal.adapter.MainAdapter;
import com.talsatec.personal.api.HttpRequester;
import com.talsatec.personal.api.result.HttpUtils;
import com.talsatec.personal.api.result.NetworkResponse2;
import com.talsatec.personal.constant.Constants;
import com.talsatec.personal.model.User;
import com.talsatec.personal.model.request.ReqMainSearchStoreObj;
import com.talsatec.personal.model.request.ReqSearchStoreTypeObj;
import com.talsatec.personal.model.response.ResFirstCategoryObj;
import com.talsatec.personal.model.response.ResMainSearchCatetoryObj;
import com.talsatec.personal.model.response.ResMainSearchStoreObj;
import com.talsatec.personal.model.response.ResObj;
import com.talsatec.personal.opt.ui.activity.ActivityStoreDetail;
import com.talsatec.personal.ui.customeview.LoadImageView;
import com.talsatec.personal.ui.customeview.PullToRefreshRecyclerView;
import com.talsatec.personal.ui.customeview.SearchView;
import com.talsatec.personal.ui.customeview.purse.ActionPopupMenu;
import com.talsatec.personal.ui.listener.ImageLoaderScrollListener;
import com.talsatec.personal.util.MessageHelper;
import com.talsatec.personal.util.StringUtils;
import com.talsatec.personal.util.ViewAnimations;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FragmentCategoryList extends FragmentBase implements MainAdapter.StoreClickListener, PullToRefreshRecyclerView.LoadMoreListener, SearchView.ActionListener {
	
	/**
	 * Sent as the parent category with the types request, and with the shop search whenever no
	 * subcategory is chosen; nothing in this class assigns it.
	 */
	public static long typeId; // 分类ID
	/**
	 * lon and lat go into every search as text, so -10000 is sent unless other code assigns them.
	 */
	public static double lon = -10000;
	public static double lat = -10000;
	
	/**
	 * Cached in each row view's tag, so a recycled row skips the view lookups.
	 */
	class FilterTypeViewHolder {
		@BindView(R.id.nameTextView)
		TextView nameTextView;
		
		@BindView(R.id.selectImageView)
		LoadImageView selectImageView;
		
		FilterTypeViewHolder(View view){
			ButterKnife.bind(this, view);
		}
	}
	
	/**
	 * Row count and items follow filterType (1 for categoryList, 2 for distanceList). Because one
	 * adapter serves both filters, filterType must be set before the popup is shown or refreshed.
	 * Any other value, or a null list, gives zero rows.
	 */
	class FilterTypeAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			int count = 0;
			switch (filterType) {
				case 1:
					if( categoryList != null ){
						count = categoryList.size();
					}
					break;
				
				case 2:
					if( distanceList != null ){
						count = distanceList.size();
					}
					break;
			}
			return count;
		}
		
		@Override
		public Object getItem(int position) {
			// Returns null when the chosen list is null or filterType is neither 1 nor 2.
			ResFirstCategoryObj obj = null;
			switch (filterType) {
				case 1:
					if( categoryList != null ){
						obj = categoryList.get(position);
					}
					break;
				
				case 2:
					if( distanceList != null ){
						obj = distanceList.get(position);
					}
					break;
			}
			return obj;
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			
			FilterTypeViewHolder holder;
			// A null view means a new row must be inflated and given a holder; otherwise the
			// holder stored in the tag is reused.
			if( view == null ) {
				view = LayoutInflater.from(activity).inflate(R.layout.main_search_filter_list_item, null);
				holder = new FilterTypeViewHolder(view);
				view.setTag(holder);
			} else {
				holder = (FilterTypeViewHolder)view.getTag();
			}
			
			// The marker is hidden first because rows are recycled; without this, a reused row
			// would keep the previous row's marker.
			holder.selectImageView.setVisibility(View.GONE);
			
			switch (filterType) {
				case 1:
					// Dereferencing the list directly is only reached when getCount returned a
					// nonzero count, which requires the list to be non-null.
					holder.nameTextView.setText(categoryList.get(position).getName());
					if( categoryList.get(position).isSelected() ){
						holder.selectImageView.setVisibility(View.VISIBLE);
					}
					break;
				
				case 2:
					holder.nameTextView.setText(distanceList.get(position).getName());
					if( distanceList.get(position).isSelected() ){
						holder.selectImageView.setVisibility(View.VISIBLE);
					}
					break;
			}
			return view;
		}
	}
	
	private TextView leftFilterText;
	private TextView rightFilterText;
	
	private SearchView searchView;
	private View filterContainer;
	private ActionPopupMenu filterPopup;
	
	private View noneSearchResultContainer;
	private TextView noneSearchResultText;
	private LinearLayout searchResultContainer;
	
	private HttpRequester requester;
	// list
	private PullToRefreshRecyclerView resultList;
	/**
	 * Filled from the getShopTypes reply, with the selectedCategory "all" entry inserted at index
	 * 0.
	 */
	private List<ResFirstCategoryObj> categoryList;
	/**
	 * Three fixed sort options with dmIds 1 to 3; the chosen dmId is sent as sortType.
	 */
	private List<ResFirstCategoryObj> distanceList;
	/**
	 * The entry whose selected flag is true. dmId -2 means no subcategory, and null after a clear
	 * means the same to requestStoreSearch.
	 */
	private ResFirstCategoryObj selectedCategory;
	private ResFirstCategoryObj selectedDistance;
	/**
	 * The next page to request. It is reset to 1 before any fresh search and incremented only
	 * after a successful search reply, including an empty one.
	 */
	private int pageIndex = 1;
	/**
	 * Keeps onLoadMore from sending a second request while one is outstanding. It is cleared on
	 * both success and failure of the search reply.
	 */
	private boolean loadingMore;
	private String keyword;
	
	// 进入店铺详情时用到的属性
	private String sellerName;
	/**
	 * The seller fields are kept between a shop tap and the user data reply, which needs them to
	 * build the detail screen.
	 */
	private String sellerHeadImg;
	private long sellerId;
	
	/**
	 * Chooses which list the shared popup adapter and item click handler use.
	 */
	private int filterType = 1; // 1-分类, 2-距离
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		return fragmentView = inflater.inflate(R.layout.fragment_catetory_list, container, false);
	}
	
	@Override
	public void onActivityCreated(@Nullable Bundle bundle) {
		super.onActivityCreated(bundle);
		
		// Must exist before the types request and the first search below, which both go through
		// it.
		requester = new HttpRequester(this);
		((TextView)fragmentView.findViewById(R.id.toolbarNavigation)).setOnClickListener(this);
		
		// 搜索控件
		searchView = (SearchView)fragmentView.findViewById(R.id.mySearchView);
		searchView.setMySearchViewEditBG(R.drawable.category_list_search_bg);
		searchView.setDoneBtnVisibility(View.GONE);
		searchView.setSearchBtnVisibility(View.VISIBLE);
		searchView.setSearchBtnText("搜索");
		searchView.setEditViewGravity(Gravity.CENTER | Gravity.LEFT);
		searchView.setSearchHint("请输入商家名称");
		searchView.setEditTextSize(14);
		searchView.setOnSearchViewActionListener(this);
		
		// 筛选容器
		filterContainer = fragmentView.findViewById(R.id.filterContainer);
		fragmentView.findViewById(R.id.leftFilterContainer).setOnClickListener(this);
		this.leftFilterText = (TextView)fragmentView.findViewById(R.id.leftFilterTextView);
		fragmentView.findViewById(R.id.rightFilterContainer).setOnClickListener(this);
		this.rightFilterText = (TextView)fragmentView.findViewById(R.id.rightFilterTextView);
		
		// 搜索结果为空
		noneSearchResultContainer = fragmentView.findViewById(R.id.noneSearchResultContainer);
		noneSearchResultText = (TextView)fragmentView.findViewById(R.id.noneSearchResultView);
		noneSearchResultContainer.setVisibility(View.GONE);
		
		// 结果列表容器
		searchResultContainer = (LinearLayout)fragmentView.findViewById(R.id.searchResultContainer);
		searchResultContainer.setVisibility(View.GONE);
		// 结果列表
		ViewAnimations.afterLoadingAnim(fragmentView.findViewById(R.id.mainSearchContainer));
		// Has to run after searchResultContainer is found, because it adds the list view into that
		// container.
		initResultList();
		resultList.setVisibility(View.VISIBLE);
		
		// 获取店铺类型(分类)
		selectedCategory = new ResFirstCategoryObj(-2, true, "全部分类");
		// The -2 "all" entry created just above becomes index 0 of categoryList when this reply
		// arrives.
		requester.GET("v1.1/search/getShopTypes", new ReqSearchStoreTypeObj(typeId + ""));
		
		// 设置选中离我最近
		selectedDistance = new ResFirstCategoryObj(1, true, "离我最近");
		// The first option is created already selected, so the first search sorts by dmId 1.
		distanceList = new ArrayList<>();
		distanceList.add(selectedDistance);
		distanceList.add(new ResFirstCategoryObj(2, "评分最高"));
		distanceList.add(new ResFirstCategoryObj(3, "人气最高"));
		
		// Runs without waiting for the types reply. Since selectedCategory is already the -2
		// entry, this search uses typeId at level 1.
		requestStoreSearch();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		if( !isHidden() ){
			setToolbar();
		}
	}
	
	private void initResultList() {
		DisplayImageOptions imgOpt = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
		// This fragment is passed in as the store click listener, so a tapped shop row calls
		// onClickStoreListener.
		MainAdapter adapter = new MainAdapter(activity, imgOpt, null, null, null, null, FragmentCategoryList.this, false);
		resultList = new PullToRefreshRecyclerView<>(activity);
		resultList.setAdapter(adapter);
		resultList.setPullLoadMoreListener(this);
		resultList.getRecyclerView().addOnScrollListener(
				new ImageLoaderScrollListener(ImageLoader.getInstance(), true, true));
		resultList.getRecyclerView().setHasFixedSize(true);
		
		searchResultContainer.addView(resultList);
	}
	
	@Override
	public void setToolbar() {
		if( !isHidden() ) {
			// The toolbar menu is hidden only while the fragment is visible, then the base class
			// applies the config.
			if( toolbarConfig != null ){
				toolbarConfig.menuVisible = false;
			}
		}
		super.setToolbar();
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
			case R.id.toolbarNavigation:
				super.onClick(v);
				break;
			
			case R.id.leftFilterContainer:
				// 筛选: 分类
				filterType = 1;
				// filterType is set before the check so the shared adapter shows the matching
				// list. An empty categoryList means the types reply failed or has not arrived yet.
				if( categoryList == null || categoryList.isEmpty() ){
					MessageHelper.getInstance().showToast(activity, "店铺分类加载失败, 请重新进入页面");
				} else {
					toggleFilterPopup();
				}
				break;
			
			case R.id.rightFilterContainer:
				// 筛选: 距离
				filterType = 2;
				if( distanceList == null || distanceList.isEmpty() ){
					MessageHelper.getInstance().showToast(activity, "距离条件加载失败, 请重新进入页面");
				} else {
					toggleFilterPopup();
				}
				break;
		}
	}
	
	/**
	 * Builds the popup once and reuses it for both filters, switching its rows through filterType.
	 * Showing it dims the window to 0.7, and the dismiss listener restores 1, so every way of
	 * closing it undoes the dim.
	 */
	private void toggleFilterPopup(){
		if( filterPopup == null ){
			filterPopup = new ActionPopupMenu(getContext());
			filterPopup.setWidth(Application.instance.getScreentSize().getWidth());
			filterPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
			filterPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			filterPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			filterPopup.setBackgroundDrawable(this.getResources().getDrawable(R.color.white));
			filterPopup.setListViewDividerColor(Color.parseColor("#eeeeee"));
			filterPopup.setListViewDividerHeight(1);
			
			final FilterTypeAdapter adapter = new FilterTypeAdapter();
			filterPopup.setAdapter(adapter);
			filterPopup.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener(){  
				@Override  
				public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
					// pageIndex is reset before the duplicate check. Picking the already selected
					// item returns early without searching, and the popup stays open.
					pageIndex = 1;
					switch (filterType) {
						case 1:
							if( selectedCategory != null ){
								// Selection is matched by dmId. The old entry's flag is cleared
								// before the new one is set, so only one row shows the marker.
								if (selectedCategory.getDmId() == categoryList.get(position).getDmId() ) {
									return;
								}
								selectedCategory.setSelected(false);
							}
							categoryList.get(position).setSelected(true);
							selectedCategory = categoryList.get(position);
							// 第0条是全部类型
							if( position == 0 ){
								// Index 0 is always the inserted "all" entry, so its label is
								// fixed rather than read from the object.
								leftFilterText.setText("全部分类");
							} else {
								leftFilterText.setText(selectedCategory.getName());
							}
							break;
						
						case 2:
							if( selectedDistance != null ){
								if (selectedDistance.getDmId() == distanceList.get(position).getDmId() ) {
									return;
								}
								selectedDistance.setSelected(false);
							}
							distanceList.get(position).setSelected(true);
							selectedDistance = distanceList.get(position);
							rightFilterText.setText(selectedDistance.getName());
							break;
					}
					// The search is sent first, then the markers are redrawn from the new flags,
					// then the popup closes.
					requestStoreSearch();
					adapter.notifyDataSetChanged();
					filterPopup.dismiss();
				}  
			});
			
			filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					backgroundAlpha(1f);
				}
			});
		}
		
		if( !filterPopup.isShowing() ){
			filterPopup.showAsDropDown(filterContainer);
			backgroundAlpha(0.7f);
		} else {
			filterPopup.dismiss();
		}
	}
	
	/**
	 * Changes the alpha of the whole activity window, not just the fragment view.
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = bgAlpha; //0.0-1.0
		activity.getWindow().setAttributes(lp);
	}
	
	/**
	 * Picks the query from the current selections. For example, a subcategory with dmId 5 sends
	 * typeId "5" at level "2", while a null or -2 selection sends the parent typeId at level "1".
	 * sortType is left unset when selectedDistance is null, which is the state after a clear.
	 */
	private void requestStoreSearch(){
		// Matched by dismissLoading at the top of onRequestSuccess and onNetworkResponse.
		showLoading();
		ReqMainSearchStoreObj obj = new ReqMainSearchStoreObj();
		if( selectedCategory != null && selectedCategory.getDmId() != -2 ){
			obj.setTypeId(selectedCategory.getDmId() + "");
			obj.setTypeLevel("2");
		} else {
			obj.setTypeId(typeId + "");
			obj.setTypeLevel("1");
		}
		obj.setLon(lon + "");
		obj.setLat(lat + "");
		obj.setQs(keyword);
		if( selectedDistance != null ){
			obj.setSortType(selectedDistance.getDmId()+"");
		}
		obj.setPageIndex(pageIndex + "");
		requester.GET("v1.1/search/searchUserShops", obj);
	}
	
	@Override
	public void onAction(int actionType, String value) {
		switch (actionType){
			case 1:
				if( !StringUtils.isEmpty(value) ){
					keyword = value;
					pageIndex = 1;
					requestStoreSearch();
				}
				break;
			
			case 2:
				// 清除按钮会报两次 0x02, 第二次时已无可清除的条件, 不再搜索
				boolean searchNeeded = keyword != null || selectedCategory != null || selectedDistance != null;
				// 1. 隐藏搜索结果
				noneSearchResultContainer.setVisibility(View.GONE);
				// 2. 将分类与距离恢复默认
				if( selectedCategory != null ){
					selectedCategory.setSelected(false);
				}
				if( selectedDistance != null ){
					selectedDistance.setSelected(false);
				}
				if( filterPopup != null ){
					filterPopup.getAdapter().notifyDataSetChanged();
				}
				// With both selections null, the next search uses the parent typeId at level 1
				// with no sortType, and the old entries no longer show a marker.
				selectedCategory = null;
				selectedDistance = null;
				// 3. 标题恢复
				leftFilterText.setText("全部分类");
				rightFilterText.setText("距离最近");
				// 4. 清空关键字并重新搜索
				if (searchNeeded) {
					keyword = null;
					pageIndex = 1;
					requestStoreSearch();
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
		// 获取用户详情信息
		HttpUtils.getHttpUtils().getMainPageUserData(simpleName, sellerId, this);
	}
	
	@Override
	public void onRefreshing() {
		// loadingMore is set so that a load more triggered during the refresh is ignored until the
		// reply arrives.
		pageIndex = 1;
		loadingMore = true;
		requestStoreSearch();
	}
	
	@Override
	public void onLoadMore() {
		if( !loadingMore ) {
			loadingMore = true;
			requestStoreSearch();
		}
	}
	
	@Override
	public void onRequestSuccess(String url, ResObj resObj, boolean flag) {
		dismissLoading();
		super.onRequestSuccess(url, resObj, flag);
		
		// A nonzero code is only acted on for shop searches; a failed types request leaves
		// categoryList null.
		if( resObj.getCode() == 0 ){
			switch (url){
				case "v1.1/search/getShopTypes" :
					if( resObj.getData() instanceof ResMainSearchCatetoryObj){
						categoryList = ((ResMainSearchCatetoryObj)resObj.getData()).getList();
						if( categoryList == null ){
							categoryList = new ArrayList<>();
						}
						// The same selectedCategory object is inserted rather than a copy, so its
						// selected flag shows the marker in the popup.
						categoryList.add(0, selectedCategory);
					}
					break;
				
				case "v1.1/search/searchUserShops" :
					if( resObj.getData() instanceof ResMainSearchStoreObj ){
						List<User> resultList = ((ResMainSearchStoreObj)resObj.getData()).getList();
						noneSearchResultContainer.setVisibility(View.GONE);
						// An empty or missing page means page 1 found nothing, or a later page is
						// past the end.
						if( resultList == null || resultList.size() == 0 ){
							// 最后一页, 提示
							if( pageIndex == 1 ) {
								// 搜索结果为空
								noneSearchResultContainer.setVisibility(View.VISIBLE);
								// The keyword is shown in quotes only when it is non-empty;
								// otherwise the text from an earlier search stays.
								if( !TextUtils.isEmpty(keyword) ){
									noneSearchResultText.setText("“"+keyword+"”");
								}
								searchResultContainer.setVisibility(View.GONE);
							} else {
								// A later page came back empty, so load more is turned off and the
								// list keeps the rows it has.
								this.resultList.setCanLoadMore(false);
								this.resultList.setRefreshing(false);
							}
						} else {
							searchView.setSearchBtnVisibility(View.VISIBLE);
							searchView.setSwitchBtnVisibility(View.GONE);
							searchResultContainer.setVisibility(View.VISIBLE);
							// 小于2条, 隐藏加载更多
							if( resultList.size() < 2 ){
								// A page with fewer than 2 rows, for example a single row, is
								// taken as the last one and turns load more off.
								this.resultList.setCanLoadMore(false);
							} else {
								this.resultList.setCanLoadMore(true);
							}
							
							// Page 1 replaces the list's contents, while later pages are appended.
							if (pageIndex == 1) {
								this.resultList.clearDatas();
							}
							
							// start is the row count before appending. For example, 20 existing
							// rows plus 10 new ones gives notifyItemRangeInserted(20, 10); after a
							// page 1 clear, start is 0 and the whole list is refreshed instead.
							int start = this.resultList.getDatas().size();
							this.resultList.setDatasAddAll(resultList);
							if( (resultList.size() > 0) && (start > 0) ){
								this.resultList.notifyItemRangeInserted(start, this.resultList.getDatas().size() - start);
							} else {
								this.resultList.notifyDataSetChanged();
							}
						}
						this.resultList.setRefreshing(false);
						loadingMore = false;
						// Incremented even after an empty page; the next fresh search resets it to
						// 1.
						pageIndex ++;
						searchView.setSearchBtnEnabled(true);
					}
					break;
			}
		} else {
			switch (url){
				case "v1.1/search/searchUserShops" :
					// pageIndex is left unchanged on failure, so the next load more asks for the
					// same page again.
					loadingMore = false;
					searchView.setSearchBtnEnabled(true);
					resultList.setError();
					break;
			}
		}
	}
	
	@Override
	public void onNetworkResponse(int method, NetworkResponse2 response) {
		dismissLoading();
		super.onNetworkResponse(method, response);
		switch (response.getCode()){
			case 0:
				
				break;
			
			default:
				switch (method) {
					case 1001:
						dismissLoading();
						switch (response.getCode()) {
							// This code opens the shop detail activity, passing the stored seller
							// id, name and head image as extras.
							case 100082:
								// 进入店铺详情页
								ActivityStoreDetail.storeFlag = 1;
								Intent intent = new Intent(activity, ActivityStoreDetail.class);
								intent.putExtra("seller_id", sellerId);
								intent.putExtra("seller_name", sellerName);
								intent.putExtra("seller_headImg", sellerHeadImg);
								startActivity(intent);
								break;
							
							// This code opens the account detail screen, whose input is set
							// through its static fields before it starts.
							case 100083:
								// 进入账户详情
								FragmentSellerAccountDetail.userId = sellerId;
								FragmentSellerAccountDetail.title = sellerName;
								FragmentSellerAccountDetail.pageFlag = 1;
								activity.startActivity(Constants.FRAGMENT_IDS.SELLER_ACCOUNT_DETAIL, ActivityDaDongmen.class);
								break;
							
							default:
								MessageHelper.getInstance().showToast(activity, R.string.get_main_page_user_data_fail);
								break;
						}
						break;
					
					default:
						// For any other method, the toast text is looked up in Constants.messages
						// by the response code.
						MessageHelper.getInstance().showToast(activity, Constants.messages.get(response.getCode()));
						break;
				}
				break;
		}
	}
}
