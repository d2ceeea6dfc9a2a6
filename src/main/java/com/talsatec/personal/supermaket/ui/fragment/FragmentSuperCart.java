/*
 * Shows the supermarket shopping cart. It splits the cart held by CartManager into active and
 * expired items, shows each group in its own list, and keeps a bottom bar with the checked count
 * and total. The user can settle checked active items or, in edit mode, delete checked items. A
 * tag on the settlement button (1 can settle, 2 cannot, 3 delete) decides what a tap does; edit
 * toggling, refreshes and selection changes rewrite that tag. Both item adapters receive this
 * fragment. Editing an item fetches its goods detail and opens the add-to-cart helper, and a
 * recommendation grid loads once the store record is known.
 */
package com.talsatec.personal.supermaket.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talsatec.personal.R;
import com.talsatec.personal.api.ServerConfig;
import com.talsatec.personal.cache.CacheManager;
import com.talsatec.personal.api.HttpRequester;
import com.talsatec.personal.http.ILoadView;
import com.talsatec.personal.util.ActivityNavigator;
import com.talsatec.personal.utils.CartManager;
import com.talsatec.personal.util.DensityUtils;
import com.talsatec.personal.util.JUtils;
import com.talsatec.personal.util.LoginUtils;
import com.talsatec.personal.util.MessageHelper;
import com.talsatec.personal.fragment.FragmentBaseCompat;
import com.talsatec.personal.supermaket.model.CartBean;
import com.talsatec.personal.supermaket.model.CczxidBean;
import com.talsatec.personal.supermaket.model.ProductBean;
import com.talsatec.personal.supermaket.model.ProductDetailBean;
import com.talsatec.personal.supermaket.model.SpecificationGoodsVOBean;
import com.talsatec.personal.supermaket.model.SubCartBean;
import com.talsatec.personal.supermaket.ui.adapter.ProductResultAdapter;
import com.talsatec.personal.supermaket.ui.adapter.CartItemAdapter;
import com.talsatec.personal.supermaket.ui.activity.ActivityOrderPaySure;
import com.talsatec.personal.supermaket.ui.activity.ActivitySuperMarket;
import com.talsatec.personal.supermaket.ui.view.LoadingView;
import com.talsatec.personal.supermaket.util.DirectAddCartHelp;
import com.talsatec.personal.supermaket.util.H5DataUtil;
import com.talsatec.personal.supermaket.util.IAction;
import com.talsatec.personal.supermaket.util.MyHashMap;
import com.talsatec.personal.wigdet.AddressDialogHelper;
import com.talsatec.personal.wigdet.AutoSizeGridView;
import com.talsatec.personal.wigdet.AutoSizeListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * 购物车页面
 */
public class FragmentSuperCart extends FragmentBaseCompat implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    LinearLayout rootView;
    private HttpRequester httpRequest;
    AutoSizeListView subOrderList;//购物车集合
    AutoSizeListView unusedList;//失效商品集合
    AutoSizeGridView likeGrid;
    ProductResultAdapter searchAdapter;
    private ScrollView cartContainer;//滚动视图容器
    private CheckBox choiceAllBox;//选择全部checkbox
    private TextView editText;//编辑按钮
    private TextView goBuyText;//去逛逛
    private CheckBox checkedAllBox;//结算全部选中
    private TextView countText;//结算数量
    private TextView priceText;//结算价格
    private TextView settlementText;//结算按钮
    private TextView guessTitle;//猜你喜欢标题
    TextView mentionText;
    private Button goBuyButton;
    CartItemAdapter cartAdapter;
    CartItemAdapter unusedAdapter;
    /**
     * Active (not expired) cart items, given to cartAdapter; several methods reassign this field
     * from cartAdapter.getData() so it always follows the list the adapter holds.
     */
    private ArrayList<SubCartBean> cartItems = new ArrayList<>();
    /**
     * Expired items shown in unusedList; they can be selected only in edit mode and never go to
     * settlement.
     */
    private ArrayList<SubCartBean> unusedItems = new ArrayList<>();
    ArrayList<ProductBean> searchResults = new ArrayList<>();
    /**
     * True while the cart is in edit (delete) mode; it decides whether the settlement button
     * deletes and whether expired items count for select-all.
     */
    private boolean editMode = false;
    /**
     * Order payload for the confirm page: setBottomData writes its totals and goToSettlement its
     * items.
     */
    private CartBean cartBean = new CartBean();
    CczxidBean storeBean;
    /**
     * Minimum order amount from the store record; while it is 0 it is looked up again on each
     * settlement check.
     */
    private int minMoney;
    LoadingView loadingView;
    int cartFlag;
    /**
     * The cart item whose spec is being edited; getGuige sets it and getGuigeb clears it.
     */
    SubCartBean currentSubCart;//添加时获取到商品属性
    ProductDetailBean productDetail;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = (LinearLayout) inflater.inflate(R.layout.fragment_supermarket_cart, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Order matters: initViews finds the views, bindListeners creates loadingView, and only
        // then does initData hand loadingView to the adapters.
        super.onActivityCreated(savedInstanceState);
        httpRequest = new HttpRequester(this);
        initViews();
        bindListeners();
        initData();
    }

    /**
     * 初始化页面
     */
    private void initViews() {
        cartContainer = (ScrollView) rootView.findViewById(R.id.sv_cart_container);
        subOrderList = (AutoSizeListView) rootView.findViewById(R.id.lv_show_sub_orders);
        unusedList = (AutoSizeListView) rootView.findViewById(R.id.lv_show_sub_unused);
        choiceAllBox = (CheckBox) rootView.findViewById(R.id.cb_choice_all);
        editText = (TextView) rootView.findViewById(R.id.txt_change);
        mentionText = (TextView) rootView.findViewById(R.id.txt_mention);
        goBuyText = (TextView) rootView.findViewById(R.id.txt_go_buy);
        goBuyButton = (Button) rootView.findViewById(R.id.btn_to_gobuy);
        likeGrid = (AutoSizeGridView) rootView.findViewById(R.id.gv_show_like);
        checkedAllBox = (CheckBox) rootView.findViewById(R.id.cb_checked_all);
        countText = (TextView) rootView.findViewById(R.id.txt_count);
        priceText = (TextView) rootView.findViewById(R.id.txt_price);
        settlementText = (TextView) rootView.findViewById(R.id.txt_settlement);
        guessTitle = (TextView) rootView.findViewById(R.id.txt_guess_title);
        //结算按钮标记：1可结算，2不可结算，3删除
        settlementText.setTag(2);
    }

    /**
     * initData:(初始化数据)
     */
    private void initData() {
        //结算时设置颜色
        DensityUtils.setTxtMidColor(getActivity(), countText, "0", "共0件", R.color.red);
        // Highlights the amount part of each label in red, starting from zero before anything is
        // checked.
        DensityUtils.setTxtMidColor(getActivity(), priceText, "¥0.00", "总金额：¥0.00", R.color.red);
        // Both cart adapters get loadingView, whose callback reloads the cart through getCarts,
        // and this fragment.
        cartAdapter = new CartItemAdapter(getActivity(), cartItems, R.layout.item_super_market_sub_cart_show, loadingView, this);
        subOrderList.setAdapter(cartAdapter);
        unusedAdapter = new CartItemAdapter(getActivity(), unusedItems, R.layout.item_super_market_sub_cart_show, loadingView, this);
        unusedList.setAdapter(unusedAdapter);
        searchAdapter = new ProductResultAdapter(getActivity(), searchResults, R.layout.item_super_market_search_result, loadingView);
        likeGrid.setAdapter(searchAdapter);
        // The lists fill from CartManager at once; the recommendations wait for the store record
        // below.
        getCarts();
        // Recommendations need the store id, so they load only after H5DataUtil reports the store
        // data, reading the bean it stored.
        H5DataUtil.getCczcid(getActivity(), new IAction.ActionCallback() {
            @Override
            public void callback(String flag) {
                storeBean = H5DataUtil.getCczcidBean(getActivity());
                loadLikeGoods();
            }
        });
        // Starts the scroll view at the top.
        cartContainer.smoothScrollTo(0, 0);
    }

    /**
     * loadLikeGoods:(加载猜你喜欢商品)
     */
    final void loadLikeGoods() {
        // With no store record there is no id to query, so the grid keeps what it shows.
        if (storeBean != null) {
            HttpRequester request = new HttpRequester(new ILoadView() {
                @Override
                public void loadData(String url, String result) {
                    // Results replace the grid contents only on a 200 reply; any other reply
                    // leaves the previous list.
                    if (JUtils.RequestAPICode200(result)) {
                        searchResults.clear();
                        searchResults.addAll(JUtils.JsonStringToList(result, ProductBean.class));
                        searchAdapter.notifyDataSetChanged();
                    }
                }
            });
            request.GET(ServerConfig.sharedInstance().superMarketServer(), "supermarket/goodsAPP/getEnjoyGoodsList?cczxId=" + storeBean.getCczxID(), true);
        }
    }

    /**
     * getCarts:(获取到购物车数据)
     */
    public void getCarts() {
        // When not logged in, nothing is reloaded and the lists keep their contents.
        if (!LoginUtils.isLogin() || cartItems == null) {
            return;
        }
        //清空上次数据
        cartItems.clear();
        unusedItems.clear();
        // Each item goes into exactly one list by its expired flag; for example, three items with
        // one expired give two active rows and one expired row.
        ArrayList<SubCartBean> carts = CartManager.getCart();
        for (int i = 0; i < carts.size(); i++) {
            if (carts.get(i).isUnUsed()) {
                unusedItems.add(carts.get(i));
            } else {
                cartItems.add(carts.get(i));
            }
        }
        cartAdapter.notifyDataSetChanged();
        unusedAdapter.notifyDataSetChanged();
        reflushData();
    }

    public void reflushData() {
        //切换后状态还原
        checkedAllBox.setChecked(false);
        // If select-all was ticked, unticking it just above fires onCheckedChanged and clears
        // every active item. The fields are then re-read from the adapters so the counts below use
        // the lists on screen.
        cartItems = (ArrayList<SubCartBean>) cartAdapter.getData();
        unusedItems = (ArrayList<SubCartBean>) unusedAdapter.getData();
        // An empty cart shows the empty notice, hides the title and bottom bar, and leaves edit
        // mode with settlement disabled, so the next item starts in normal mode.
        if (cartItems.size() <= 0 && unusedItems.size() <= 0) {
            rootView.findViewById(R.id.ll_empty_mention).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.ll_cart_title).setVisibility(View.GONE);
            rootView.findViewById(R.id.ll_show_buys).setVisibility(View.GONE);
            settlementText.setTag(2);
            editMode = false;
            cartAdapter.setEdit(editMode);
            unusedAdapter.setEdit(editMode);
            editText.setText("编辑");
        } else {
            rootView.findViewById(R.id.ll_empty_mention).setVisibility(View.GONE);
            rootView.findViewById(R.id.ll_cart_title).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.ll_show_buys).setVisibility(View.VISIBLE);
        }
        // Applies the tag now set: 2 after emptying, otherwise whatever the last edit toggle or
        // selection change left.
        int tag = (int) settlementText.getTag();
        updateSettlementStyle(tag);
        setBottomData();
        // The spacer shows only when an expired list follows the active one.
        if (unusedItems.size() > 0) {
            rootView.findViewById(R.id.v_blank).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.v_blank).setVisibility(View.GONE);
        }
        if (cartItems.size() > 0) {
            rootView.findViewById(R.id.ll_mention_container).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.ll_mention_container).setVisibility(View.GONE);
        }
        // Keeps the host's cart badge in step with the active list.
        setMgCount();
    }

    /**
     * reflushData2:(按验证后的商品状态刷新)
     */
    public void reflushData2(ArrayList<SubCartBean> carts) {
        // Saves the adapter's current state first, then rebuilds both lists from CartManager.
        cartAdapter.saveLastData();
        getCarts();
    }

    /**
     * setMgCount:(设置左下标)
     */
    public void setMgCount() {
        // Only the supermarket host activity receives the count.
        if (getActivity() instanceof ActivitySuperMarket) {
            ActivitySuperMarket sup = (ActivitySuperMarket) getActivity();
            sup.setMgCount(cartItems);
        }
    }

    private void bindListeners() {
        choiceAllBox.setOnCheckedChangeListener(this);
        checkedAllBox.setOnCheckedChangeListener(this);
        settlementText.setOnClickListener(this);
        editText.setOnClickListener(this);
        goBuyText.setOnClickListener(this);
        goBuyButton.setOnClickListener(this);
        // Created here, before initData passes it to the adapters; its callback reloads the cart.
        loadingView = new LoadingView(getActivity(), new IAction.ActionCallback() {
            @Override
            public void callback(String flag) {
                //刷新购物车
                getCarts();
            }
        });
        // Tapping a recommendation opens the add-to-cart flow for that product.
        likeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ProductBean bean = searchResults.get(position);
                openProduct(bean);
            }
        });
    }

    private void openProduct(final ProductBean bean) {
        // Makes sure the store data is fetched before looking up the goods detail.
        H5DataUtil.getCczcid(getActivity(), new IAction.ActionCallback() {
            @Override
            public void callback(String flag) {
                getGuigeb(bean);
            }
        });
    }

    /**
     * Both select-all boxes share this handler. Setting the other box to the same value re-enters
     * here only if its state changes, and that second pass changes nothing, so the two boxes end
     * in step.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Outside edit mode only active items follow the box; expired items follow it only in edit
        // mode, below.
        for (int i = 0; i < cartItems.size(); i++) {
            cartItems.get(i).setIsChecked(isChecked);
        }
        // Recomputes the settle tag from the new selection; in edit mode this does nothing, so tag
        // 3 stays.
        setToSettlementStatus();
        checkedAllBox.setChecked(isChecked);
        choiceAllBox.setChecked(isChecked);
        setBottomData();
        cartAdapter.notifyDataSetChanged();
        if (editMode) {
            for (int i = 0; i < unusedItems.size(); i++) {
                unusedItems.get(i).setIsChecked(isChecked);
            }
        }
        // Saves adapter state after the items have changed.
        cartAdapter.saveLastData();
        unusedAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Every button first saves the adapter's current state.
        cartAdapter.saveLastData();
        switch (v.getId()) {
            //编辑
            case R.id.txt_change:
                toggleEditMode();
                break;
            //去结算
            case R.id.txt_settlement:
                // Tag 1 opens the order page, tag 3 deletes, and tag 2 does nothing.
                int status = (int) settlementText.getTag();
                switch (status) {
                    case 1:
                        goToSettlement();
                        break;
                    case 3:
                        confirmDelete();
                        break;
                }
                break;
            //去逛逛
            case R.id.btn_to_gobuy:
                // Inside the supermarket activity the home tab is selected; any other host gets a
                // broadcast and is closed.
                if (getActivity() instanceof ActivitySuperMarket) {
                    ActivitySuperMarket sup = (ActivitySuperMarket) getActivity();
                    RadioGroup group = (RadioGroup) sup.findViewById(R.id.group_tab);
                    group.check(R.id.radio_main);
                } else {
                    getActivity().sendBroadcast(new Intent("BROADCAST_ACTION_SUPERMARKET_GO_MAIN"));
                    getActivity().finish();
                }
                break;
            // Same as the button above, for the text link.
            case R.id.txt_go_buy:
                if (getActivity() instanceof ActivitySuperMarket) {
                    ActivitySuperMarket sup = (ActivitySuperMarket) getActivity();
                    RadioGroup group = (RadioGroup) sup.findViewById(R.id.group_tab);
                    group.check(R.id.radio_main);
                } else {
                    getActivity().sendBroadcast(new Intent("BROADCAST_ACTION_SUPERMARKET_GO_MAIN"));
                    getActivity().finish();
                }
                break;
        }
    }

    /**
     * toggleEditMode:(编辑页面切换)
     */
    private void toggleEditMode() {
        // With both lists empty there is nothing to edit, so the mode stays as it is.
        if (!(cartItems.size() > 0 || unusedItems.size() > 0)) {
            return;
        }
        //切换后状态还原
        checkedAllBox.setChecked(false);
        // The tag is chosen from the old mode before the flip. Leaving edit mode sets 2 (disabled
        // until something is checked); entering it sets 3 (delete).
        if (editMode) {
            editText.setText("编辑");
            settlementText.setTag(2);
        } else {
            settlementText.setTag(3);
            editText.setText("完成");
        }
        int tag = (int) settlementText.getTag();
        updateSettlementStyle(tag);
        // Both adapters get the new mode and redraw so each row switches its edit state.
        editMode = !editMode;
        cartAdapter.setEdit(editMode);
        cartAdapter.notifyDataSetChanged();
        unusedAdapter.setEdit(editMode);
        unusedAdapter.notifyDataSetChanged();
    }

    /**
     * updateSettlementStyle:(更新底部标记和状态)
     */
    private void updateSettlementStyle(int tag) {
        // Only tags 1 to 3 change the button; any other value leaves it untouched.
        switch (tag) {
            //不可结算
            case 2:
                rootView.findViewById(R.id.ll_bottom_mid).setVisibility(View.VISIBLE);
                settlementText.setText("去结算");
                settlementText.setBackgroundColor(getResources().getColor(R.color.grey_b4));
                break;
            //可结算
            case 1:
                rootView.findViewById(R.id.ll_bottom_mid).setVisibility(View.VISIBLE);
                settlementText.setText("去结算");
                settlementText.setBackgroundColor(getResources().getColor(R.color.title_color_green));
                break;
            //删除时清空选中状态
            case 3:
                // Entering delete mode hides the totals area and clears every selection in both
                // lists, so deletion starts with nothing checked.
                settlementText.setText("删除");
                settlementText.setBackgroundColor(getResources().getColor(R.color.red));
                rootView.findViewById(R.id.ll_bottom_mid).setVisibility(View.INVISIBLE);
                for (int i = 0; i < unusedItems.size(); i++) {
                    unusedItems.get(i).setIsChecked(false);
                }
                for (int i = 0; i < cartItems.size(); i++) {
                    cartItems.get(i).setIsChecked(false);
                }
                break;
        }
    }

    /**
     * confirmDelete:(确定是否删除)
     */
    private void confirmDelete() {
        // Shows a toast and stops when no item in either list is checked.
        if (!hasCheckedItems()) {
            MessageHelper.getInstance().showToast(getActivity(), "请先选择您要删除的商品！");
            return;
        }
        AddressDialogHelper.newInstance(getActivity()).showAMentionDialog("删除", "取消", "温馨提示", "确定删除当前商品吗", new AddressDialogHelper.DialogConfirmCallBack() {

            @Override
            public void callBack(int position) {
                // Only callback position 1 deletes; other positions do nothing here.
                switch (position) {
                    case 1:
                        // Checked items leave both CartManager and the adapter's list; the expired
                        // list is handled only when it has items.
                        removeCheckedItems(cartAdapter);
                        if (unusedItems != null && unusedItems.size() > 0) {
                            //移除失效商品
                            removeCheckedItems(unusedAdapter);
                        }
                        // getCarts then reloads from CartManager, and its refresh sets the
                        // select-all box back to unchecked.
                        checkedAllBox.setChecked(true);
                        //删除后拿取最新数据
                        getCarts();
                        setMgCount();
                        break;
                }
            }
        });
    }

    /**
     * goToSettlement:(结算时)
     */
    private void goToSettlement() {
        // With both lists empty, a toast asks the user to go shopping instead.
        if (cartItems.size() == 0 && unusedItems.size() == 0) {
            MessageHelper.getInstance().showToast(getActivity(), "购物车空空的哦，去逛逛吧！");
            return;
        }
        ArrayList<SubCartBean> cartItems2 = new ArrayList<>();
        // Only checked active items go into the order, never expired ones; for example, A checked
        // and B unchecked gives an order with A alone.
        ArrayList<SubCartBean> cartItems = (ArrayList<SubCartBean>) cartAdapter.getData();
        for (int i = 0; i < cartItems.size(); i++) {
            if (cartItems.get(i).isChecked()) {
                cartItems2.add(cartItems.get(i));
            }
        }
        if (cartItems2.size() > 0) {
            cartBean.setOrderBuys(cartItems2);
            //去下单页面
            Bundle bundle = new Bundle();
            // cartBean already carries the totals that setBottomData wrote for this same
            // selection.
            bundle.putSerializable(getActivity().getResources().getString(R.string.intent_key_bean), this.cartBean);
            ActivityNavigator.gotoActivity(getActivity(), ActivityOrderPaySure.class, bundle);
        } else {
            MessageHelper.getInstance().showToast(getActivity(), "请选择您要购买的商品！");
        }
    }

    /**
     * hasCheckedItems:(是否有选中商品)
     */
    private boolean hasCheckedItems() {
        // Returns on the first checked item, active list first, and refreshes both list fields
        // from the adapters on the way.
        boolean hasCheck = false;
        cartItems = (ArrayList<SubCartBean>) cartAdapter.getData();
        for (int i = 0; i < cartItems.size(); i++) {
            if (cartItems.get(i).isChecked()) {
                return true;
            }
        }
        unusedItems = (ArrayList<SubCartBean>) unusedAdapter.getData();
        for (int i = 0; i < unusedItems.size(); i++) {
            if (unusedItems.get(i).isChecked()) {
                return true;
            }
        }
        return hasCheck;
    }

    /**
     * removeCheckedItems:(删除选中)
     */
    private void removeCheckedItems(CartItemAdapter adapter) {
        // Removing through the iterator lets the list shrink while it is walked; each removed item
        // is also deleted from CartManager.
        ArrayList<SubCartBean> subs = (ArrayList<SubCartBean>) adapter.getData();
        Iterator<SubCartBean> iterator = subs.iterator();
        while (iterator.hasNext()) {
            SubCartBean bean = iterator.next();
            if (bean.isChecked()) {
                CartManager.deleteCart(bean);
                iterator.remove();
            }
        }
        // Hands the shortened list back to the adapter.
        adapter.setData(subs);
    }

    /**
     * setToSettlementStatus:(根据选中商品金额设置去结算和不去结算)
     */
    public void setToSettlementStatus() {
        // In edit mode the button keeps tag 3 for delete.
        if (editMode) {
            return;
        }
        ArrayList<SubCartBean> cartItems2 = new ArrayList<>();
        ArrayList<SubCartBean> cartItems = (ArrayList<SubCartBean>) cartAdapter.getData();
        // Sums price times quantity over checked active items, e.g. 12.5 x 2 + 3 x 1 = 28.
        double count = 0;
        for (int i = 0; i < cartItems.size(); i++) {
            if (cartItems.get(i).isChecked()) {
                cartItems2.add(cartItems.get(i));
                count = count + cartItems.get(i).getPrice() * cartItems.get(i).getBuyCount();
            }
        }
        settlementText.setText("去结算");
        // A zero minimum is looked up again, from storeBean or else from H5DataUtil's bean, so the
        // threshold stays 0 until a store record exists.
        if (minMoney == 0) {
            if (storeBean == null) {
                storeBean = H5DataUtil.getCczcidBean(getActivity());
            }
            if (storeBean != null) {
                minMoney = storeBean.getMinimumMoney();
            }
        }
        // With a minimum of 30, the 28 above gives tag 2 (grey) and 30 or more gives tag 1
        // (green); with nothing checked the tag is always 2.
        if (cartItems2.size() > 0) {
            if (count < minMoney) {
                settlementText.setTag(2);
                settlementText.setBackgroundColor(getResources().getColor(R.color.grey_b4));
            } else {
                settlementText.setTag(1);
                settlementText.setBackgroundColor(getResources().getColor(R.color.title_color_green));
            }
        } else {
            settlementText.setTag(2);
            settlementText.setBackgroundColor(getResources().getColor(R.color.grey_b4));
        }
    }

    /**
     * setCheckAllStatus:(根据列表选中状态设置全选框状态)
     */
    public void setCheckAllStatus() {
        // Starts true and turns false on any unchecked item, so an empty list counts as all
        // checked.
        boolean isCheckAll = true;
        boolean passSubCart = true;
        cartItems = (ArrayList<SubCartBean>) cartAdapter.getData();
        for (int i = 0; i < cartItems.size(); i++) {
            if (!cartItems.get(i).isChecked()) {
                isCheckAll = false;
            }
        }
        unusedItems = (ArrayList<SubCartBean>) unusedAdapter.getData();
        for (int i = 0; i < unusedItems.size(); i++) {
            if (!unusedItems.get(i).isChecked()) {
                passSubCart = false;
            }
        }
        // Outside edit mode only active items decide; in edit mode expired items must be checked
        // too. Two checked active items plus one unchecked expired item tick the boxes normally
        // but not in edit mode.
        if ((!editMode & isCheckAll) || (editMode & isCheckAll & passSubCart)) {
            choiceAllBox.setChecked(true);
            checkedAllBox.setChecked(true);
        } else {
            // The listeners are detached while unticking, so onCheckedChanged does not clear every
            // item when one is unchecked. Ticking keeps them attached, and the handler then checks
            // items that are already checked.
            choiceAllBox.setOnCheckedChangeListener(null);
            checkedAllBox.setOnCheckedChangeListener(null);
            choiceAllBox.setChecked(false);
            checkedAllBox.setChecked(false);
            choiceAllBox.setOnCheckedChangeListener(this);
            checkedAllBox.setOnCheckedChangeListener(this);
        }
    }

    /**
     * setBottomData:(选中后底部数据)
     */
    public void setBottomData() {
        // Counts only checked active items: the quantity is the sum of buy counts, and the price
        // is the sum of price times count.
        double price = 0.00;
        int count = 0;
        cartItems = (ArrayList<SubCartBean>) cartAdapter.getData();
        for (int i = 0; i < cartItems.size(); i++) {
            if (cartItems.get(i).isChecked()) {
                count = count + cartItems.get(i).getBuyCount();
                price = price + (cartItems.get(i).getPrice()) * (cartItems.get(i).getBuyCount());
            }
        }
        // Always two decimals with at least one integer digit, e.g. 28 shows as 28.00 and 0.5 as
        // 0.50.
        DecimalFormat format = new DecimalFormat("###0.00");
        //显示结算商品数量
        //结算时设置颜色
        DensityUtils.setTxtMidColor(getActivity(), countText, count + "", "共" + count + "件", R.color.red);
        DensityUtils.setTxtMidColor(getActivity(), priceText, "¥" + format.format(price), "总金额：¥" + format.format(price), R.color.red);
        // Total and payment price are both set to the same plain sum.
        cartBean.setTotalPrice(price);
        cartBean.setPaymentPrice(price);
        // The bottom bar is hidden only when both lists are empty.
        if (cartItems.size() == 0 && unusedItems.size() == 0) {
            rootView.findViewById(R.id.ll_cart_bottom).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.ll_cart_bottom).setVisibility(View.VISIBLE);
        }
    }

    /**
     * getGuige:(获取规格)
     */
    public void getGuige(SubCartBean subCartBean) {
        this.currentSubCart = subCartBean;
        // Falls back to the cached store record and takes the minimum order amount from it.
        if (storeBean == null) {
            storeBean = (CczxidBean) CacheManager.sharedInstance().get(getResources().getString(R.string.sql_supermarket_cczxid_bean));
            if (storeBean != null) {
                minMoney = storeBean.getMinimumMoney();
            }
        }
        // Without a store record, a toast reports the failure and no request is sent.
        if (storeBean == null) {
            MessageHelper.getInstance().showToast(getActivity(), "仓储中心数据获取失败！");
            return;
        }
        // The query string is built by MyHashMap.toString from the goods id and store id.
        MyHashMap map = new MyHashMap();
        map.put("goodsId", subCartBean.getGoodsId() + "");
        map.put("cczxId", storeBean.getCczxID());
        HttpRequester request = new HttpRequester(new ILoadView() {
            @Override
            public void loadData(String url, String result) {
                // A non-200 reply shows a toast and opens nothing.
                if (!JUtils.RequestAPICode200(result)) {
                    MessageHelper.getInstance().showToast(getActivity(), "请求规格错误！");
                    return;
                }
                productDetail = JUtils.JsonToBean(result, ProductDetailBean.class);
                String title = subCartBean.getGoodsName();
                // The image comes from the first spec, with the fixed suffix appended.
                String picUrl = productDetail.getSpecificationGoodsVOS().get(0).getPicUrl() + "!100Square";
                String attr = "";
                // additionAttr 2 takes the first check-list value and 1 the first group-by value;
                // otherwise, or when that list is empty, the text stays empty.
                if (2 == productDetail.getAdditionAttr() && productDetail.getCheckList().size() > 0) {
                    attr = productDetail.getCheckList().get(0).getValue();
                } else if (1 == productDetail.getAdditionAttr() && productDetail.getGroupbyList().size() > 0) {
                    attr = productDetail.getGroupbyList().get(0).getValue();
                }
                ArrayList<SpecificationGoodsVOBean> specVoList = productDetail.getSpecificationGoodsVOS();
                // The spec matching this cart item's barcode is pre-selected with its current
                // quantity, so the dialog opens on what is already in the cart.
                for (int i = 0; i < specVoList.size(); i++) {
                    if (subCartBean.getBarCode().equals(specVoList.get(i).getBarCode())) {
                        specVoList.get(i).setCheck(true);
                        specVoList.get(i).setBuyNum(subCartBean.getBuyCount());
                    }
                }
                // loadingView is passed along so its cart-reload callback is available to the
                // helper.
                DirectAddCartHelp.getInstance().goToAddCart(getActivity(), title, picUrl, attr, productDetail.getCategoryId(), productDetail, cartFlag, loadingView);
            }
        });
        request.GET(ServerConfig.sharedInstance().superMarketServer(), "supermarket/goodsAPP/getGoodsDetail?" + map.toString(), true);
    }

    /**
     * Works like getGuige for a recommended product: the title comes from the product and no spec
     * is pre-selected.
     */
    public void getGuigeb(ProductBean productB) {
        this.currentSubCart = null;
        if (storeBean == null) {
            // Uses the cached store record but, unlike getGuige, leaves minMoney as it is.
            storeBean = (CczxidBean) CacheManager.sharedInstance().get(getResources().getString(R.string.sql_supermarket_cczxid_bean));
        }
        if (storeBean == null) {
            MessageHelper.getInstance().showToast(getActivity(), "仓储中心数据获取失败！");
            return;
        }
        MyHashMap map = new MyHashMap();
        if (currentSubCart != null) {
            map.put("goodsId", currentSubCart.getGoodsId() + "");
        } else {
            map.put("goodsId", productB.getGoodsId() + "");
        }
        map.put("cczxId", storeBean.getCczxID());
        HttpRequester request = new HttpRequester(new ILoadView() {
            @Override
            public void loadData(String url, String result) {
                if (!JUtils.RequestAPICode200(result)) {
                    MessageHelper.getInstance().showToast(getActivity(), "请求规格错误！");
                    return;
                }
                productDetail = JUtils.JsonToBean(result, ProductDetailBean.class);

                String title = productB.getGoodsName();
                String picUrl = productDetail.getSpecificationGoodsVOS().get(0).getPicUrl() + "!100Square";
                String attr = "";
                if (2 == productDetail.getAdditionAttr() && productDetail.getCheckList().size() > 0) {
                    attr = productDetail.getCheckList().get(0).getValue();
                } else if (1 == productDetail.getAdditionAttr() && productDetail.getGroupbyList().size() > 0) {
                    attr = productDetail.getGroupbyList().get(0).getValue();
                }

                DirectAddCartHelp.getInstance().goToAddCart(getActivity(), title, picUrl, attr, productDetail.getCategoryId(), productDetail, cartFlag, loadingView);
            }
        });
        request.GET(ServerConfig.sharedInstance().superMarketServer(), "supermarket/goodsAPP/getGoodsDetail?" + map.toString(), true);
    }

}
