package com.talsatec.personal.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talsatec.personal.Application;
import com.talsatec.personal.R;
import com.talsatec.personal.adapter.GoodsAdapter;
import com.talsatec.personal.api.HttpRequester;
import com.talsatec.personal.api.result.HttpUtils;
import com.talsatec.personal.api.result.NetworkResponse2;
import com.talsatec.personal.constant.Constants;
import com.talsatec.personal.fragment.FragmentBaseCompat;
import com.talsatec.personal.model.Goods;
import com.talsatec.personal.model.StoreInfo;
import com.talsatec.personal.model.eventbus.StoreFavorStatusEvent;
import com.talsatec.personal.model.request.ReqGetFirstCategoryObj;
import com.talsatec.personal.model.request.ReqGetGoodList;
import com.talsatec.personal.model.request.ReqGetSecondCategoryObj;
import com.talsatec.personal.model.response.ResFirstCategoryObj;
import com.talsatec.personal.model.response.ResObj;
import com.talsatec.personal.model.response.ResSecondCategoryObj;
import com.talsatec.personal.ui.customeview.BaseViewHolder;
import com.talsatec.personal.ui.customeview.PullToRefreshRecyclerView;
import com.talsatec.personal.util.ArithmeticUtil;
import com.talsatec.personal.util.LoginUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 店铺详情的“商品”页：左侧一级分类，上方二级分类，右侧分页商品，底部为本店购物车。
 * 购物车存于 Application.selectedGoodsMap（店铺id -> 商品id -> 已选商品），去结算时由交易详情页读取。
 */
public class FragmentGoodsCategoryList extends FragmentBaseCompat implements HttpUtils.ResponseCallback, GoodsAdapter.ShoppingAnimListener, View.OnClickListener {

    /**
     * 与 FragmentStoreComments 一样由 arguments 传入，每个实例保存自己的值
     */
    private long sellerId;
    private int vipSkip;

    private HttpRequester requester;
    /**
     * 商品列表专用的请求对象，切换分类时结束旧的请求，避免旧分类的结果混入
     */
    private HttpRequester goodsRequester;

    private List<ResFirstCategoryObj> firstCategories = new ArrayList<>();
    private List<ResSecondCategoryObj> secondCategories = new ArrayList<>();
    private FirstCategoryAdapter firstCategoryAdapter;
    private TabLayout secondCategoryTabs;

    private PullToRefreshRecyclerView<Goods> goodsList;
    private GoodsAdapter goodsAdapter;
    private long goodsCategoryId;
    private int pageIndex = 1;
    private boolean loading;

    private Map<Long, Goods> cartGoods;
    private StoreInfo storeInfo;
    private View cartContainer;
    private TextView cartCountView;
    private TextView cartTotalPriceView;
    private Button nextButton;

    public static Fragment newInstance(long sellerId, int vipSkip) {
        FragmentGoodsCategoryList fragment = new FragmentGoodsCategoryList();
        Bundle args = new Bundle();
        args.putLong("sellerId", sellerId);
        args.putInt("vipSkip", vipSkip);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_goods_category_list, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        sellerId = getArguments().getLong("sellerId");
        vipSkip = getArguments().getInt("vipSkip");
        View view = getView();

        // 一级分类
        RecyclerView firstCategoryView = (RecyclerView) view.findViewById(R.id.firstCategoryRecyclerView);
        firstCategoryView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        firstCategoryAdapter = new FirstCategoryAdapter();
        firstCategoryView.setAdapter(firstCategoryAdapter);

        // 二级分类
        secondCategoryTabs = (TabLayout) view.findViewById(R.id.secondCategoryTabLayout);
        secondCategoryTabs.setTabMode(TabLayout.MODE_SCROLLABLE);
        secondCategoryTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                loadGoods(secondCategories.get(tab.getPosition()).getDmId());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // 购物车
        cartContainer = view.findViewById(R.id.shoppingCartContainer);
        cartCountView = (TextView) view.findViewById(R.id.shopping_cart_count);
        cartTotalPriceView = (TextView) view.findViewById(R.id.shopping_cart_total_price);
        nextButton = (Button) view.findViewById(R.id.shopping_cart_next_btn);
        nextButton.setOnClickListener(this);
        cartGoods = getCartGoods();

        // 商品列表
        goodsAdapter = new GoodsAdapter(getActivity(), true, cartGoods, vipSkip, this);
        goodsAdapter.setmLayoutType(-98);
        goodsList = new PullToRefreshRecyclerView<Goods>(getActivity()) {
            @Override
            public void onRefreshing() {
                if (loading) {
                    return;
                }
                if (goodsCategoryId != 0) {
                    pageIndex = 1;
                    requestGoods();
                } else {
                    // 还没有分类可取
                    setRefreshing(false);
                }
            }

            @Override
            public void onLoadMore() {
                if (!loading && goodsCategoryId != 0) {
                    requestGoods();
                }
            }
        };
        goodsList.removeDivider();
        goodsList.setAdapter(goodsAdapter);
        goodsList.setCanLoadMore(false);
        ((FrameLayout) view.findViewById(R.id.goodsListContainer)).addView(goodsList);

        requester = new HttpRequester(this);
        // 店铺信息：起送金额与收藏状态
        HttpUtils.getHttpUtils().getStoreInfoByUserId(getClass().getSimpleName(), sellerId, this);
        // 一级分类
        ReqGetFirstCategoryObj firstCategoryObj = new ReqGetFirstCategoryObj();
        firstCategoryObj.setUserShopId(sellerId);
        showLoadingDialog();
        requester.GET("v1.0/goods/classify/getFirstClassify", firstCategoryObj);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 交易详情下单后会移除本店购物车，返回时重新取
        cartGoods = getCartGoods();
        if (goodsAdapter != null) {
            goodsAdapter.setGoodsMap(cartGoods);
            goodsList.notifyDataSetChanged();
            refreshCart();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (requester != null) {
            requester.finish();
        }
        if (goodsRequester != null) {
            goodsRequester.finish();
        }
        HttpUtils.getHttpUtils().cancel(getClass().getSimpleName());
    }

    private Map<Long, Goods> getCartGoods() {
        if (Application.selectedGoodsMap == null) {
            Application.selectedGoodsMap = new HashMap<>();
        }
        Map<Long, Goods> goodsMap = Application.selectedGoodsMap.get(sellerId);
        if (goodsMap == null) {
            goodsMap = new HashMap<>();
            Application.selectedGoodsMap.put(sellerId, goodsMap);
        }
        return goodsMap;
    }

    private void selectFirstCategory(int position) {
        for (int i = 0; i < firstCategories.size(); i++) {
            firstCategories.get(i).setSelected(i == position);
        }
        firstCategoryAdapter.notifyDataSetChanged();

        ReqGetSecondCategoryObj secondCategoryObj = new ReqGetSecondCategoryObj();
        secondCategoryObj.setFirstClassId(firstCategories.get(position).getDmId());
        secondCategoryObj.setUserShopId(sellerId);
        showLoadingDialog();
        requester.GET("v1.0/goods/classify/getSecondClassify", secondCategoryObj);
    }

    /**
     * 切换到某个分类的商品，从第一页加载
     */
    private void loadGoods(long categoryId) {
        goodsCategoryId = categoryId;
        pageIndex = 1;
        loading = false;
        if (goodsRequester != null) {
            goodsRequester.finish();
        }
        goodsRequester = new HttpRequester(this);
        goodsList.clearDatas();
        goodsList.notifyDataSetChanged();
        requestGoods();
    }

    private void requestGoods() {
        loading = true;
        ReqGetGoodList goodListObj = new ReqGetGoodList(goodsCategoryId + "", pageIndex + "", null, sellerId + "");
        goodsRequester.GET("v1.1/goods/queryGoodsList", goodListObj);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onRequestSuccess(String api, ResObj resObj, boolean isJSONObject) {
        dissmissLoadingDialog();
        super.onRequestSuccess(api, resObj, isJSONObject);
        switch (api) {
            case "v1.0/goods/classify/getFirstClassify":
                if (resObj.getCode() == ResObj.CODE_SUCCESS && resObj.getData() instanceof List) {
                    firstCategories = (List<ResFirstCategoryObj>) resObj.getData();
                    firstCategoryAdapter.notifyDataSetChanged();
                    if (firstCategories.size() > 0) {
                        selectFirstCategory(0);
                    } else {
                        goodsList.setRefreshing(false);
                    }
                }
                break;
            case "v1.0/goods/classify/getSecondClassify":
                if (resObj.getCode() == ResObj.CODE_SUCCESS) {
                    secondCategories = resObj.getData() instanceof List ? (List<ResSecondCategoryObj>) resObj.getData() : new ArrayList<ResSecondCategoryObj>();
                    secondCategoryTabs.removeAllTabs();
                    if (secondCategories.size() > 0) {
                        secondCategoryTabs.setVisibility(View.VISIBLE);
                        // 添加第一个标签时即选中，选中回调加载其商品
                        for (ResSecondCategoryObj category : secondCategories) {
                            secondCategoryTabs.addTab(secondCategoryTabs.newTab().setText(category.getName()));
                        }
                    } else {
                        // 没有二级分类时按一级分类取商品
                        secondCategoryTabs.setVisibility(View.GONE);
                        for (ResFirstCategoryObj category : firstCategories) {
                            if (category.isSelected()) {
                                loadGoods(category.getDmId());
                                break;
                            }
                        }
                    }
                }
                break;
            case "v1.1/goods/queryGoodsList":
                loading = false;
                if (resObj.getCode() == ResObj.CODE_SUCCESS) {
                    List<Goods> goods = resObj.getData() instanceof List ? (List<Goods>) resObj.getData() : new ArrayList<Goods>();
                    if (pageIndex == 1) {
                        goodsList.clearDatas();
                    }
                    goodsList.setCanLoadMore(goods.size() > 0);
                    goodsList.setDatasAddAll(goods);
                    goodsList.notifyDataSetChanged();
                    goodsList.setRefreshing(false);
                    pageIndex++;
                } else {
                    goodsList.setError();
                }
                break;
        }
    }

    @Override
    public void onRequestError(String api, int code, String msg) {
        dissmissLoadingDialog();
        super.onRequestError(api, code, msg);
        if ("v1.1/goods/queryGoodsList".equals(api)) {
            loading = false;
            goodsList.setError();
        }
    }

    @Override
    public void onNetworkResponse(int requestCode, NetworkResponse2 response) {
        if (requestCode == 1002 && response.getCode() == 0) {
            storeInfo = response.getObject(StoreInfo.class);
            if (storeInfo != null) {
                // 收藏状态交给店铺详情页；收藏接口用的是店铺id
                StoreFavorStatusEvent event = new StoreFavorStatusEvent();
                event.setStatus(storeInfo.getIs_not());
                event.setSellerId(storeInfo.getDmId());
                EventBus.getDefault().post(event);
            }
            refreshCart();
        }
    }

    @Override
    public void onShowShoppingAnim(View view, boolean isAdd) {
        refreshCart();
    }

    /**
     * 刷新购物车：数量、总价，以及未达起送金额时的提示
     */
    private void refreshCart() {
        if (cartGoods == null || cartGoods.isEmpty()) {
            cartContainer.setVisibility(View.GONE);
            return;
        }
        cartContainer.setVisibility(View.VISIBLE);
        float total = 0;
        int count = 0;
        for (Goods goods : cartGoods.values()) {
            total = ArithmeticUtil.add(total, ArithmeticUtil.mul(goods.getPrice(), goods.getSelectCount()));
            count += goods.getSelectCount();
        }
        cartCountView.setText(String.valueOf(count));
        cartTotalPriceView.setText("¥" + total);
        if (storeInfo != null && storeInfo.getSendOutUpFee() > total) {
            nextButton.setText("还差¥" + ArithmeticUtil.sub(storeInfo.getSendOutUpFee(), total) + "元");
            nextButton.setEnabled(false);
            nextButton.setBackgroundResource(R.drawable.btn_radius_shopping_cart_gray_normal);
        } else {
            nextButton.setText("去结算");
            nextButton.setEnabled(true);
            nextButton.setBackgroundResource(R.drawable.btn_red_shopping_cart_selector);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shopping_cart_next_btn:
                if (cartGoods == null || cartGoods.isEmpty()) {
                    break;
                }
                if (!LoginUtils.isLogin()) {
                    ActivityMain.showLoginDialog(getActivity(), "");
                    break;
                }
                // 交易详情页从 Application.selectedGoodsMap 按店铺id取购物车
                FragmentPersonDealDetail.storeId = sellerId;
                Intent intent = new Intent(getActivity(), ActivityDealDetail.class);
                intent.putExtra("beingOpenedFragmentID", Constants.FRAGMENT_IDS.PERSON_DEAL_DETAIL);
                startActivity(intent);
                break;
        }
    }

    class FirstCategoryAdapter extends RecyclerView.Adapter<BaseViewHolder> {

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createCategoryHolder(parent);
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            bindCategory(holder, position);
        }

        @Override
        public int getItemCount() {
            return firstCategories.size();
        }
    }

    private BaseViewHolder createCategoryHolder(ViewGroup parent) {
        return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_goodslist_catergory_item, parent, false));
    }

    /**
     * 一级分类行：选中的分类高亮，点击未选中的分类切换过去
     */
    private void bindCategory(BaseViewHolder holder, final int position) {
        ResFirstCategoryObj category = firstCategories.get(position);
        TextView nameView = (TextView) holder.itemView.findViewById(R.id.categoryNameView);
        nameView.setText(category.getName());
        if (category.isSelected()) {
            holder.itemView.setBackgroundResource(R.drawable.goods_category_select_pic);
            nameView.setTextColor(getResources().getColor(R.color.theme_text_color));
        } else {
            holder.itemView.setBackgroundResource(R.drawable.goods_category_normal);
            nameView.setTextColor(getResources().getColor(R.color.common_black_color));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!firstCategories.get(position).isSelected()) {
                    selectFirstCategory(position);
                }
            }
        });
    }
}
