/*
 * Runs the supermarket product search screen. It shows hot keywords, first from cache and then
 * from the server, alongside a local history list. A paged keyword search, carrying the cached
 * location, is sent when the title button, a history entry or a hot keyword is tapped. Replies
 * come back through onRequestSuccess or onRequestError, which tell the hot-list, search and
 * goods-detail calls apart by URL. The callers of search set pageIndex and isRefreshing, and these
 * decide whether the reply replaces or extends resultList. Tapping a result fetches a cczx id,
 * then the goods detail, and then either opens a spec popup or adds the item straight to the cart.
 */
package com.talsatec.personal.supermaket.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshView.XRefreshViewListener;
import com.talsatec.personal.R;
import com.talsatec.personal.api.ServerConfig;
import com.talsatec.personal.activity.ActivityBaseCompat;
import com.talsatec.personal.cache.CacheManager;
import com.talsatec.personal.api.HttpRequester;
import com.talsatec.personal.utils.CartManager;
import com.talsatec.personal.util.MessageHelper;
import com.talsatec.personal.model.LocationDetails;
import com.talsatec.personal.model.response.ResObj;
import com.talsatec.personal.supermaket.model.CczxidBean;
import com.talsatec.personal.supermaket.model.HotSearchBean;
import com.talsatec.personal.supermaket.model.ListBean;
import com.talsatec.personal.supermaket.model.ProductBean;
import com.talsatec.personal.supermaket.model.ProductDetailBean;
import com.talsatec.personal.supermaket.model.SubCartBean;
import com.talsatec.personal.supermaket.ui.adapter.BaseListAdapter;
import com.talsatec.personal.supermaket.ui.adapter.ProductResultAdapter;
import com.talsatec.personal.adapter.common.ViewHolder;
import com.talsatec.personal.supermaket.ui.view.LoadingView;
import com.talsatec.personal.supermaket.util.H5DataUtil;
import com.talsatec.personal.supermaket.util.MyHashMap;
import com.talsatec.personal.supermaket.util.SuperMarketUiUtil;
import com.talsatec.personal.ui.customeview.AbsToolbar;
import com.talsatec.personal.wigdet.AutoSizeGridView;
import com.talsatec.personal.wigdet.AutoSizeListView;
import com.talsatec.personal.wigdet.TitleView;

import java.util.ArrayList;
import java.util.List;

/**
 *@ClassName ActivitySMSearch 
 *@Description 超市商品搜索界面
 */

public class ActivitySMSearch extends ActivityBaseCompat
{
	/**
	 * Returns null; the title bar on this screen is the TitleView that initTitleBar sets up.
	 */
	@Override
	public AbsToolbar toolbar()
	{
		return null;
	}

	/**
	 * Spec-choice popup, also handed to the result adapter; the listener set in initViews adds
	 * productDetail to the cart with the count chosen in it.
	 */
	LoadingView specPopup;
	private TitleView titleView;
	/**
	 * Holds the history and hot-search panels; it is hidden while results or the empty hint show,
	 * and the back key restores it.
	 */
	ScrollView searchContainer;//搜索内容部分
	
	/**
	 * 标题栏输入框
	 */
	EditText searchEditText;
	/**
	 * 显示热门搜索的GridView
	 */
	private AutoSizeGridView mentionGrid;
	/**
	 * 显示搜索结果的GridView
	 */
	private GridView resultGrid;
	
	/**
	 * 刷新结果
	 */
	XRefreshView refreshView;
	
	/**
	 * 热门搜索集合的适配器
	 */
	private HotSearchAdapter hotSearchAdapter;
	
	/**
	 * 网络请求
	 */
	private HttpRequester httpRequester;
	
	/**
	 * 历史记录列表
	 */
	private AutoSizeListView historyList;
	
	/**
	 * 搜索历史记录适配器
	 */
	private HistoryAdapter historyAdapter;
	
	/**
	 * 热销记录集合
	 */
	ArrayList<HotSearchBean> hotSearchList = new ArrayList<>();
	
	/**
	 * 搜索结果集合
	 */
	ArrayList<ProductBean> resultList = new ArrayList<>();
	
	/**
	 * 搜索结果集合的适配器
	 */
	ProductResultAdapter resultAdapter;
	
	/**
	 * 搜索历史集合
	 */
	ArrayList<String> historyKeywords = new ArrayList<>();
	
	/**
	 * 关键字词串key
	 */
	String keyword;
	
	/**
	 * 是否执行下拉刷新操作
	 */
	boolean isRefreshing;
	
	/**
	 * 当前页码
	 */
	int pageIndex = 1;
	
	/**
	 * 每页数据条数
	 */
	int pageSize = 10;
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SuperMarketUiUtil.setNotifyColor(this, R.color.title_color_grey_sm);
		setContentView(R.layout.activity_super_market_search);
		// Views and adapters must exist before listeners are bound and cached lists are pushed
		// into the adapters, and httpRequester must exist before loadData sends the hot-list
		// request.
		initViews();
		httpRequester = new HttpRequester(this);
		bindListeners();
		loadData();
		loadHistory();
	}
	
	private void loadHistory()
	{
		// History is read from CacheManager under a key taken from a string resource; a missing or
		// non-List value leaves the empty list in place.
		Object object = CacheManager.sharedInstance().get(getResources().getString(R.string.sql_supermarket_search_loc_file));
		if (object != null && object instanceof List) {
			historyKeywords = (ArrayList<String>) object;
		}
		historyAdapter.setData(historyKeywords);
		// Hides the history panel when there are no entries.
		if (historyKeywords.size() ==0) {
			findViewById(R.id.ll_history_search).setVisibility(View.GONE);
		}else {
			findViewById(R.id.ll_history_search).setVisibility(View.VISIBLE);
		}
		
	}
	
	private void loadData()
	{
		// Cached hot keywords show at once; the request then replaces them when its reply reaches
		// onRequestSuccess.
		loadHotSearchCache();
		requestHotList();
	}
	
	private void requestHotList()
	{
		showLoadingDialog();
		// The reply arrives in onRequestSuccess, matched by the path
		// search/supermarketGoodsHotList.
		httpRequester.GET(ServerConfig.sharedInstance().superMarketServer(), "search/supermarketGoodsHotList", true, new String[0]);
	}
	
	private void loadHotSearchCache()
	{
		Object object = CacheManager.sharedInstance().get(getResources().getString(R.string.sql_supermarket_search_hot_file));
		if (object != null && object instanceof List) {
			hotSearchList = (ArrayList<HotSearchBean>) object;
		}
		hotSearchAdapter.setData(hotSearchList);
	}

	private void bindListeners()
	{
		titleView.setBackClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleView.setRight("搜索", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A search from the title button starts at page 1, so its reply replaces the
				// current results.
				resetPaging();
				search(searchEditText.getText().toString());
			}
		}, R.color.edit_search_right_txt_color);
		
		historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				resetPaging();
				search(historyAdapter.getItem(position));
			}
		});
		
		mentionGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				resetPaging();
				search(hotSearchAdapter.getItem(position).getKeyword());
			}
		});
		
		resultGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Result taps go through fetchCczxid, which ends in the goods-detail request.
				fetchCczxid(resultAdapter.getItem(position));
			}
		});
		
		refreshView.setXRefreshViewListener(new XRefreshViewListener() {
			
			@Override
			public void onRelease(float direction) {
				
			}
			
			@Override
			public void onRefresh(boolean isPullDown) {
				// 把当前页码重置为1进行下拉刷新操作
				resetPaging();
				// Pull-down reloads the last searched keyword from page 1.
				search(keyword);
			}
			
			@Override
			public void onLoadMore(boolean isSilence) {
				// 加载更多
				isRefreshing = false;
				// Load more asks for the next page of the same keyword; isRefreshing false makes
				// the reply append to resultList.
				pageIndex++;
				search(keyword);
			}
			
			@Override
			public void onHeaderMove(double headerMovePercent, int offsetY) {
				
			}

		});
	}
	
	/**
	 * 重置上拉加载更多参数
	 */
	final void resetPaging() {
		isRefreshing = true;
		pageIndex = 1;
		// Re-enables load more, which an earlier result set may have marked complete.
		refreshView.setLoadComplete(false);
	}
	
	/**
	 * 获取cczxId
	 * @param bean
	 */
	private void fetchCczxid(final ProductBean bean)
	{
		// The id arrives in a callback, and only then is it stored and the detail request sent, so
		// getGuige sees the new id.
		H5DataUtil.getCczcid(this, new H5DataUtil.onGetCczxidListener() {

			@Override
			public void onGetId(CczxidBean cczxid) {
				cczxBean = cczxid;
				getGuige(bean);
			}
		});
	}
	
	/**
	 * 商品搜索
	 * @param keyword
	 */
	final void search(String keyword) {
		// An empty keyword only shows a toast and sends nothing. Otherwise the current pageIndex
		// and isRefreshing are used as they stand; only the callers change them.
		if (TextUtils.isEmpty(keyword)) {
			MessageHelper.getInstance().showToast(this, "请输入商品名称");
		}else {
			this.keyword = keyword;
			showLoadingDialog();
			// The location is read from the cache key main_location_cache; its latitude and
			// longitude go into the query with page, size and keyword.
			LocationDetails bean = (LocationDetails) CacheManager.sharedInstance().get("main_location_cache");
			MyHashMap params = new MyHashMap();
			params.put("pageIndex", pageIndex + "");
			params.put("pageSize", pageSize + "");
			params.put("latitude", bean.getLatitude() + "");
			params.put("longitude", bean.getLongitude() + "");
			params.put("keyword", keyword);
			// The query string is built by MyHashMap.toString and appended to the path.
			httpRequester.GET(ServerConfig.sharedInstance().superMarketServer(), "search/supermarketGoodsSearch?" + params.toString(), true, new String[0]);
		}
		
	}
	
	@Override
	public void onRequestSuccess(String url, ResObj obj, boolean dialog) {
		// Every reply closes the loading dialog before anything else.
		dissmissLoadingDialog();
		super.onRequestSuccess(url, obj, dialog);
		if (!TextUtils.isEmpty(url) && obj != null) {
			// A null payload, or one that serializes as an empty JSON array, ends handling here
			// with no view changes.
			if (obj.getData() == null || JSON.toJSONString(obj.getData()).equals("[]")) {
				return;
			}
			if (url.contains("search/supermarketGoodsHotList")) {
				hotSearchList.clear();
				ArrayList<HotSearchBean> modelList = ((ListBean<HotSearchBean>) obj.getData()).getModelList();
				hotSearchList.addAll(modelList);
				// The adapter is given the reply list itself, while hotSearchList is refilled with
				// its items.
				hotSearchAdapter.setData(modelList);
			}else if (url.contains("search/supermarketGoodsSearch")) {
				ArrayList<ProductBean> modelList = ((ListBean<ProductBean>) obj.getData()).getModelList();
				if (modelList == null || modelList.size() == 0) {
					// On an empty page during load more with results already shown, only load more
					// is closed; otherwise, on a fresh search or refresh, the results area is
					// swapped for the empty hint.
					if (!isRefreshing && resultList.size() > 0) {
						refreshView.stopLoadMore();
						refreshView.setLoadComplete(true);
					}else {
						if (isRefreshing) {
							refreshView.stopRefresh();
						}
						refreshView.setVisibility(View.GONE);
						searchContainer.setVisibility(View.GONE);
						findViewById(R.id.ll_empty_mention).setVisibility(View.VISIBLE);
					}
				}else {
					findViewById(R.id.ll_empty_mention).setVisibility(View.GONE);
					searchContainer.setVisibility(View.GONE);
					refreshView.setVisibility(View.VISIBLE);
					// A refresh replaces the list and scrolls back to the top; load more appends
					// instead.
					if (isRefreshing) {
						refreshView.stopRefresh();
						resultList.clear();
						resultList.addAll(modelList);
						resultGrid.smoothScrollToPosition(0, 0);
					}else {
						resultList.addAll(modelList);
						// Once the appended total reaches totalCount, a toast reports the end and
						// load-more is marked complete. For example, with totalCount 23 and
						// pageSize 10, page 3 brings the total to 23 and the toast shows.
						if (resultList.size() >= ((ListBean<ProductBean>) obj.getData()).getTotalCount()) {
							MessageHelper.getInstance().showToast(this, "没有更多了！");
							refreshView.setLoadComplete(true);
						}
						refreshView.stopLoadMore();
					}
					resultAdapter.setData(resultList);
				}
				// Any search reply that reaches this point saves the keyword, even when the page
				// was empty.
				saveHistory();
			}else if (url.contains("supermarket/goodsAPP/getGoodsDetail")) {
				// The detail reply takes its picture and price from the tapped search result, not
				// from the detail data.
				productDetail = (ProductDetailBean) obj.getData();
				if (productDetail == null) {
					MessageHelper.getInstance().showToast(this, "获取数据失败！");
				}else {
					productDetail.setPic(selectedProduct.getPicURL());
					productDetail.setPrice(selectedProduct.getPrice());
					// Without sku data the spec popup asks for the count; with it, the detail is
					// copied into a cart entry, added at once, and the refresh broadcast is sent.
					if (productDetail.getSku() == null) {
						specPopup.setData(productDetail);
						specPopup.showAtLocation(findViewById(R.id.ll_container), Gravity.CENTER, 0, 0);	
					}else {
						SubCartBean subCartBean = new SubCartBean();
						subCartBean.copy(productDetail);
						CartManager.addCart(subCartBean);
						MessageHelper.getInstance().showToast(this, "添加购物车成功！");
						sendBroadcast(new Intent("BROADCAST_ACTION_SUPERMARKET_REFLUSH_DATA"));
					}
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean processed = false;
		// Back while results or the empty hint are showing returns to the search panel and clears
		// the input instead of leaving the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && (refreshView.getVisibility() == View.VISIBLE || findViewById(R.id.ll_empty_mention).getVisibility() == View.VISIBLE)) {
			refreshView.setVisibility(View.GONE);
			findViewById(R.id.ll_empty_mention).setVisibility(View.GONE);
			searchContainer.setVisibility(View.VISIBLE);
			searchEditText.setText("");
			processed = true;
		}else {
			processed = super.onKeyDown(keyCode, event);
		}
		return processed;
	}
	
	private void saveHistory()
	{
		if(!TextUtils.isEmpty(keyword)){
			// Trims from the end: with exactly 10 entries the do-while removes one (9, so the loop
			// stops) and the next line removes another, leaving 8; with 11 it goes 10, 9, then 8.
			if (historyKeywords.size() >= 10) {
				do {
					historyKeywords.remove(historyKeywords.size() - 1);
				} while (historyKeywords.size() == 10);
				historyKeywords.remove(historyKeywords.size() - 1);
			}
			// A keyword already present is removed by value, so it moves to the front instead of
			// appearing twice.
			for (int i = 0; i < historyKeywords.size(); i++) {
				if (historyKeywords.get(i).equals(keyword)) {
					historyKeywords.remove(keyword);
				}
			}
			historyKeywords.add(0, keyword);
			// The updated list is written back under the same cache key that loadHistory reads.
			CacheManager.sharedInstance().put(getResources().getString(R.string.sql_supermarket_search_loc_file), historyKeywords);
			historyAdapter.setData(historyKeywords);
		}
	}
	
	@Override
	public void onRequestError(String url, int code, String msg) {
		super.onRequestError(url, code, msg);
		dissmissLoadingDialog();
		// For search calls, stops whichever animation matches the current mode; every error also
		// shows the message as a toast.
		if (url.contains("search/supermarketGoodsSearch")) {
			if (isRefreshing) {
				refreshView.stopRefresh();
			}else {
				refreshView.stopLoadMore();
			}
		}
		MessageHelper.getInstance().showToast(this, msg);
	}

	ProductDetailBean productDetail;
	private void initViews()
	{
		// The popup callback copies the current productDetail, so it relies on the last detail
		// reply having been stored.
		specPopup = new LoadingView(this, new LoadingView.LoadingListener() {
			
			@Override
			public void setCountSuccess(int count) {
				SubCartBean bean = new SubCartBean();
				bean.copy(productDetail);
				bean.setBuyCount(count);
				CartManager.addCart(bean);
				MessageHelper.getInstance().showToast(ActivitySMSearch.this, "添加购物车成功！");
				sendBroadcast(new Intent("BROADCAST_ACTION_SUPERMARKET_REFLUSH_DATA"));
			}
		});
		titleView = (TitleView) findViewById(R.id.titleview);
		/**
		 * 标题栏输入框
		 */
		searchEditText = titleView.getEt_search();
		searchContainer = (ScrollView) findViewById(R.id.sv_search_container);
		/**
		 * 显示热门搜索的GridView
		 */
		mentionGrid = (AutoSizeGridView) findViewById(R.id.gv_search_mention);
		/**
		 * 显示搜索结果的GridView
		 */
		resultGrid = (GridView) findViewById(R.id.gv_search_result);
		
		historyList = (AutoSizeListView) findViewById(R.id.lv_show_history);
		
		initTitleBar();
		refreshView = (XRefreshView) findViewById(R.id.custom_view);
		refreshView.setPullLoadEnable(true);
		refreshView.setPinnedTime(1000);
		refreshView.setAutoLoadMore(true);
		refreshView.setMoveForHorizontal(true);
		hotSearchAdapter = new HotSearchAdapter(this, hotSearchList, R.layout.item_super_market_hot_search);
		mentionGrid.setAdapter(hotSearchAdapter);
		historyAdapter = new HistoryAdapter(this, historyKeywords, R.layout.item_super_market_loc_search);
		historyList.setAdapter(historyAdapter);
		// The adapters are built over the field lists; the hot and result lists are later refilled
		// in place.
		resultAdapter = new ProductResultAdapter(this, resultList, R.layout.item_super_market_search_result,specPopup);
		resultGrid.setAdapter(resultAdapter);
	}
	
	/**
	 * 控制标题栏显示
	 */
	private void initTitleBar()
	{
		titleView.setFitsSystemWindows(true);
		titleView.setTitleBgColor(getResources().getColor(R.color.white));
		titleView.setTitleVisibility(View.VISIBLE);
		titleView.setTitleHeight(80);
		titleView.setEt_searchShow();
		titleView.setLeftIconRes(R.drawable.back_arrow_grey);
	}
	
	private CczxidBean cczxBean;
	private ProductBean selectedProduct;
	public void getGuige(ProductBean bean)
	{
		selectedProduct = bean;
		// Falls back to the cached cczx bean when no id has been fetched yet.
		if (cczxBean == null) {
			cczxBean = (CczxidBean) CacheManager.sharedInstance().get(getResources().getString(R.string.sql_supermarket_cczxid_bean));
		}
		MyHashMap params = new MyHashMap();
		params.put("goodsId", bean.getGoodsId());
		params.put("cczxId", cczxBean.getCczxID());
		// The reply is handled in onRequestSuccess by the path
		// supermarket/goodsAPP/getGoodsDetail.
		httpRequester.GET(ServerConfig.sharedInstance().superMarketServer(), "supermarket/goodsAPP/getGoodsDetail?" + params.toString(), true, new String[0]);
	}
	
	/**
	 * @ClassName HotSearchAdapter 
	 * 热门搜索集合的适配器
	 */
	class HotSearchAdapter extends BaseListAdapter<HotSearchBean>
	{

		public HotSearchAdapter(Context context, List<HotSearchBean> mDatas,
				int tag) {
			super(context, mDatas, tag);
		}

		@Override
		public void convert(ViewHolder holder, HotSearchBean t, int position) {
			// Hot-search cells show the keyword text.
			holder.setText(R.id.txt_hot_search, t.getKeyword());
		}
		
	}
	
	/**
	 * @ClassName HistoryAdapter 
	 * 搜索历史记录适配器
	 */
	class HistoryAdapter extends BaseListAdapter<String>
	{

		public HistoryAdapter(Context context, List<String> mDatas, int tag) {
			super(context, mDatas, tag);
		}

		@Override
		public void convert(ViewHolder holder, String t, int position) {
			// History rows reuse the hot-search text view id.
			holder.setText(R.id.txt_hot_search, t);
		}
		
	}
}
