/*
 * Runs the combined goods and store search screen: a search bar with a type picker, hot search
 * tags, saved history, a category and sort filter bar, and two pull-to-refresh result lists. Setup
 * builds both lists, requests hot tags and both category lists, and fills fixed sort options.
 * After that, searchType (1 goods, 2 store) and filterType (1 category, 2 sort) pick the list,
 * request and options each handler uses. Searches go out through requestGoodsSearch or
 * requestStoreSearch, and their replies land in onRequestSuccess, which fills the matching list
 * page by page and advances pageIndex.
 */
package com.talsatec.personal.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talsatec.personal.Application;
import com.talsatec.personal.R;
import com.talsatec.personal.adapter.GoodsAdapter;
import com.talsatec.personal.adapter.MainAdapter;
import com.talsatec.personal.api.HttpRequester;
import com.talsatec.personal.api.result.HttpUtils;
import com.talsatec.personal.api.result.NetworkResponse2;
import com.talsatec.personal.constant.Constants;
import com.talsatec.personal.model.Goods;
import com.talsatec.personal.model.HotSearchTag;
import com.talsatec.personal.model.MainSearchType;
import com.talsatec.personal.model.SearchHistory;
import com.talsatec.personal.model.User;
import com.talsatec.personal.model.request.ReqMainSearchGoodObj;
import com.talsatec.personal.model.request.ReqMainSearchStoreObj;
import com.talsatec.personal.model.request.ReqObj;
import com.talsatec.personal.model.response.ResFirstCategoryObj;
import com.talsatec.personal.model.response.ResMainSearchCatetoryObj;
import com.talsatec.personal.model.response.ResMainSearchGoodObj;
import com.talsatec.personal.model.response.ResMainSearchStoreObj;
import com.talsatec.personal.model.response.ResObj;
import com.talsatec.personal.opt.ui.activity.ActivityStoreDetail;
import com.talsatec.personal.ui.customeview.GoodListLayoutManage;
import com.talsatec.personal.ui.customeview.LoadImageView;
import com.talsatec.personal.ui.customeview.MainSearchView;
import com.talsatec.personal.ui.customeview.PullToRefreshRecyclerView;
import com.talsatec.personal.ui.customeview.purse.ActionPopupMenu;
import com.talsatec.personal.ui.listener.ImageLoaderScrollListener;
import com.talsatec.personal.util.ViewAnimations;
import com.talsatec.personal.util.DbOperator;
import com.talsatec.personal.util.DensityUtils;
import com.talsatec.personal.util.ImageUtils;
import com.talsatec.personal.util.MessageHelper;
import com.talsatec.personal.util.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FragmentMainSearch extends FragmentBase implements MainAdapter.StoreClickListener, MainSearchView.SearchActionListener, PullToRefreshRecyclerView.LoadMoreListener {
    // 搜索店铺时使用的坐标
    public static double latitude;
    /**
     * Both coordinates are static and assigned outside this class. If either is exactly 0.0 when
     * the activity is created, onActivityCreated stops before any view or request is set up. Store
     * searches send them as strings.
     */
    public static double longitude;
    private final int defaultType = 2;

    /**
     * Built on first use by showSearchTypePopup and reused afterwards. Its row 0 maps to
     * searchType 1 and row 1 to searchType 2.
     */
    private ActionPopupMenu mainTypePopup;  //搜索类型

    // 筛选
    private ActionPopupMenu filterPopup;

    // 请求
    private HttpRequester requester;

    /**
     * 搜索类型。1：商品，2：店铺
     */
    private int searchType = 1;

    /**
     * 筛选类型。1：分类，2：排序
     */
    private int filterType = 1;

    /**
     * 当前选中的分类
     */
    private ResFirstCategoryObj selectedCategory;

    /**
     * 当前选中的排序
     */
    private ResFirstCategoryObj selectedSort;

    /**
     * 商品分类
     */
    private List<ResFirstCategoryObj> goodsCategories;

    /**
     * 商品排序
     */
    private List<ResFirstCategoryObj> goodsSortOptions;

    /**
     * 店铺分类
     */
    private List<ResFirstCategoryObj> shopCategories;

    /**
     * 店铺排序
     */
    private List<ResFirstCategoryObj> shopSortOptions;

    /**
     * Set to true just before the first switchSearchType call, so that call only sets labels and
     * list visibility and sends no search. switchSearchType clears it again.
     */
    private boolean isFirstLoad;
    private String keyword;
    private String sellerName;
    private String sellerHeadImg;
    private long sellerId;
    /**
     * The page to request next. Every new search or filter change resets it to 1, and each
     * successful search reply increments it, even an empty one, so load-more asks for the
     * following page.
     */
    private int pageIndex = 1;
    /**
     * Stops onLoadMore from sending a second request while one is outstanding. onRefreshing and
     * onLoadMore set it; onRequestSuccess clears it for search replies, both successful and
     * failed.
     */
    private boolean isLoading;

    // 搜索时显示
    private View progressBar;
    /**
     * Kept so that onAction can pass the new layout type to the adapter when the goods list is
     * toggled.
     */
    private GoodsAdapter goodsAdapter;

    private MainSearchView searchView;  //搜索栏
    // 筛选
    private View filterContainer;
    private View leftFilterContainer;
    private TextView leftFilterTextView;
    private View rightFilterContainer;
    private TextView rightFilterTextView;

    // 热门搜索
    private View hotSearchContainer;
    private View hotSearchProgressBar;
    private GridView hotSearchGridView;

    // 搜索历史
    private View searchHistoryContainer;
    private View searchHistoryProgressBar;
    private RecyclerView searchHistoryRecyclerView;

    // 搜索结果
    private View noneSearchResultContainer;
    private TextView noneSearchResultView;
    private LinearLayout searchResultContainer;
    /**
     * Neither list comes from the layout: both are created in code and added to
     * searchResultContainer. switchSearchType shows only the one that matches searchType.
     */
    private PullToRefreshRecyclerView storeList;    // 列表形式
    private PullToRefreshRecyclerView goodsList;    // 列表和网格可以切换

    // -97：列表，-98：网格
    private int layoutType = -97;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is kept in fragmentView; onActivityCreated runs every findViewById
        // against it.
        this.fragmentView = inflater.inflate(R.layout.fragment_main_search, container, false);
        return fragmentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Setup is skipped completely unless both coordinates are nonzero, so none of the fields
        // below are assigned in that case.
        if (0.0 == latitude || 0.0 == longitude)
            return;

        // The requester sends replies back to this fragment's onRequestSuccess, where they are
        // matched by request path.
        requester = new HttpRequester(this);

        // 进度条
        progressBar = fragmentView.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);

        // 筛选
        filterContainer = fragmentView.findViewById(R.id.filterContainer);

        // 返回
        TextView backView = (TextView) fragmentView.findViewById(R.id.toolbarNavigation);
        backView.setOnClickListener(this);

        // 搜索框
        searchView = (MainSearchView) fragmentView.findViewById(R.id.searchView);
        searchView.setSearchBtnVisibility(View.VISIBLE);
        // The search button starts enabled. onAction disables it while a search runs, and the
        // search replies enable it again.
        searchView.setSearchBtnEnabled(true);
        searchView.setSwitchBtnVisibility(View.GONE);
        searchView.setOnSearchViewActionListener(this);
        searchView.setSwitchBtnBG(R.drawable.good_list_switch_grid);

        leftFilterContainer = fragmentView.findViewById(R.id.leftFilterContainer);
        leftFilterContainer.setOnClickListener(this);
        leftFilterTextView = (TextView) fragmentView.findViewById(R.id.leftFilterTextView);
        rightFilterContainer = fragmentView.findViewById(R.id.rightFilterContainer);
        rightFilterContainer.setOnClickListener(this);
        rightFilterTextView = (TextView) fragmentView.findViewById(R.id.rightFilterTextView);

        // 热门搜索和搜索历史
        hotSearchContainer =  fragmentView.findViewById(R.id.hotSearchContainer);
        hotSearchContainer.requestFocus();
        hotSearchProgressBar = fragmentView.findViewById(R.id.hostSearchProgressBar);
        hotSearchGridView = (GridView) fragmentView.findViewById(R.id.hotSearchGridView);
        hotSearchGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // The hot search block stays hidden until the hot tag request below comes back with tags.
        showHotSearch(null);

        searchHistoryContainer = fragmentView.findViewById(R.id.searchHistoryContainer);
        searchHistoryProgressBar = fragmentView.findViewById(R.id.searchHistoryProgressBar);
        searchHistoryProgressBar.setVisibility(View.GONE);
        searchHistoryRecyclerView = (RecyclerView) fragmentView.findViewById(R.id.searchHistoryRecyclerView);
        searchHistoryRecyclerView.setLayoutManager(new GoodListLayoutManage(getActivity(), 1, false));
        // Fills the history list from the database. The block stays hidden when there is no saved
        // history.
        showSearchHistory(true);

        // 搜索结果
        noneSearchResultContainer = fragmentView.findViewById(R.id.noneSearchResultContainer);
        noneSearchResultView = (TextView) fragmentView.findViewById(R.id.noneSearchResultView);
        noneSearchResultContainer.setVisibility(View.GONE);
        searchResultContainer = (LinearLayout) fragmentView.findViewById(R.id.searchResultContainer);
        searchResultContainer.setVisibility(View.GONE);

        // 加载动画
        ViewAnimations.afterLoadingAnim(fragmentView.findViewById(R.id.mainSearchContainer));

        // 商铺
        initStoreList();
        // 商品
        initGoodsList();
        // 默认商品显示形式
        this.goodsList.setVisibility(View.VISIBLE);

        // 热门搜索
        HttpUtils.getHttpUtils().getTopNearbySearch(2, this);

        // 商品类型
        requester.GET("v1.1/search/getGoodsTypes", new ReqObj());
        // 默认商品排序
        goodsSortOptions = new ArrayList<>();
        // The first goods sort option is created already selected and becomes selectedSort. Ids 1
        // to 3 are sent as sortType in goods requests.
        selectedSort = new ResFirstCategoryObj(1L, true, "价格最低");
        goodsSortOptions.add(selectedSort);
        goodsSortOptions.add(new ResFirstCategoryObj(2L, "价格最高"));
        goodsSortOptions.add(new ResFirstCategoryObj(3L, "销量最高"));

        // 商家类型
        requester.GET("v1.1/search/getShopTypes", new ReqObj());
        // 默认商家排序
        shopSortOptions = new ArrayList<>();
        // Store sort options have the same shape: id 1 starts selected, and the ids are sent as
        // sortType in store requests.
        shopSortOptions.add(new ResFirstCategoryObj(1L, true, "离我最近"));
        shopSortOptions.add(new ResFirstCategoryObj(2L, "评分最高"));
        shopSortOptions.add(new ResFirstCategoryObj(3L, "人气最高"));

        // 更改状态并初始化类型
        isFirstLoad = true;
        // Because isFirstLoad is true, this call only sets labels, the default sort and list
        // visibility for searchType 1. No search is sent yet.
        switchSearchType();
    }

    @Override
    public void onResume() {
        super.onResume();

        // 重新显示
        if (!isHidden() && null != this.toolbarConfig) {
            // Each time the fragment resumes while visible, the shared toolbar is hidden so the
            // search bar stands in its place.
            this.toolbarConfig.toolbarVisibility = View.GONE;
            setToolbar();   //隐藏toolbar
        }
    }



    @Override
    public void onDestroy() {
        // The keyboard is hidden before the base class tears the fragment down.
        hideSoftKeyboard();
        super.onDestroy();
    }

    /**
     * 切换查询类型。
     */
    private void switchSearchType() {
        // 搜索按钮和切换按钮交替
        // 改变提示性文字
        // 显示信息
        switch (searchType) {
            // Each type restores the filter bar labels, drops the chosen category and takes the
            // first sort option of its own list. It then shows only that type's result list.
            case 1:
                searchView.setSearchTypeTextView("商品");
                searchView.setEditTextHint("输入商品名称");
                searchView.setSearchBtnVisibility(View.VISIBLE);
                searchView.setSwitchBtnVisibility(View.GONE);
                leftFilterTextView.setText("全部分类");
                rightFilterTextView.setText("价格最低");
                selectedCategory = null;
                selectedSort = goodsSortOptions.get(0);

                storeList.setVisibility(View.GONE);
                goodsList.setVisibility(View.VISIBLE);

                // After the first call, each type switch starts a fresh page-1 search with the
                // current keyword, which may still be null.
                if (isFirstLoad)
                    isFirstLoad = false;
                else {
                    // 请求页码
                    pageIndex = 1;
                    requestGoodsSearch();
                }
                break;
            case 2:
                searchView.setSearchTypeTextView("店铺");
                searchView.setEditTextHint("输入店铺名称");
                searchView.setSearchBtnVisibility(View.VISIBLE);
                searchView.setSwitchBtnVisibility(View.GONE);
                leftFilterTextView.setText("全部分类");
                rightFilterTextView.setText("离我最近");
                selectedCategory = null;
                selectedSort = shopSortOptions.get(0);

                storeList.setVisibility(View.VISIBLE);
                goodsList.setVisibility(View.GONE);

                if (isFirstLoad)
                    isFirstLoad = false;
                else {
                    // 请求页码
                    pageIndex = 1;
                    requestStoreSearch();
                }
                break;
        }
    }

    /**
     * The tag grid is shown only for a non-empty list. Null or empty hides the whole block, and
     * other code passes null for exactly that purpose. The click listener captures this tags list,
     * so each new list installs a fresh adapter and listener.
     */
    public void showHotSearch(final List<HotSearchTag> tags) {
        if (null != tags && tags.size() > 0){
            hotSearchContainer.setVisibility(View.VISIBLE);
            hotSearchProgressBar.setVisibility(View.GONE);
            hotSearchGridView.setVisibility(View.VISIBLE);
            hotSearchGridView.setAdapter(new HotSearchAdapter(tags));
            hotSearchGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    // A tag tap repeats the steps of a typed search: set the keyword, add a
                    // history entry, fill the search text, then send a page-1 request for the
                    // current searchType.
                    showLoading();
                    pageIndex = 1;
                    keyword = tags.get(position).getTagName();
                    saveSearchHistoryToDB(keyword);
                    searchView.setEditTextText(keyword);

                    switch (searchType){
                        case 2:
                            requestStoreSearch();
                            break;
                        case 1:
                            requestGoodsSearch();
                            break;
                    }
                    hideSoftKeyboard();
                }
            });
        }else
            hotSearchContainer.setVisibility(View.GONE);
    }

    /**
     * 显示搜索记录
     */
    private void showSearchHistory(boolean isShow) {
        // With true, history is read from the database on each call. false, a null result or an
        // empty result all fall through to hiding the block.
        if (isShow) {
            List<SearchHistory> histories = DbOperator.getAllSearchHistoryByOrder();
            if (null != histories && histories.size() > 0) {
                searchHistoryContainer.setVisibility(View.VISIBLE);
                searchHistoryProgressBar.setVisibility(View.GONE);
                searchHistoryRecyclerView.setVisibility(View.VISIBLE);
                searchHistoryRecyclerView.setAdapter(new SearchHistoryAdapter(histories));
                return;
            }
        }
        searchHistoryProgressBar.setVisibility(View.GONE);
        searchHistoryContainer.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Each filter tap records which filter is open in filterType first. FilterTypeAdapter and
        // the popup's click handler read that value to choose their list.
        switch (v.getId()) {
            case R.id.toolbarNavigation:
                // 返回
                super.onClick(v);
                break;
            case R.id.leftFilterContainer:
                filterType = 1;
                // The category lists exist only after their requests succeed. A tap before then,
                // or after a failure, shows a toast instead of an empty popup.
                if (searchType == 1 && (null == goodsCategories || goodsCategories.isEmpty())) {
                    MessageHelper.getInstance().showToast(activity, "商品分类加载失败, 请重新进入页面");
                } else if (searchType == 2 && (null == shopCategories || shopCategories.isEmpty())) {
                    MessageHelper.getInstance().showToast(activity, "店铺分类加载失败, 请重新进入页面");
                } else {
                    showFilterPopup();
                }
                break;
            case R.id.rightFilterContainer:
                filterType = 2;
                // The sort lists are filled during setup, so this check only matters if they are
                // null or have been emptied.
                if (searchType == 1 && (null == goodsSortOptions || goodsSortOptions.isEmpty())) {
                    MessageHelper.getInstance().showToast(activity, "排序条件加载失败, 请重新进入页面");
                } else if (searchType == 2 && (null == shopSortOptions || shopSortOptions.isEmpty())) {
                    MessageHelper.getInstance().showToast(activity, "距离条件加载失败, 请重新进入页面");
                } else {
                    showFilterPopup();
                }
                break;
        }
    }

    /**
     * The popup is built once and reused. Its single FilterTypeAdapter reads searchType and
     * filterType on every call, so the same popup shows whichever of the four option lists is
     * current. Each call toggles it: either show it under the filter bar and dim the window, or
     * dismiss it.
     */
    private void showFilterPopup() {
        if (null == filterPopup) {
            filterPopup = new ActionPopupMenu(getContext());
            // The popup is as wide as the screen, read from the Application's stored screen info.
            filterPopup.setWidth(Application.screenInfo.getScreentSize().getWidth());
            filterPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            filterPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

            filterPopup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            filterPopup.setBackgroundDrawable(getResources().getDrawable(R.color.white));
            filterPopup.setListViewDividerColor(Color.parseColor("#eeeeee"));
            filterPopup.setListViewDividerHeight(1);

            final FilterTypeAdapter adapter = new FilterTypeAdapter();
            filterPopup.setAdapter(adapter);
            filterPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    switch (searchType) {
                        case 1:
                            switch (filterType) {
                                case 1:
                                    // A row is acted on only when its id differs from the current
                                    // choice; tapping the current choice returns without a request
                                    // and leaves the popup open. If nothing is chosen yet, the
                                    // tapped row stands in as the old choice, so its flag is
                                    // cleared and then set again and ends up selected.
                                    if (null == selectedCategory || selectedCategory.getDmId() != goodsCategories.get(position).getDmId()) {
                                        if (null == selectedCategory)
                                            selectedCategory = goodsCategories.get(position);

                                        selectedCategory.setSelected(false);
                                        goodsCategories.get(position).setSelected(true);
                                        selectedCategory = goodsCategories.get(position);
                                        // Row 0 is the entry with id -2 that onRequestSuccess puts
                                        // at the front of the list, so this label is set directly
                                        // instead of read from the row.
                                        if (position == 0)
                                            leftFilterTextView.setText("全部分类");
                                        else
                                            leftFilterTextView.setText(selectedCategory.getName());
                                    } else
                                        return;
                                    break;
                                case 2:
                                    // The same rule as for categories: the old sort loses its
                                    // flag, the tapped row gains it, and its name goes into the
                                    // right-hand label.
                                    if (null == selectedSort ||  selectedSort.getDmId() != goodsSortOptions.get(position).getDmId()) {
                                        if (null == selectedSort)
                                            selectedSort = goodsSortOptions.get(position);

                                        selectedSort.setSelected(false);
                                        goodsSortOptions.get(position).setSelected(true);
                                        selectedSort = goodsSortOptions.get(position);
                                        rightFilterTextView.setText(selectedSort.getName());
                                    } else
                                        return;
                                    break;
                            }
                            // Any real change in category or sort restarts from page 1.
                            // 请求页码
                            pageIndex = 1;
                            requestGoodsSearch();
                            break;
                        case 2:
                            // The store branch mirrors the goods branch but indexes shopCategories
                            // and shopSortOptions, and it ends with a store search.
                            switch (filterType) {
                                case 1:
                                    if (null == selectedCategory || selectedCategory.getDmId() != shopCategories.get(position).getDmId()) {
                                        if (null == selectedCategory)
                                            selectedCategory = shopCategories.get(position);
                                        selectedCategory.setSelected(false);
                                        shopCategories.get(position).setSelected(true);
                                        selectedCategory = shopCategories.get(position);
                                        if (position == 0)
                                            leftFilterTextView.setText("全部分类");
                                        else
                                            leftFilterTextView.setText(selectedCategory.getName());
                                    } else
                                        return;
                                    break;
                                case 2:
                                    if (null == selectedSort || selectedSort.getDmId() != shopSortOptions.get(position).getDmId()) {
                                        if (null == selectedSort)
                                            selectedSort = shopSortOptions.get(position);
                                        selectedSort.setSelected(false);
                                        shopSortOptions.get(position).setSelected(true);
                                        selectedSort = shopSortOptions.get(position);
                                        rightFilterTextView.setText(selectedSort.getName());
                                    } else
                                        return;
                                    break;
                            }
                            // 请求页码
                            pageIndex = 1;
                            requestStoreSearch();
                            break;
                    }
                    // The adapter is refreshed so the check marks follow the new flags. Closing
                    // the popup then restores the window alpha through the dismiss listener.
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

        if (!filterPopup.isShowing()) {
            filterPopup.showAsDropDown(filterContainer);
            // The window behind the popup is dimmed while it shows; the dismiss listener sets
            // alpha back to 1.
            backgroundAlpha(0.7f);
        } else {
            filterPopup.dismiss();
        }
    }

    /**
     * Builds the type picker on first use. Rows 0 and 1 set searchType to 1 and 2, and either
     * choice reruns switchSearchType, even when that type is already active.
     */
    private void showSearchTypePopup() {
        if (mainTypePopup == null) {
            mainTypePopup = new ActionPopupMenu(getContext());
            mainTypePopup.setWidth(DensityUtils.dip2px(130f));
            mainTypePopup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

            List<MainSearchType> mainSearchTypes = new ArrayList<>();
            mainSearchTypes.add(0, new MainSearchType(R.drawable.main_search_good_icon, "商品"));
            mainSearchTypes.add(1, new MainSearchType(R.drawable.main_search_store_icon, "店铺"));
            mainTypePopup.setAdapter(new MainSearchTypeAdapter(mainSearchTypes));
            mainTypePopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    switch (position) {
                        case 0:
                            searchType = 1;
                            switchSearchType();
                            break;
                        case 1:
                            searchType = 2;
                            switchSearchType();
                            break;
                    }
                    mainTypePopup.dismiss();
                }
            });
        }

        // Toggles the same way as the filter popup. It opens 10dp to the left and 5dp below the
        // search bar and does not dim the window.
        if (!mainTypePopup.isShowing())
            mainTypePopup.showAsDropDown(searchView, DensityUtils.dip2px(-10f), DensityUtils.dip2px(5f));
        else
            mainTypePopup.dismiss();
    }

    /**
     * Changes the alpha of the host activity's window attributes, so the whole window fades, not
     * just this fragment.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
    }

    @Override
    public void onAction(int id, String params) {
        switch (id) {
            case 1:
                // 显示搜索类型
                showSearchTypePopup();
                break;
            case 2:
                // 执行搜索
                // 判断是否为空，如果为空的话，不执行搜索操作
                if (StringUtils.isEmpty(params)) {
                    // 不执行任何操作
                    return;
                }
                // 0.置不可用
                searchView.setSearchBtnEnabled(false);
                // 搜索关键字
                keyword = params;
                // History is saved before the request is sent, so a search that finds nothing is
                // still recorded.
                saveSearchHistoryToDB(keyword);
                // 1.隐藏搜索记录和热门搜索
                showHotSearch(null);
                showSearchHistory(false);
                // 2.显示 progress
                progressBar.setVisibility(View.VISIBLE);
                // 3.初始化页码
                pageIndex = 1;
                // 4.显示加载动画
                showLoading();
                // 5.请求
                switch (searchType) {
                    case 1:
                        requestGoodsSearch();
                        break;
                    case 2:
                        requestStoreSearch();
                        break;
                }
                hideSoftKeyboard();
                break;
            case 3:
                // 切换商品列表显示类型
                int spanCount = 1;
                // layoutType flips between -98 and -97. Moving to -97 passes a span count of 2 and
                // sets the linear switch icon; moving to -98 passes 1 and sets the grid icon. From
                // the initial -97, the first tap gives -98 with span 1.
                if (layoutType == -98) {
                    layoutType = -97;
                    spanCount = 2;
                    searchView.setSwitchBtnBG(R.drawable.good_list_switch_linear);
                } else {
                    layoutType = -98;
                    searchView.setSwitchBtnBG(R.drawable.good_list_switch_grid);
                }
                // The adapter and the list get the same type so that item views and the layout
                // manager stay in step.
                goodsAdapter.setmLayoutType(layoutType);
                goodsList.switchLayoutManager(layoutType, spanCount);
                break;
            case 4:
                // 清除搜索条件和结果
                // 1.隐藏无搜索结果
                noneSearchResultContainer.setVisibility(View.GONE);
                // Clearing the flags and notifying the popup's adapter removes the check marks
                // before the choices are dropped.
                if (null != selectedCategory)
                    selectedCategory.setSelected(false);
                if (null != selectedSort)
                    selectedSort.setSelected(false);
                if (null != filterPopup)
                    filterPopup.getAdapter().notifyDataSetChanged();
                selectedCategory = null;
                // With both choices null, later requests leave out typeId and sortType until a
                // filter row is picked. In the popup handler, the tapped row then stands in as the
                // old choice.
                selectedSort = null;
                keyword = null;
                // Only the list of the current search type is emptied and has load-more switched
                // off; the other list keeps its rows.
                switch (searchType) {
                    case 1:
                        leftFilterTextView.setText("全部分类");
                        rightFilterTextView.setText("销量排序");
                        goodsList.getDatas().clear();
                        goodsList.setCanLoadMore(false);
                        goodsList.setRefreshing(false);
                        goodsList.notifyDataSetChanged();
                        break;
                    case 2:
                        leftFilterTextView.setText("全部分类");
                        rightFilterTextView.setText("距离最近");
                        storeList.getDatas().clear();
                        storeList.setCanLoadMore(false);
                        storeList.setRefreshing(false);
                        storeList.notifyDataSetChanged();
                        break;
                }

                searchResultContainer.setVisibility(View.GONE);

                // 2.隐藏 progress
                progressBar.setVisibility(View.GONE);

                // 3.热门搜索和搜索历史
                HttpUtils.getHttpUtils().getTopNearbySearch(2, this);

                // After a clear, hot tags are requested again and history is reloaded from the
                // database.
                showSearchHistory(true);
                break;
        }
    }

    /**
     * 搜索店铺
     */
    private void requestStoreSearch() {
        // 1.显示加载动画
        showLoading();

        // 2.开始请求
        ReqMainSearchStoreObj reqObj = new ReqMainSearchStoreObj();
        // A category is sent only when one is chosen and its id is not -2. Ids become strings by
        // concatenation, so id 5 is sent as "5".
        if (null != selectedCategory && selectedCategory.getDmId() != -2)
            reqObj.setTypeId(selectedCategory.getDmId() + "");
        reqObj.setLon(longitude + "");
        reqObj.setLat(latitude + "");
        // keyword can be null here, for example after a clear or after a type switch before any
        // search.
        reqObj.setQs(keyword);

        if (null != selectedSort)
            reqObj.setSortType(selectedSort.getDmId() + "");

        // pageIndex is read at this point, so callers set it first; the reply handler increments
        // it afterwards.
        reqObj.setPageIndex(pageIndex + "");
        requester.GET("v1.1/search/searchUserShops", reqObj);
    }

    /**
     * 搜索商品
     */
    private void requestGoodsSearch() {
        // 1.显示加载动画
        showLoading();

        // 2.开始请求
        ReqMainSearchGoodObj reqObj = new ReqMainSearchGoodObj();
        // Sends the same paging, category, keyword and sort fields as the store request, but no
        // coordinates.
        reqObj.setPageIndex(pageIndex + "");
        if (null != selectedCategory && selectedCategory.getDmId() != -2)
            reqObj.setTypeId(selectedCategory.getDmId() + "");
        reqObj.setQs(keyword);
        if (null != selectedSort)
            reqObj.setSortType(selectedSort.getDmId() + "");

        requester.GET("v1.1/search/searchGoods", reqObj);
    }

    /**
     * 记录搜索历史
     */
    public void saveSearchHistoryToDB(String keyword) {
        // Each call stores a new SearchHistory with only its name set; no check for an existing
        // entry happens here.
        SearchHistory history = new SearchHistory();
        history.setSearchName(keyword);
        DbOperator.saveSearchHistory(history);
    }

    /**
     * 初始化商铺显示列表
     */
    private void initStoreList() {
        // 1.配置加载图片
        DisplayImageOptions opts = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
        // 2.创建 MainAdapter 对象
        MainAdapter mainAdapter = new MainAdapter(activity, opts, null, null, null, null, this, false);
        // 3.创建 PullToRefreshRecyclerView 对象
        storeList = new PullToRefreshRecyclerView(activity);
        // 4.设置 Adapter
        storeList.setAdapter(mainAdapter);
        // 5.设置上拉下拉监听器
        storeList.setPullLoadMoreListener(this);
        // 6.设置滑动加载 Icon 监听器
        storeList.getRecyclerView().addOnScrollListener(new ImageLoaderScrollListener(ImageLoader.getInstance(), true, true));
        // 7.设置固定长度
        storeList.getRecyclerView().setHasFixedSize(true);
        // 8.添加到容器中
        searchResultContainer.addView(storeList);
    }

    /**
     * 初始化商品显示列表
     */
    private void initGoodsList() {
        // 1.创建 GoodAdapter 对象
        goodsAdapter = new GoodsAdapter(activity, false);
        // Starts at -97 to match the initial layoutType and the switchLayoutManager call below.
        goodsAdapter.setmLayoutType(-97);

        // 2.创建 PullToRefreshRecyclerView 对象
        goodsList = new PullToRefreshRecyclerView(activity);
        // 3.默认为列表显示形式
        goodsList.switchLayoutManager(-97, 2);
        // 4.移除分割线
        goodsList.removeDivider();
        // 5.设置 GoodAdapter
        goodsList.setAdapter(goodsAdapter);
        // 6.设置上拉下拉监听器
        goodsList.setPullLoadMoreListener(this);
        // 7.设置滑动加载 Icon 监听器
        goodsList.getRecyclerView().addOnScrollListener(new ImageLoaderScrollListener(ImageLoader.getInstance(), true, true));
        // 8.添加到容器中
        searchResultContainer.addView(goodsList);
    }

    /**
     * Pull-to-refresh always restarts at page 1. Unlike onLoadMore, it does not check isLoading
     * before sending.
     */
    @Override
    public void onRefreshing() {
        // 刷新，请求第一页
        pageIndex = 1;
        isLoading = true;
        switch (searchType) {
            case 1:
                requestGoodsSearch();
                break;
            case 2:
                requestStoreSearch();
                break;
        }
    }

    /**
     * Requests pageIndex as the last successful reply left it; for example, after page 1 it asks
     * for page 2. isLoading drops repeated triggers until that reply arrives.
     */
    @Override
    public void onLoadMore() {
        if (!isLoading) {
            isLoading = true;
            switch (searchType) {
                case 1:
                    requestGoodsSearch();
                    break;
                case 2:
                    requestStoreSearch();
                    break;
            }
        }
    }


    /**
     * Handles every requester reply. A code of 0 goes through a path-to-branch mapping; any other
     * code only resets the state of a search that failed. The loading overlay is dismissed first
     * for every reply.
     */
    @Override
    public void onRequestSuccess(String url, ResObj resObj, boolean isCache) {
        // 隐藏加载动画
        dismissLoading();

        super.onRequestSuccess(url, resObj, isCache);

        if (resObj.getCode() == 0) {
            // The path becomes a local number first. Paths not listed keep -1 and pass through
            // both switches without effect.
            int category = -1;
            switch (url) {
                case "v1.1/search/getGoodsTypes":
                    category = 0;
                    break;
                case "v1.1/search/getShopTypes":
                    category = 1;
                    break;
                case "v1.1/search/searchUserShops":  //商铺
                    category = 2;
                    break;
                case "v1.1/search/searchGoods":  //商品
                    category = 3;
                    break;
            }
            switch (category) {
                case 0: {
                    // An entry with id -2 is put at index 0 and made the current choice. Search
                    // requests leave typeId out for id -2, and the filter popup treats row 0 as
                    // this entry.
                    if (resObj.getData() instanceof ResMainSearchCatetoryObj) {
                        goodsCategories = ((ResMainSearchCatetoryObj) resObj.getData()).getList();
                        ResFirstCategoryObj obj = new ResFirstCategoryObj(-2L, true, "全部分类");
                        goodsCategories.add(0, obj);
                        selectedCategory = obj;
                    }
                    break;
                }
                case 1: {
                    // Store categories get the same front entry. Both category replies assign
                    // selectedCategory, so whichever is handled later decides its value.
                    if (resObj.getData() instanceof ResMainSearchCatetoryObj) {
                        shopCategories = ((ResMainSearchCatetoryObj) resObj.getData()).getList();
                        ResFirstCategoryObj obj = new ResFirstCategoryObj(-2L, true, "全部分类");
                        shopCategories.add(0, obj);
                        selectedCategory = obj;
                    }
                    break;
                }
                case 2: {
                    if (resObj.getData() instanceof ResMainSearchStoreObj) {
                        List<User> stores = ((ResMainSearchStoreObj) resObj.getData()).getList();
                        // 1.隐藏热门搜索和搜索记录
                        showHotSearch(null);
                        showSearchHistory(false);
                        // 2.隐藏无搜索结果
                        noneSearchResultContainer.setVisibility(View.GONE);
                        // 3.显示搜索结果
                        if (null == stores || stores.size() == 0) {
                            if (pageIndex == 1) {
                                noneSearchResultContainer.setVisibility(View.VISIBLE);
                                noneSearchResultView.setText("“" + keyword + "”");
                                searchResultContainer.setVisibility(View.GONE);
                            } else {
                                storeList.setCanLoadMore(false);
                                storeList.setRefreshing(false);
                            }
                        } else {
                            // For stores the search button stays visible, while goods results
                            // replace it with the layout switch button.
                            searchView.setSearchBtnVisibility(View.VISIBLE);
                            searchView.setSwitchBtnVisibility(View.GONE);
                            searchResultContainer.setVisibility(View.VISIBLE);
                            // A page with fewer than two items is treated as the last page: 1
                            // store turns load-more off, 10 keep it on.
                            if (stores.size() < 2)
                                storeList.setCanLoadMore(false);
                            else
                                storeList.setCanLoadMore(true);

                            // 如果是刷新，则先清除原有数据
                            if (pageIndex == 1)
                                storeList.clearDatas();

                            // 设置数据
                            int dataCount = storeList.getDatas().size();
                            // dataCount is the size before appending. With 10 old rows and 10 new
                            // ones, rows 10 to 19 are announced as inserted; a first page, where
                            // dataCount is 0, redraws the whole list.
                            storeList.setDatasAddAll(stores);
                            if(stores.size() > 0 && dataCount > 0)
                                storeList.notifyItemRangeInserted(dataCount, storeList.getDatas().size() - dataCount);
                            else
                                storeList.notifyDataSetChanged();
                        }

                        // 4.更改状态
                        storeList.setRefreshing(false);
                        // isLoading clears and pageIndex advances for every store reply of this
                        // type, empty or not. After a page 1 with results, the next load-more asks
                        // for page 2.
                        isLoading = false;

                        // 5.自增页码
                        pageIndex++;

                        // 6.隐藏 progress
                        progressBar.setVisibility(View.GONE);

                        // 7.恢复搜索按钮
                        searchView.setSearchBtnEnabled(true);
                    }
                    break;
                }
                case 3: {
                    // Mirrors the store branch using goodsList. On a non-empty page, the search
                    // button gives way to the layout switch button.
                    if (resObj.getData() instanceof ResMainSearchGoodObj) {
                        List<Goods> goods = ((ResMainSearchGoodObj) resObj.getData()).getList();
                        // 1.隐藏热门搜索和搜索记录
                        showHotSearch(null);
                        showSearchHistory(false);
                        // 2.隐藏无搜索结果
                        noneSearchResultContainer.setVisibility(View.GONE);
                        // 3.显示搜索结果
                        if (null == goods || goods.size() == 0) {
                            if (pageIndex == 1) {
                                noneSearchResultContainer.setVisibility(View.VISIBLE);
                                noneSearchResultView.setText("“" + keyword + "”");
                                searchResultContainer.setVisibility(View.GONE);
                            } else {
                                goodsList.setCanLoadMore(false);
                                goodsList.setRefreshing(false);
                            }
                        } else {
                            searchView.setSearchBtnVisibility(View.GONE);
                            searchView.setSwitchBtnVisibility(View.VISIBLE);
                            searchResultContainer.setVisibility(View.VISIBLE);
                            // The same last-page rule applies: fewer than two goods turns
                            // load-more off.
                            if (goods.size() < 2)
                                goodsList.setCanLoadMore(false);
                            else
                                goodsList.setCanLoadMore(true);

                            // 如果是刷新，则先清除原有数据
                            if (pageIndex == 1)
                                goodsList.clearDatas();

                            // Only the appended range is announced when rows already exist;
                            // otherwise the whole list is redrawn.
                            int dataCount = goodsList.getDatas().size();
                            goodsList.setDatasAddAll(goods);
                            if(goods.size() > 0 && dataCount > 0)
                                goodsList.notifyItemRangeInserted(dataCount, goodsList.getDatas().size() - dataCount);
                            else
                                goodsList.notifyDataSetChanged();
                        }

                        // 4.更改状态
                        goodsList.setRefreshing(false);
                        isLoading = false;

                        // 5.自增页码
                        pageIndex++;

                        // 6.隐藏 progress
                        progressBar.setVisibility(View.GONE);

                        // 7.恢复搜索按钮
                        searchView.setSearchBtnEnabled(true);
                    }
                    break;
                }
            }
        } else {
            // Non-zero codes are handled only for the two search paths. pageIndex is left
            // unchanged, so a retry asks for the same page. A failed category request leaves its
            // list null, and onClick reports that with a toast.
            int category = -1;
            switch (url) {
                case "v1.1/search/searchUserShops":  //商铺
                    category = 0;
                    break;
                case "v1.1/search/searchGoods":  //商品
                    category = 1;
                    break;
            }
            switch (category) {
                case 0: {
                    isLoading = false;
                    searchView.setSearchBtnEnabled(true);
                    // The list shows its error state while isLoading and the search button are
                    // reset, so the user can search or load again.
                    storeList.setError();
                    break;
                }
                case 1: {
                    isLoading = false;
                    searchView.setSearchBtnEnabled(true);
                    goodsList.setError();
                    break;
                }
            }
        }
    }

    /**
     * Handles replies that come through HttpUtils, matched by numeric id. Id 2 carries hot search
     * tags, and id 1001 is handled using the seller fields that onClickStoreListener stores.
     */
    @Override
    public void onNetworkResponse(int id, NetworkResponse2 response) {
        // 隐藏加载动画
        dismissLoading();

        super.onNetworkResponse(id, response);
        // 检测 Activity 是否依存
        if (null != activity) {
            int code = response.getCode();
            if (0 == code) {
                switch (id) {
                    // A successful reply is parsed into HotSearchTag objects. An empty result
                    // hides the block, just as a failure does.
                    case 2:   // 热门搜索
                        showHotSearch(response.getObjectList(HotSearchTag.class));
                        break;
                }
            } else {
                switch (id) {
                    case 2:
                        showHotSearch(null);
                        break;
                    // Both outcomes that open a page arrive here with a non-zero code, and each
                    // uses the seller fields stored before the request.
                    case 1001: // 跳转到商铺
                        dismissLoading();
                        switch (code) {
                            case 100082:  //店铺开通了 ，进店铺主页
                                ActivityStoreDetail.storeFlag = 1;
                                Intent intent = new Intent(activity, ActivityStoreDetail.class);
                                intent.putExtra("seller_id", sellerId);
                                intent.putExtra("seller_name", sellerName);
                                intent.putExtra("seller_headImg", sellerHeadImg);
                                startActivity(intent);
                                break;
                            case 100083:   //店铺没开通，进个人中心
                                // FragmentSellerAccountDetail reads these static fields, so they
                                // are set before the activity that hosts it is started.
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
                        // Any other failure shows the message that Constants.messages holds for
                        // the code.
                        MessageHelper.getInstance().showToast(activity, Constants.messages.get(code));
                        break;
                }
            }
        }
    }


    /**
     * The seller fields are stored before the request because onNetworkResponse reads them to open
     * the next page. A later tap overwrites them.
     */
    @Override
    public void onClickStoreListener(long sellerId, String sellerName, String sellerImgHead) {
        // 1.显示Loading
        showLoading();
        // 2.设置参数, 后面使用
        this.sellerId = sellerId;
        this.sellerName = sellerName;
        this.sellerHeadImg = sellerImgHead;
        // 3.请求用户信息
        HttpUtils.getHttpUtils().getMainPageUserData(this.simpleName, sellerId, this);
    }

    /**
     * Holds the label of one history row, found once when the row is created.
     */
    class SearchHistoryViewHolder extends RecyclerView.ViewHolder {
        TextView historyTextView;

        SearchHistoryViewHolder(View itemView) {
            super(itemView);
            historyTextView = (TextView) itemView.findViewById(R.id.searchHistoryTextView);
        }
    }

    /**
     * Feeds the hot search grid. A null list leaves the empty default, so the grid shows nothing.
     */
    class HotSearchAdapter extends BaseAdapter {
        private List<HotSearchTag> tags = new ArrayList<>();

        HotSearchAdapter(List<HotSearchTag> mTags) {
            if (null != mTags)
                tags = mTags;
        }

        @Override
        public int getCount() {
            return tags.size();
        }

        @Override
        public Object getItem(int position) {
            return tags.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled convertView is reused as it is, and only its label text is replaced.
            if (convertView == null)
                convertView = LayoutInflater.from(activity).inflate(R.layout.hot_search_item, null);

            TextView hotTagNameView = (TextView) convertView.findViewById(R.id.hotTagNameView);
            hotTagNameView.setText(tags.get(position).getTagName());

            return convertView;
        }
    }

    /**
     * Shows one row per saved search plus a trailing clear-history row. With 3 histories,
     * getItemCount returns 4 and position 3 has view type -1.
     */
    class SearchHistoryAdapter extends RecyclerView.Adapter{
        private List<SearchHistory> histories = new ArrayList<>();

        SearchHistoryAdapter(List<SearchHistory> mHistories){
           if (null != mHistories)
                histories = mHistories;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            // Type -1 is the clear row, which has no fields, so a plain anonymous ViewHolder wraps
            // it.
            if (viewType == -1){
                View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_main_search_clear_history, parent, false);
                holder = new RecyclerView.ViewHolder(view) {
                };
            }else{
                View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_main_search_history_item, parent, false);
                holder = new SearchHistoryViewHolder(view);
            }
            return holder;
        }

        @Override
        public int getItemViewType(int position) {
            // Only the position one past the last history is the clear row; every other row keeps
            // the default type.
            return position == histories.size() ? -1 : super.getItemViewType(position);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (getItemViewType(position) != -1){
                SearchHistoryViewHolder realHolder = (SearchHistoryViewHolder)holder;
                final SearchHistory history = histories.get(position);
                if (null != history){
                    // Tapping a history row repeats that search from page 1 for the current search
                    // type and adds it to history again.
                    realHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showLoading();
                            pageIndex = 1;
                            keyword = history.getSearchName();
                            saveSearchHistoryToDB(keyword);
                            searchView.setEditTextText(keyword);

                            switch (searchType){
                                case 2:
                                    requestStoreSearch();
                                    break;
                                case 1:
                                    requestGoodsSearch();
                                    break;
                            }
                            FragmentMainSearch.this.hideSoftKeyboard();
                        }
                    });
                    realHolder.historyTextView.setText(history.getSearchName());
                }
            }else{
                // Deletes all stored history and hides the block. The adapter's list is not
                // changed; the block is rebuilt from the database the next time
                // showSearchHistory(true) runs.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DbOperator.deleteAllSearchHistory();
                        searchHistoryContainer.setVisibility(View.GONE);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // One extra row for the clear button, so an empty history still gives a count of 1.
            // showSearchHistory only installs this adapter for a non-empty list.
            return histories.size() + 1;
        }
    }

    /**
     * Holds the icon and label of a type picker row, bound by ButterKnife and kept in the row's
     * tag so recycled rows skip the lookups.
     */
    class SwitchTypeViewHolder {
        @BindView(R.id.iconItemViewView)
        LoadImageView imageView;

        @BindView(R.id.textItemViewView)
        TextView textView;

        SwitchTypeViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holds the label and check mark of a filter popup row, bound by ButterKnife and kept in the
     * row's tag for reuse.
     */
    class FilterTypeViewHolder {
        @BindView(R.id.nameTextView)
        TextView nameTextView;

        @BindView(R.id.selectImageView)
        LoadImageView selectImageView;

        FilterTypeViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Lists the search types for the picker. The list order decides which position maps to which
     * searchType in showSearchTypePopup.
     */
    class MainSearchTypeAdapter extends BaseAdapter {
        private List<MainSearchType> types;

        MainSearchTypeAdapter(List<MainSearchType> types) {
            this.types = types;
        }

        @Override
        public int getCount() {
            // A null or empty list gives no rows.
            return (types == null || types.isEmpty()) ? 0 : types.size();
        }

        @Override
        public Object getItem(int position) {
            return (types == null || types.isEmpty()) ? null : types.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwitchTypeViewHolder holder;
            if (null == convertView) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.purse_right_top_list_item, null);
                holder = new SwitchTypeViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (SwitchTypeViewHolder) convertView.getTag();
            }

            // Each icon is a drawable resource id, turned into a local image URI for
            // LoadImageView.
            holder.imageView.setUri(ImageUtils.generateLocalResImgUri(types.get(position).getImage()));
            holder.textView.setText(types.get(position).getName());

            return convertView;
        }
    }

    /**
     * Holds no data of its own. Count, items and views come from one of four lists chosen by
     * searchType and filterType at the moment of each call.
     */
    class FilterTypeAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // A null list, or a searchType or filterType outside 1 and 2, gives 0 rows.
            int count = 0;
            switch (searchType) {
                case 1:
                    switch (filterType) {
                        case 1:
                            if (null != goodsCategories)
                                count = goodsCategories.size();
                            break;
                        case 2:
                            if (null != goodsSortOptions)
                                count = goodsSortOptions.size();
                            break;
                    }
                    break;
                case 2:
                    switch (filterType) {
                        case 1:
                            if (null != shopCategories)
                                count = shopCategories.size();
                            break;
                        case 2:
                            if (null != shopSortOptions)
                                count = shopSortOptions.size();
                            break;
                    }
                    break;
            }
            return count;
        }

        @Override
        public Object getItem(int position) {
            // Returns null under the same conditions that make getCount return 0.
            ResFirstCategoryObj obj = null;
            switch (searchType) {
                case 1:
                    switch (filterType) {
                        case 1:
                            if (null != goodsCategories)
                                obj = goodsCategories.get(position);
                            break;
                        case 2:
                            if (null != goodsSortOptions)
                                obj = goodsSortOptions.get(position);
                            break;
                    }
                    break;
                case 2:
                    switch (filterType) {
                        case 1:
                            if (null != shopCategories)
                                obj = shopCategories.get(position);
                            break;
                        case 2:
                            if (null != shopSortOptions)
                                obj = shopSortOptions.get(position);
                            break;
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
        public View getView(int position, View convertView, ViewGroup parent) {
            FilterTypeViewHolder holder;
            if (null == convertView) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.main_search_filter_list_item, null);
                holder = new FilterTypeViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (FilterTypeViewHolder) convertView.getTag();
            }

            // The check mark is hidden first because a recycled row may have been the selected
            // one; only a row whose isSelected flag is set shows it again.
            holder.selectImageView.setVisibility(View.GONE);

            switch (searchType) {
                case 1:
                    switch (filterType) {
                        case 1:
                            holder.nameTextView.setText(goodsCategories.get(position).getName());
                            if (goodsCategories.get(position).isSelected())
                                holder.selectImageView.setVisibility(View.VISIBLE);
                            break;
                        case 2:
                            holder.nameTextView.setText(goodsSortOptions.get(position).getName());
                            if (goodsSortOptions.get(position).isSelected())
                                holder.selectImageView.setVisibility(View.VISIBLE);
                            break;
                    }
                    break;
                case 2:
                    switch (filterType) {
                        case 1:
                            holder.nameTextView.setText(shopCategories.get(position).getName());
                            if (shopCategories.get(position).isSelected())
                                holder.selectImageView.setVisibility(View.VISIBLE);
                            break;
                        case 2:
                            holder.nameTextView.setText(shopSortOptions.get(position).getName());
                            if (shopSortOptions.get(position).isSelected())
                                holder.selectImageView.setVisibility(View.VISIBLE);
                            break;
                    }
                    break;
            }


            return convertView;
        }
    }
}
