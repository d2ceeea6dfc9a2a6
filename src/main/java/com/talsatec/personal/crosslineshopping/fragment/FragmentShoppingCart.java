/*
 * Runs the shopping-cart screen: it loads cart entries from the cached map under
 * "haitao_shopping_cart", asks the server which of their ids are still available, and splits them
 * into a selectable cart list and a read-only expired list. Selection, quantity changes and
 * deletions edit the lists in memory and write back to that cached map, and updateTotalPrice
 * recomputes the count and amount from selectedGoods after each change. The fields checkState,
 * editMode, animState and animate are shared with the cart adapter and read on every row bind to
 * decide check marks and whether the delete button slides in or out. A carousel of recommended
 * goods is filled by a second request; it can add goods to the cart or go straight to
 * FragmentMakeOrder with the current selection.
 */
package com.talsatec.personal.crosslineshopping.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.talsatec.personal.Application;
import com.talsatec.personal.R;
import com.talsatec.personal.activity.ActivityBaseCompat;
import com.talsatec.personal.api.ApiConfig;
import com.talsatec.personal.api.HttpRequester;
import com.talsatec.personal.cache.CacheManager;
import com.talsatec.personal.crosslineshopping.activity.ActivityGoodDetail;
import com.talsatec.personal.crosslineshopping.activity.ActivityOrdersList;
import com.talsatec.personal.fragment.FragmentBaseCompat;
import com.talsatec.personal.model.haitao.HtOrderGoods;
import com.talsatec.personal.model.request.ReqGoodIdObj;
import com.talsatec.personal.model.request.ReqGoodsIdObj;
import com.talsatec.personal.model.response.ResHTGoodsObj;
import com.talsatec.personal.model.response.ResLikeGoodsListObj;
import com.talsatec.personal.model.response.ResObj;
import com.talsatec.personal.thirdparty.fragmentbinding.ViewInjector;
import com.talsatec.personal.ui.autoSlideView.AutoSlideBase;
import com.talsatec.personal.ui.autoSlideView.AutoSlideView;
import com.talsatec.personal.ui.customeview.AbsToolbar;
import com.talsatec.personal.ui.customeview.DividerItemDecoration;
import com.talsatec.personal.ui.customeview.viewflow.BetterLinearLayoutManager;
import com.talsatec.personal.util.DensityUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * <p>说明：购物车界面</p>
 */
public class FragmentShoppingCart extends FragmentBaseCompat implements View.OnClickListener, View.OnTouchListener {
    /**
     * Bar shown together with a non-empty cart and hidden with it; tapping its text finishes the
     * host activity.
     */
    @BindView(R.id.layout_purchase_again)
    FrameLayout mPurchaseLayout;
    @BindView(R.id.txt_purchase_again)
    TextView txtPurchase;
    /**
     * Holds the total and settle controls; refreshProductList shows it only while cartGoods is
     * non-empty.
     */
    @BindView(R.id.layout_bottom)
    RelativeLayout mBottomLayout;
    @BindView(R.id.txt_edit)
    TextView txtEdit;
    @BindView(R.id.layout_table_head)
    RelativeLayout mTableHeaderLayout;
    /**
     * mSelectAllCheck and mSelectAllCheck_ are two select-all boxes; each touch handler sets the
     * other box to the same value, so they stay in step.
     */
    @BindView(R.id.check_all)
    CheckBox mSelectAllCheck;
    @BindView(R.id.check_all_)
    CheckBox mSelectAllCheck_;
    /**
     * Shows the number of selected entries and their total amount; updateTotalPrice rewrites it.
     */
    @BindView(R.id.txt_number)
    TextView txtNumber;
    /**
     * Pushes the order screen in editActiveState and empties the whole cart in editIdleState; its
     * label is switched between the two texts whenever editMode changes.
     */
    @BindView(R.id.button_settle_acc)
    Button settleAccountButton;
    /**
     * Shown in place of the table header, the list and the bottom bar when the cart has no
     * entries.
     */
    @BindView(R.id.layout_cart_empty)
    LinearLayout mCartEmptyLayout;
    @BindView(R.id.button_purchase)
    Button purchaseButton;
    @BindView(R.id.list_product)
    RecyclerView mProductList;
    @BindView(R.id.autoSlideView)
    AutoSlideView autoSlideView;
    @BindView(R.id.list_exp_product)
    RecyclerView mExpProductList;
    /**
     * Answers come back through onRequestSuccess and onRequestError, matched by the same path
     * string used in the request.
     */
    private HttpRequester requestClient;
    /**
     * Reassigned during setup, so afterwards it refers to the manager of the expired list.
     */
    private BetterLinearLayoutManager layoutManager;
    /**
     * Entries shown in the cart list, in row order; the adapter reads it by position, so every
     * change to it is followed by a notify or a refresh.
     */
    private ArrayList<HtOrderGoods> cartGoods = new ArrayList<>();
    /**
     * Entries whose ids the availability answer did not include; shown in the read-only list below
     * the cart.
     */
    private ArrayList<HtOrderGoods> expGoods = new ArrayList<>();
    /**
     * checkState chooses how rows are checked on bind: none unchecks all, all checks all, partial
     * checks only rows found in selectedGoods.
     */
    private final int checkStateNone = 0;
    private final int checkStateAll = 1;
    private final int checkStatePartial = 2;
    private int checkState = checkStateNone;
    /**
     * Holds the same entry objects as cartGoods; it feeds the total and is passed as product_list
     * to FragmentMakeOrder.
     */
    private ArrayList<HtOrderGoods> selectedGoods = new ArrayList<>();

    private CartProductAdapter productAdapter;
    private ExpProductAdapter expProductAdapter;
    /**
     * editActiveState is the checkout mode and editIdleState the delete mode in which rows show
     * their delete button; the screen starts in editActiveState.
     */
    private final int editIdleState = 0;
    private final int editActiveState = 1;
    private int editMode = editActiveState;
    /**
     * Read by slideDeleteButton on each row bind: animHide slides the delete button in, animShow
     * slides it out, animNone starts no animation.
     */
    private final int animNone = -1;
    private final int animHide = 1;
    private final int animShow = 2;
    private int animState = animNone;
    /**
     * When true, slideDeleteButton runs with a zero duration so rebound rows jump to their end
     * position; false gives a 300 ms slide.
     */
    private boolean animate = false;
    /**
     * Last total from updateTotalPrice, formatted with two decimals and sent as order_amount.
     */
    private String orderAmount;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.layout_fragment_shopping_cart, container, false);
        // Binds the @BindView fields against root; those fields can only be used after this line.
        new ViewInjector(this, this, root);
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.requestClient = new HttpRequester(this);
        // A RecyclerView cannot take a LayoutManager already attached to another one, so the
        // second list gets its own instance.
        this.layoutManager = new BetterLinearLayoutManager(getContext(), OrientationHelper.VERTICAL, false);
        this.mProductList.setLayoutManager(layoutManager);
        this.layoutManager = new BetterLinearLayoutManager(getContext(), OrientationHelper.VERTICAL, false);
        this.mExpProductList.setLayoutManager(layoutManager);

        // One divider drawable is shared by the decorations of both lists.
        Drawable divider = getContext().getResources().getDrawable(R.drawable.shopping_cart_divider_line);
        mProductList.addItemDecoration(new DividerItemDecoration(divider));
        mExpProductList.addItemDecoration(new DividerItemDecoration(divider));

        // The cached map is keyed by goods id; the order its keys iterate in becomes the initial
        // row order, and each key must be a Long for the cast below.
        Map cacheData = (Map) CacheManager.sharedInstance().get("haitao_shopping_cart");
        if (cacheData != null) {
            Set entrys = cacheData.keySet();
            for (Object goodsKey : entrys) {
                HtOrderGoods goods = (HtOrderGoods) cacheData.get((Long) goodsKey);
                this.cartGoods.add(goods);
            }
        }

        // Rows are shown once queryFailure answers; a successful answer first splits the cart into
        // available and expired goods. An empty cart skips the request and shows the empty layout
        // at once.
        if (!this.cartGoods.isEmpty()) {
            // loadingStarted is paired with loadingFinished in both the success and the error
            // handling of the availability request.
            loadingStarted();
            this.queryFailureGoods();
        } else {
            refreshProductList();
            refreshExpProductList();
        }

        // The dialog is closed when the findShelvesTop5List answer arrives in onRequestSuccess.
        showLoadingDialog();
        this.loadRecommendGoods();

        // The select-all boxes take touch listeners rather than click listeners; onTouch consumes
        // every event and toggles the boxes itself.
        this.mSelectAllCheck.setOnTouchListener(this);
        this.mSelectAllCheck_.setOnTouchListener(this);
        this.txtEdit.setOnClickListener(this);
        this.settleAccountButton.setOnClickListener(this);
        this.purchaseButton.setOnClickListener(this);
        this.txtPurchase.setOnClickListener(this);
    }

    /**
     * Sends every cart goods id as one comma-separated parameter: ids 12 and 34 build "12,34," and
     * the trailing comma is cut to give "12,34". The size check keeps substring from running on an
     * empty string.
     */
    private void queryFailureGoods() {
        if (null != this.cartGoods && this.cartGoods.size() > 0) {
            String ids = "";
            for (HtOrderGoods goods : this.cartGoods) {
                String goodsId = goods.getGoodsId() + ",";
                ids += goodsId;
            }
            ids = ids.substring(0, ids.length() - 1);
            ReqGoodsIdObj req = new ReqGoodsIdObj();
            req.setGoodsId(ids);
            requestClient.GET(ApiConfig.BASE_URL, "v1.0/good/queryFailure", req);
        }
    }

    /**
     * Creates the adapter on the first refresh with entries and only notifies it afterwards; it
     * also swaps between the cart views and the empty-cart layout.
     */
    private void refreshProductList() {
        if (!this.cartGoods.isEmpty()) {
            if (null == productAdapter) {
                this.productAdapter = new CartProductAdapter();
                this.mProductList.setAdapter(productAdapter);
            } else {
                this.productAdapter.notifyDataSetChanged();
            }
            mTableHeaderLayout.setVisibility(View.VISIBLE);
            mProductList.setVisibility(View.VISIBLE);
            mBottomLayout.setVisibility(View.VISIBLE);
            mCartEmptyLayout.setVisibility(View.GONE);
            mPurchaseLayout.setVisibility(View.VISIBLE);
        } else {
            mTableHeaderLayout.setVisibility(View.GONE);
            mProductList.setVisibility(View.GONE);
            mBottomLayout.setVisibility(View.GONE);
            mCartEmptyLayout.setVisibility(View.VISIBLE);
            mPurchaseLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Same pattern for the expired list, which is simply hidden when expGoods is empty.
     */
    private void refreshExpProductList() {
        if (!this.expGoods.isEmpty()) {
            if (null == this.expProductAdapter) {
                this.expProductAdapter = new ExpProductAdapter();
                this.mExpProductList.setAdapter(expProductAdapter);
            } else {
                this.expProductAdapter.notifyDataSetChanged();
            }
            this.mExpProductList.setVisibility(View.VISIBLE);
        } else {
            this.mExpProductList.setVisibility(View.GONE);
        }
    }

    private void loadRecommendGoods() {
        // The answer is handled in onRequestSuccess under the same path string, which hands its
        // goods list to showRecommendGoods.
        this.requestClient.GET(ApiConfig.BASE_URL, "findShelvesTop5List", true);
    }

    @Override
    protected boolean isToolbarVisible() {
        // The fragment's own toolbar stays hidden; setupToolbar configures the host activity's
        // toolbar instead.
        return false;
    }

    /**
     * Runs only when the host is an ActivityBaseCompat; any menu item click opens
     * ActivityOrdersList.
     */
    private void setupToolbar() {
        if (this.getActivity() instanceof ActivityBaseCompat) {
            AbsToolbar toolbar = ((ActivityBaseCompat) this.getActivity()).toolbar();
            toolbar.setNavigationDrawable(R.drawable.ht_index_return_btn);
            toolbar.setTitleColor(this.getResources().getColor(R.color.theme_text_color));
            this.setTitle(this.getString(R.string.pp_shopping_cart));
            ((ActivityBaseCompat) this.getActivity()).inflateMenu(R.menu.menu_shopping_cart);
            ((ActivityBaseCompat) this.getActivity()).setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    Intent intent = new Intent(FragmentShoppingCart.this.getContext(), ActivityOrdersList.class);
                    FragmentShoppingCart.this.startActivity(intent);
                    return true;
                }
            });
        }
    }

    /**
     * Builds one carousel page per recommended goods and hands the pages to autoSlideView, which
     * advances every 4000 ms. A null or empty list leaves the carousel untouched.
     */
    private void showRecommendGoods(final ArrayList<ResHTGoodsObj> goodsList) {
        if (null != goodsList && goodsList.size() > 0) {
            ArrayList<View> items = new ArrayList<>();
            for (int i = 0; i < goodsList.size(); i++) {
                View productItemView = getInflater().inflate(R.layout.item_product, null);
                // Each page gets a fixed height of 400 pixels.
                productItemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 400));
                ProductItemHolder holder = new ProductItemHolder(productItemView);
                // Discount is price divided by cost price times ten, to one decimal: price 68 with
                // cost price 100 gives "6.8折".
                holder.discountText.setText(String.format(Locale.CHINA, "%.1f", (goodsList.get(i).getPrice() / goodsList.get(i).getCostPrice()) * 10) + "折");
                holder.wantNumberText.setText(goodsList.get(i).getGoodsNumber() + "人想买");
                holder.productNameText.setText(goodsList.get(i).getGoodName());
                // The price is formatted with two decimals and split at the dot: 68 becomes
                // "68.00", then "68" and "00", so the integer part can be drawn larger than the
                // yuan sign and the decimals.
                String[] price = String.format(Locale.CHINA, "%.2f", goodsList.get(i).getPrice()).split("[.]");
                StringBuilder priceBuilder = new StringBuilder();
                priceBuilder.append("<font><small>￥</small><big><big>").append(price[0]).
                        append("</big></big>").append("<small>.").append(price[1]).append("</small></font>");
                holder.priceText.setText(Html.fromHtml(priceBuilder.toString()));
                priceBuilder.delete(0, priceBuilder.length());
                String[] originPrice = String.format(Locale.CHINA, "%.2f", goodsList.get(i).getCostPrice()).split("[.]");
                String originPriceStr = getString(R.string.origin_price);
                // The original-price text is the label, "￥", integer part, "." and decimals; the
                // strikethrough runs from after the sign to the end, and the sign and the dot with
                // decimals get a 10 dp size.
                SpannableStringBuilder style = new SpannableStringBuilder(originPriceStr + "￥" + originPrice[0] + "." + originPrice[1]);
                style.setSpan(new StrikethroughSpan(), (originPriceStr + "￥").length(), (originPriceStr + "￥" + originPrice[0] + "." + originPrice[1]).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                style.setSpan(new AbsoluteSizeSpan(DensityUtils.dip2px(10.0f)), originPriceStr.length(), (originPriceStr + "￥").length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                style.setSpan(new AbsoluteSizeSpan(DensityUtils.dip2px(10.0f)), (originPriceStr + "￥" + originPrice[0]).length(), (originPriceStr + "￥" + originPrice[0] + "." + originPrice[1]).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.originPriceText.setText(style);
                ImageLoader.getInstance().displayImage(goodsList.get(i).getMainPicture() + "", holder.productImage);
                items.add(productItemView);
                // Final copy of the loop index for the click listener below.
                final int position = i;
                View.OnClickListener eventListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.txt_add_to_cart:
                                FragmentShoppingCart.this.addToCart(goodsList.get(position));
                                break;
                            // Buy-now adds the product to the cart, ensures it is selected, then
                            // pushes the order screen with the whole current selection, not only
                            // this product.
                            case R.id.txt_purchase_imm:
                                ResHTGoodsObj model = goodsList.get(position);
                                FragmentShoppingCart.this.addToCart(model);
                                boolean needUpdate = false;
                                // Matches a selected entry by comparing its goods id with the
                                // product's dmId, the same value addToCart stores as goods id.
                                for (HtOrderGoods goods : FragmentShoppingCart.this.selectedGoods) {
                                    if (goods.getGoodsId() == model.getDmId()) {
                                        needUpdate = true;
                                        break;
                                    }
                                }
                                // An unselected product is selected through its cart entry, which
                                // addToCart has just placed at the end of cartGoods.
                                // The check state becomes partial, so rows are checked by
                                // membership in selectedGoods.
                                if (!needUpdate) {
                                    HtOrderGoods goods = FragmentShoppingCart.this.cartGoods.get(FragmentShoppingCart.this.cartGoods.size() - 1);
                                    FragmentShoppingCart.this.selectedGoods.add(goods);
                                    FragmentShoppingCart.this.checkState = FragmentShoppingCart.this.checkStatePartial;
                                    FragmentShoppingCart.this.updateTotalPrice();
                                    FragmentShoppingCart.this.refreshProductList();
                                }
                                // Same payload as the settle button: the selection list and the
                                // formatted total.
                                Map data = new HashMap();
                                data.put("product_list", selectedGoods);
                                data.put("order_amount", "" + orderAmount);
                                FragmentShoppingCart.this.push(FragmentMakeOrder.class, data);
                                break;
                        }
                    }
                };
                holder.addToCartButton.setOnClickListener(eventListener);
                holder.purchaseNowButton.setOnClickListener(eventListener);
            }

            this.autoSlideView.setTimeInterval(4000);
            this.autoSlideView.setSlideViews(items);
            this.autoSlideView.autoSlide();
            // A page tap opens the detail activity with a URL built from the goods id and a
            // minimal entry carrying id, picture, price and name.
            this.autoSlideView.setOnItemClickListener(new AutoSlideBase.OnItemClickListener() {
                @Override
                public void onItemClick(int position, View v) {
                    String url = ApiConfig.BASE_URL + "/detail.html?goodId=" + goodsList.get(position).getDmId();
                    HtOrderGoods goods = new HtOrderGoods();
                    goods.setDmId(goodsList.get(position).getDmId());
                    goods.setMainPicture(goodsList.get(position).getMainPicture());
                    goods.setDmId(goodsList.get(position).getDmId());
                    goods.setCountMoney(goodsList.get(position).getPrice());
                    goods.setGoodsName(goodsList.get(position).getGoodName());
                    Intent toDetail = new Intent(getContext(), ActivityGoodDetail.class);
                    toDetail.putExtra("ht_url", url);
                    toDetail.putExtra("ht_goods", goods);
                    startActivity(toDetail);
                }
            });
        }
    }

    /**
     * Adds one unit of a product to the cached cart and moves its entry to the end of cartGoods. A
     * new product gets quantity 1 with price and cost price copied; an existing entry of quantity
     * 2 becomes 3.
     */
    private void addToCart(ResHTGoodsObj model) {
        // 更新缓存
        LinkedHashMap cartGoodsMap = (LinkedHashMap) CacheManager.
                sharedInstance().get("haitao_shopping_cart");
        if (null == cartGoodsMap) { // 购物车为空，新建购物车
            cartGoodsMap = new LinkedHashMap<>();
        }
        // The map is keyed by dmId, which is also stored as goods id, so delete and
        // updateGoodsNumber find the entry through getGoodsId.
        HtOrderGoods goods = (HtOrderGoods) cartGoodsMap.get(model.getDmId());
        if (null == goods) { // 当前商品从未加入过购物车
            goods = new HtOrderGoods();
            goods.setDmId(model.getDmId());
            goods.setGoodsName(model.getGoodName());
            goods.setGoodsId(model.getDmId());
            goods.setNumber(1);
            goods.setCountMoney(model.getPrice());
            goods.setSupMoney(model.getCostPrice());
            goods.setMainPicture(model.getMainPicture());
            cartGoodsMap.put(model.getDmId(), goods);
            // The map is written back to the cache on both branches so the change is stored.
            CacheManager.sharedInstance().put("haitao_shopping_cart", cartGoodsMap);
        } else {
            goods.setNumber(goods.getGoodsNum() + 1);
            cartGoodsMap.put(model.getDmId(), goods);
            CacheManager.sharedInstance().put("haitao_shopping_cart", cartGoodsMap);
        }

        // 更新数据源
        if (this.cartGoods.contains(goods)) {
            this.cartGoods.remove(goods);
        } else {
            // A newly added row is unselected, so a full selection drops to partial and both
            // select-all boxes are cleared.
            if (checkStateAll == this.checkState) {
                this.checkState = checkStatePartial;
            }
            mSelectAllCheck.setChecked(false);
            mSelectAllCheck_.setChecked(false);
        }

        this.cartGoods.add(goods);
        // A selected entry is moved to the end of the selection as well, and the total is
        // recomputed because its quantity grew.
        if (this.selectedGoods.contains(goods)) {
            this.selectedGoods.remove(goods);
            this.selectedGoods.add(goods);
            this.updateTotalPrice();
        }

        // 关闭列表项删除动画
        if (animHide == this.animState) {
            this.animState = animShow;
            editMode = editActiveState;
            this.txtEdit.setText(R.string.edit);
            this.settleAccountButton.setText("去结算");
        } else {
            this.animState = animNone;
        }
        // Keeps the 300 ms slide for the rebind that follows.
        this.animate = false;

        // 更新UI
        if (null == this.productAdapter) {
            this.productAdapter = new CartProductAdapter();
            this.mProductList.setAdapter(this.productAdapter);
        } else {
            this.productAdapter.notifyDataSetChanged();
        }
        this.refreshProductList();
    }

    @Override
    public void onRequestSuccess(String url, ResObj result, boolean fromCache) {
        super.onRequestSuccess(url, result, fromCache);
        // The carousel is filled only for a success code with a ResLikeGoodsListObj payload; the
        // dialog is closed either way.
        if ("findShelvesTop5List".equals(url)) {
            dissmissLoadingDialog();
            if (ResObj.CODE_SUCCESS == result.getCode()) {
                if (result.getData() instanceof ResLikeGoodsListObj) {
                    showRecommendGoods(((ResLikeGoodsListObj) result.getData()).getGoodS());
                }
            }
        }
        // A failed availability answer keeps the cart as loaded from the cache, with no entries
        // marked expired.
        if ("v1.0/good/queryFailure".equals(url) && ResObj.CODE_SUCCESS != result.getCode()) {
            loadingFinished();
            refreshProductList();
            updateTotalPrice();
            refreshExpProductList();
        }
        if ("v1.0/good/queryFailure".equals(url) && ResObj.CODE_SUCCESS == result.getCode()) {
            loadingFinished();
            List<ReqGoodIdObj> availableGoodsList = null;
            // Any payload that is not a List leaves availableGoodsList null, which keeps every
            // entry as available below.
            if (result.getData() instanceof List) {
                availableGoodsList = (List<ReqGoodIdObj>) result.getData();
            }
            @SuppressWarnings("unchecked")
            ArrayList<HtOrderGoods> clonedFailGoods = (ArrayList<HtOrderGoods>) cartGoods.clone();
            cartGoods.clear();
            // Keeps entries whose goods id appears in the answer, in their original order; cart
            // ids 1, 2, 3 with answer ids 1 and 3 leave cartGoods as 1, 3.
            for (int i = 0; i < clonedFailGoods.size(); i++) {
                // 不是失效商品
                if (null != availableGoodsList && availableGoodsList.size() > 0) {
                    for (ReqGoodIdObj availableGoods : availableGoodsList) {
                        if (clonedFailGoods.get(i).getGoodsId() == availableGoods.getGoodId()) {
                            cartGoods.add(clonedFailGoods.get(i));
                            break;
                        }
                    }
                } else {
                    cartGoods.add(clonedFailGoods.get(i));
                }
            }
            // 添加失效商品
            for (int i = 0; i < clonedFailGoods.size(); i++) {
                if (!this.cartGoods.contains(clonedFailGoods.get(i))) {
                    expGoods.add(clonedFailGoods.get(i));
                }
            }

            refreshProductList();
            updateTotalPrice();
            refreshExpProductList();
        }
    }

    @Override
    public void onRequestError(String url, int code, String msg) {
        super.onRequestError(url, code, msg);
        // A request error shows the unfiltered cart, the same as a failed code.
        if ("v1.0/good/queryFailure".equals(url)) {
            loadingFinished();
            refreshProductList();
            updateTotalPrice();
            refreshExpProductList();
        }
    }

    @Override
    public void onDataLoad() {
        super.onDataLoad();

        // The toolbar is configured here rather than in onActivityCreated.
        this.setupToolbar();
    }

    @Override
    protected boolean isBackEnabled() {
        // Lets the host navigate back from this screen.
        return true;
    }

    /**
     * 结算页push时保留购物车(隐藏而非替换), 返回时列表、选择和合计原样显示
     */
    @Override
    protected boolean isCacheEnabled() {
        return true;
    }

    /**
     * Selects every cart entry or none, and enables the settle button only for a full selection.
     */
    private void setAllChecked(boolean checked) {
        this.checkState = checked ? checkStateAll : checkStateNone;
        if (this.checkState == checkStateAll) {
            this.selectedGoods.clear();
            this.selectedGoods.addAll(this.cartGoods);
            this.settleAccountButton.setEnabled(true);
        } else {
            this.selectedGoods.clear();
            this.settleAccountButton.setEnabled(false);
        }

        // Changing the selection leaves delete mode: the buttons slide out and the labels return
        // to checkout text.
        if (editMode == editIdleState) {
            this.animState = animShow;
            this.txtEdit.setText(R.string.edit);
            editMode = editActiveState;
            this.settleAccountButton.setText("去结算");
        } else {
            this.animState = animNone;
        }
        this.animate = false;
        if (null != this.productAdapter) {
            this.productAdapter.notifyDataSetChanged();
        }

        this.updateTotalPrice();
    }

    /**
     * Returning true for every event keeps the CheckBox from toggling itself; the handler toggles
     * the touched box once on ACTION_UP and copies its state to the other box.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (MotionEvent.ACTION_UP == event.getAction()) {
            switch (v.getId()) {
                case R.id.check_all:
                    mSelectAllCheck.setChecked(!mSelectAllCheck.isChecked());
                    this.setAllChecked(mSelectAllCheck.isChecked());
                    mSelectAllCheck_.setChecked(mSelectAllCheck.isChecked());
                    break;
                case R.id.check_all_:
                    mSelectAllCheck_.setChecked(!mSelectAllCheck_.isChecked());
                    this.setAllChecked(mSelectAllCheck_.isChecked());
                    mSelectAllCheck.setChecked(mSelectAllCheck_.isChecked());
                    break;
            }
        }
        return true;
    }

    /**
     * Writes a new quantity into the cached entry; it returns without change when the cached map
     * or the entry is missing.
     */
    private void updateGoodsNumber(long goodsId, int number) {
        Map cacheMap = (Map) CacheManager.sharedInstance().get("haitao_shopping_cart");
        if (null == cacheMap) {
            return;
        }
        HtOrderGoods goods = (HtOrderGoods) cacheMap.get(goodsId);
        if (null == goods) {
            return;
        }
        goods.setNumber(number);
        cacheMap.put(goodsId, goods);
        CacheManager.sharedInstance().put("haitao_shopping_cart", cacheMap);
    }

    /**
     * Sums price times quantity over selectedGoods: entries at 12.5 × 2 and 3 × 1 give 28, shown
     * as "28.00". The count shown is the number of selected entries, 2 here, not the number of
     * units.
     */
    private void updateTotalPrice() {
        StringBuilder priceBuilder = new StringBuilder("");
        int number = this.selectedGoods.size();
        double totalPrice = 0;
        for (int i = 0; i < this.selectedGoods.size(); i++) {
            HtOrderGoods goods = this.selectedGoods.get(i);
            totalPrice += goods.getCountMoney() * goods.getGoodsNum();
        }
        this.orderAmount = String.format("%.2f", totalPrice);
        priceBuilder.append("<font color='#7e7e7e'>共</font><font color='#ff2f4e'>").append(number)
                .append("</font><font color='#7e7e7e'>件</font>").append("<br/><font color='#7e7e7e'>总金额: </font>")
                .append(" <font color='#ff2f4e'>￥").append(orderAmount).append("</font>");
        this.txtNumber.setText(Html.fromHtml(priceBuilder.toString()));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Toggles between checkout and delete mode and rebinds every row so each one plays the
            // matching slide.
            case R.id.txt_edit:
                if (editMode == editActiveState) {
                    this.txtEdit.setText(R.string.finish);
                    editMode = editIdleState;
                    this.animState = animHide;
                    this.settleAccountButton.setText("删除");
                } else {
                    this.txtEdit.setText(R.string.edit);
                    editMode = editActiveState;
                    this.animState = animShow;
                    this.settleAccountButton.setText("去结算");
                }
                this.animate = false;
                if (null != this.productAdapter) {
                    this.productAdapter.notifyDataSetChanged();
                }
                break;
            // Both buttons finish the host activity.
            case R.id.txt_purchase_again:
                this.getActivity().finish();
                break;
            case R.id.button_purchase:
                this.getActivity().finish();
                break;
            case R.id.button_settle_acc:
                if (editMode == editActiveState) {
                    Map data = new HashMap();
                    data.put("product_list", selectedGoods);
                    data.put("order_amount", "" + orderAmount);
                    push(FragmentMakeOrder.class, data);
                } else {
                    // In delete mode the button empties the whole cart, whatever is selected.
                    this.clearGoods();
                }
                break;
        }
    }

    /**
     * 清空购物车
     */
    @SuppressWarnings("unchecked")
    public void clearGoods() {
        CacheManager.sharedInstance().clear("haitao_shopping_cart");
        this.cartGoods.clear();
        this.expGoods.clear();
        this.selectedGoods.clear();
        this.checkState = checkStateNone;
        updateTotalPrice();
        refreshProductList();
        refreshExpProductList();
    }


    /**
     * Views of one order_item row; both adapters use this layout and holder.
     */
    class CartItemHolder extends RecyclerView.ViewHolder {
        CheckBox selectCheck;
        ImageView goodsImage;
        TextView goodsNameText;
        TextView minusText;
        TextView plusText;
        TextView numberText;
        TextView goodsPriceText;
        Button deleteButton;
        RelativeLayout contentLayout;

        public CartItemHolder(View view) {
            super(view);
            selectCheck = (CheckBox) view.findViewById(R.id.check);
            goodsImage = (ImageView) view.findViewById(R.id.image);
            goodsNameText = (TextView) view.findViewById(R.id.txt_name);
            minusText = (TextView) view.findViewById(R.id.img_minus);
            plusText = (TextView) view.findViewById(R.id.img_plus);
            numberText = (TextView) view.findViewById(R.id.txt_number);
            goodsPriceText = (TextView) view.findViewById(R.id.txt_price);
            deleteButton = (Button) view.findViewById(R.id.button_delete);
            contentLayout = (RelativeLayout) view.findViewById(R.id.layout_content_view);
        }
    }

    /**
     * Binds picture, name, quantity and price from expGoods and attaches no listeners, so expired
     * rows cannot be selected, changed or deleted.
     */
    class ExpProductAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = getInflater().inflate(R.layout.order_item, parent, false);
            return new CartItemHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            CartItemHolder itemHolder = (CartItemHolder) holder;
            // Images are cached in memory and on disk and decoded as RGB_565.
            DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().
                    cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
            ImageLoader.getInstance().displayImage(expGoods.get(position).getMainPicture(), itemHolder.goodsImage, defaultOptions);
            itemHolder.goodsNameText.setText(expGoods.get(position).getGoodsName());
            itemHolder.numberText.setText(expGoods.get(position).getGoodsNum() + "");
            itemHolder.goodsPriceText.setText(expGoods.get(position).getCountMoney() + "");
        }

        @Override
        public int getItemCount() {
            return expGoods.size();
        }
    }

    /**
     * 商品列表适配器
     */
    class CartProductAdapter extends RecyclerView.Adapter {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = getInflater().inflate(R.layout.order_item, parent, false);
            return new CartItemHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final CartItemHolder itemHolder = (CartItemHolder) holder;
            DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().
                    cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
            ImageLoader.getInstance().displayImage(cartGoods.get(position).getMainPicture(), itemHolder.goodsImage, defaultOptions);
            itemHolder.goodsNameText.setText(cartGoods.get(position).getGoodsName());
            itemHolder.numberText.setText(cartGoods.get(position).getGoodsNum() + "");
            itemHolder.goodsPriceText.setText(cartGoods.get(position).getCountMoney() + "");
            switch (checkState) {
                case checkStateNone:
                    itemHolder.selectCheck.setChecked(false);
                    break;
                case checkStateAll:
                    itemHolder.selectCheck.setChecked(true);
                    break;
                case checkStatePartial:
                    if (selectedGoods.contains(cartGoods.get(position))) {
                        itemHolder.selectCheck.setChecked(true);
                    } else {
                        itemHolder.selectCheck.setChecked(false);
                    }
                    break;
            }
            // Consumes every touch and toggles on ACTION_UP, then syncs selection, the settle
            // button, both select-all boxes and the total.
            itemHolder.selectCheck.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (MotionEvent.ACTION_UP == event.getAction()) {
                        itemHolder.selectCheck.setChecked(!itemHolder.selectCheck.isChecked());
                        if (itemHolder.selectCheck.isChecked()) {
                            HtOrderGoods goods = cartGoods.get(position);
                            if (!selectedGoods.contains(goods)) {
                                selectedGoods.add(goods);
                            }
                        } else {
                            selectedGoods.remove(cartGoods.get(position));
                        }
                        settleAccountButton.setEnabled(!selectedGoods.isEmpty());
                        mSelectAllCheck.setChecked(cartGoods.size() == selectedGoods.size());
                        mSelectAllCheck_.setChecked(cartGoods.size() == selectedGoods.size());
                        // A full selection by hand sets checkStateAll; anything else is
                        // partial.
                        if (cartGoods.size() != selectedGoods.size()) {
                            checkState = checkStatePartial;
                        } else {
                            checkState = checkStateAll;
                        }
                        updateTotalPrice();
                    }
                    return true;
                }
            });
            // Minus is usable only above quantity 1, so the minimum quantity is 1.
            itemHolder.minusText.setEnabled(cartGoods.get(position).getGoodsNum() > 1);
            itemHolder.minusText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The new quantity comes from the shown text: showing 2 gives 1, which
                    // disables minus.
                    int count = Integer.parseInt(itemHolder.numberText.getText().toString()) - 1;
                    if (count <= 1) {
                        v.setEnabled(false);
                    }
                    HtOrderGoods goods = cartGoods.get(position);
                    goods.setNumber(count);
                    // The selected entry is the same object, matched through equals, so the total
                    // picks up the new quantity.
                    if (selectedGoods.contains(goods)) {
                        int pos = selectedGoods.indexOf(goods);
                        selectedGoods.get(pos).setNumber(count);
                    }
                    itemHolder.numberText.setText(count + "");
                    // The quantity is also stored in the cache so it persists.
                    updateGoodsNumber(goods.getGoodsId(), count);
                    updateTotalPrice();
                }
            });
            itemHolder.plusText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any increase leaves the quantity above 1, so minus is enabled again.
                    int count = Integer.parseInt(itemHolder.numberText.getText().toString()) + 1;
                    if (count > 1) {
                        itemHolder.minusText.setEnabled(true);
                    }
                    HtOrderGoods goods = cartGoods.get(position);
                    goods.setNumber(count);
                    if (selectedGoods.contains(goods)) {
                        int pos = selectedGoods.indexOf(goods);
                        selectedGoods.get(pos).setNumber(count);
                    }
                    itemHolder.numberText.setText(count + "");
                    updateGoodsNumber(goods.getGoodsId(), count);
                    updateTotalPrice();
                }
            });
            // Runs the slide chosen by animState on every bind, so rebinding all rows moves every
            // delete button together.
            this.slideDeleteButton(itemHolder.contentLayout, itemHolder.deleteButton, animate);
            itemHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @SuppressWarnings("unchecked")
                @Override
                public void onClick(View v) {
                    // The entry is removed from the cached map by goods id, then from the
                    // selection, then from the list.
                    Map cacheData = (Map) CacheManager.sharedInstance().get("haitao_shopping_cart");
                    cacheData.remove(cartGoods.get(position).getGoodsId());
                    CacheManager.sharedInstance().put("haitao_shopping_cart", cacheData);
                    if (selectedGoods.contains(cartGoods.get(position))) {
                        selectedGoods.remove(cartGoods.get(position));
                        updateTotalPrice();
                        settleAccountButton.setEnabled(!selectedGoods.isEmpty());
                    }
                    cartGoods.remove(position);
                    animState = animHide;
                    // After a delete the remaining rows rebind with animHide and a zero duration,
                    // so their delete buttons stay shown without sliding again.
                    animate = true;
                    // An emptied cart switches to the empty-cart layout.
                    if (cartGoods.isEmpty()) {
                        refreshProductList();
                    }
                    CartProductAdapter.this.notifyDataSetChanged();
                }
            });
        }

        /**
         * Slides the row content and its delete button horizontally by 40 dp. On a 1080 px screen
         * at density 3 the button is 120 px wide and moves between x 1080 and 960 while the
         * content moves between 0 and -120.
         */
        private void slideDeleteButton(RelativeLayout contentLayout, final Button button, boolean animate) {
            int screenWidth = Application.appInfo.getScreentSize().getWidth();
            int buttonWidth = DensityUtils.dip2px(40);
            int duration = animate ? 0 : 300;
            ObjectAnimator animatorA = null;
            ObjectAnimator animatorB = null;
            switch (animState) {
                case animHide:
                    animatorA = ObjectAnimator.ofFloat(contentLayout, "x", 0f, -buttonWidth);
                    animatorA.setDuration(duration);
                    animatorA.setRepeatMode(-1);
                    animatorA.setRepeatCount(0);
                    // On API 18 and above, starting this animator cancels a running one on the
                    // same target and property, so fast toggles do not overlap.
                    if (Build.VERSION.SDK_INT >= 18) {
                        animatorA.setAutoCancel(true);
                    }
                    animatorA.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            // The button is made visible before it slides into view.
                            button.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });

                    animatorB = ObjectAnimator.ofFloat(button, "x", screenWidth, screenWidth - buttonWidth);
                    animatorB.setDuration(duration);
                    animatorB.setRepeatMode(-1);
                    animatorB.setRepeatCount(0);
                    if (Build.VERSION.SDK_INT >= 18) {
                        animatorB.setAutoCancel(true);
                    }
                    AnimatorSet set = new AnimatorSet();
                    set.playTogether(animatorA, animatorB);
                    set.start();
                    break;
                case animShow:
                    animatorA = ObjectAnimator.ofFloat(contentLayout, "x", -buttonWidth, 0f);
                    animatorA.setDuration(duration);
                    animatorA.setRepeatMode(-1);
                    animatorA.setRepeatCount(0);
                    if (Build.VERSION.SDK_INT >= 18) {
                        animatorA.setAutoCancel(true);
                    }
                    animatorA.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The button is hidden only after it has slid off screen.
                            button.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });

                    animatorB = ObjectAnimator.ofFloat(button, "x", (screenWidth - buttonWidth), screenWidth);
                    animatorB.setDuration(duration);
                    animatorB.setRepeatMode(-1);
                    animatorB.setRepeatCount(0);
                    if (Build.VERSION.SDK_INT >= 18) {
                        animatorB.setAutoCancel(true);
                    }
                    AnimatorSet setSet = new AnimatorSet();
                    setSet.playTogether(animatorA, animatorB);
                    setSet.start();
                    break;
            }
        }

        @Override
        public int getItemCount() {
            // Row count follows cartGoods, which the bind code indexes by position.
            return cartGoods.size();
        }
    }

    /**
     * Plain view holder for carousel pages; the pages live in autoSlideView rather than a
     * RecyclerView.
     */
    class ProductItemHolder {
        private TextView discountText;
        private TextView wantNumberText;
        private TextView productNameText;
        private TextView priceText;
        private TextView originPriceText;
        private ImageView productImage;
        private TextView addToCartButton;
        private TextView purchaseNowButton;

        public ProductItemHolder(View itemView) {
            this.discountText = (TextView) itemView.findViewById(R.id.txt_discount);
            this.wantNumberText = (TextView) itemView.findViewById(R.id.txt_want_number);
            this.productNameText = (TextView) itemView.findViewById(R.id.txt_product_name);
            this.priceText = (TextView) itemView.findViewById(R.id.txt_price);
            this.originPriceText = (TextView) itemView.findViewById(R.id.txt_origin_price);
            this.addToCartButton = (TextView) itemView.findViewById(R.id.txt_add_to_cart);
            this.purchaseNowButton = (TextView) itemView.findViewById(R.id.txt_purchase_imm);
            this.productImage = (ImageView) itemView.findViewById(R.id.img_back);
        }
    }
}
