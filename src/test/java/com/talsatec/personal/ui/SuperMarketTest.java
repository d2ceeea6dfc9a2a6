package com.talsatec.personal.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.talsatec.personal.R;
import com.talsatec.personal.StoreTest;
import com.talsatec.personal.cache.CacheManager;
import com.talsatec.personal.supermaket.model.ProductBean;
import com.talsatec.personal.supermaket.model.SubCartBean;
import com.talsatec.personal.supermaket.model.CartBean;
import com.talsatec.personal.supermaket.ui.activity.ActivityCart;
import com.talsatec.personal.supermaket.ui.activity.ActivityOrderDetail;
import com.talsatec.personal.supermaket.ui.activity.ActivityOrderPaySure;
import com.talsatec.personal.supermaket.ui.activity.ActivitySMSearch;
import com.talsatec.personal.supermaket.ui.activity.ActivityShowCategory;
import com.talsatec.personal.supermaket.ui.activity.ActivitySuperMarket;
import com.talsatec.personal.supermaket.web.JsBridge;
import com.talsatec.personal.utils.CartManager;
import com.talsatec.personal.wigdet.payment.GridPasswordView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.talsatec.personal.ui.HtShopTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Supermarket from its host ActivitySuperMarket, which nothing in the app opens: browse, search, cart, orders. */
@RunWith(RobolectricTestRunner.class)
public class SuperMarketTest extends AccountTestBase {

    @Before
    public void emptyCart() {
        CartManager.getCart().clear();
    }

    /** The host as a launcher would start it, after the user logged in. */
    ActivitySuperMarket openMarket() {
        return openMarket(PHONE);
    }

    ActivitySuperMarket openMarket(String phone) {
        ActivityLogin login = openLogin(startApp());
        typeAndLogin(login, phone, PASSWORD);
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        next(login, ActivityMain.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivitySuperMarket.class);
        ActivitySuperMarket market = Robolectric.buildActivity(ActivitySuperMarket.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return market;
    }

    /** A tap on the page's element whose text follows the JSListner call: the page's js calls the app's bridge. */
    static void tapJs(WebView webView, String html, String text) throws Exception {
        Matcher m = Pattern.compile("onclick=\"JSListner\\.(\\w+)\\(([^)]*)\\)\">([^<]*)<").matcher(html);
        while (m.find()) {
            if (m.group(3).equals(text) || html.substring(Math.max(0, m.start() - 40), m.start()).contains(text)) {
                JsBridge bridge = (JsBridge) shadowOf(webView).getJavascriptInterface("JSListner");
                String args = m.group(2).replace("&quot;", "\"");
                if (args.isEmpty()) {
                    JsBridge.class.getMethod(m.group(1)).invoke(bridge);
                } else if (args.startsWith("'{")) {
                    JsBridge.class.getMethod(m.group(1), String.class).invoke(bridge, args.substring(1, args.length() - 1));
                } else {
                    String[] parts = args.substring(1, args.length() - 1).split("','");
                    JsBridge.class.getMethod(m.group(1), String.class, String.class).invoke(bridge, parts[0], parts[1]);
                }
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no JSListner call for " + text);
    }

    static String loaded(View root) {
        return shadowOf((WebView) root.findViewById(R.id.wb_supermarket)).getLastLoadedUrl();
    }

    @Test
    public void browseHomeAndCategoryPagesAndAddFromAList() throws Exception {
        ActivitySuperMarket market = openMarket();
        WebView home = market.findViewById(R.id.wb_supermarket);
        String homeUrl = shadowOf(home).getLastLoadedUrl();
        assertTrue(homeUrl, homeUrl.startsWith(server.url() + "qtz_sm/ppsh_cs/supermarket/index.html?userId="));
        String homeHtml = page(homeUrl);
        assertTrue(homeHtml.contains("红富士苹果") && !homeHtml.contains("东北大米"));

        tapJs(home, homeHtml, "水果");
        ActivityShowCategory fruit = next(market, ActivityShowCategory.class);
        assertEquals("水果", ((TextView) fruit.findViewById(R.id.txt_title)).getText().toString());
        String fruitHtml = page(loaded(fruit.getWindow().getDecorView()));
        assertTrue(fruitHtml.contains("青苹果") && !fruitHtml.contains("纯牛奶"));

        tapJs(fruit.findViewById(R.id.wb_supermarket), fruitHtml, "青苹果");
        tapJs(fruit.findViewById(R.id.wb_supermarket), fruitHtml, "青苹果");
        ArrayList<SubCartBean> cart = CartManager.getCart();
        assertEquals(1, cart.size());
        assertEquals(2, cart.get(0).getBuyCount());
        assertEquals("2", ((TextView) fruit.findViewById(R.id.txt_mg_count)).getText().toString());
        assertEquals("2", ((TextView) market.findViewById(R.id.txt_cart_count)).getText().toString());

        tap(market.findViewById(R.id.radio_category));
        assertTrue(loaded(market.getWindow().getDecorView()).startsWith(server.url() + "qtz_sm/ppsh_cs/supermarket/classifiedHome.html?"));
    }

    @Test
    public void searchFromHotWordsAddsFoundGoodsToTheCart() throws Exception {
        ActivitySuperMarket market = openMarket();
        waitUntil(() -> !shadowOf(HomeTest.locationManager()).getLocationUpdateListeners().isEmpty());
        HomeTest.giveFix(22.5431, 114.0579); // the home screen behind keeps where the device is
        waitUntil(() -> CacheManager.sharedInstance().get("main_location_cache") != null);
        WebView home = market.findViewById(R.id.wb_supermarket);
        tapJs(home, page(shadowOf(home).getLastLoadedUrl()), "搜索商品");
        ActivitySMSearch search = next(market, ActivitySMSearch.class);
        GridView hot = search.findViewById(R.id.gv_search_mention);
        waitUntil(() -> hot.getAdapter().getCount() == 3);

        View searchButton = search.findViewById(R.id.txt_title_right);
        tap(searchButton);
        assertEquals("请输入商品名称", ShadowToast.getTextOfLatestToast());
        ((EditText) search.findViewById(R.id.et_search)).setText("榴莲");
        tap(searchButton);
        waitUntil(() -> search.findViewById(R.id.ll_empty_mention).getVisibility() == View.VISIBLE);
        search.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.VISIBLE, search.findViewById(R.id.sv_search_container).getVisibility());

        hot.performItemClick(null, 0, 0); // 苹果
        GridView results = search.findViewById(R.id.gv_search_result);
        waitUntil(() -> results.getAdapter().getCount() == 2);
        assertEquals(View.VISIBLE, search.findViewById(R.id.custom_view).getVisibility());
        assertEquals("苹果", ((ListView) search.findViewById(R.id.lv_show_history)).getAdapter().getItem(0));

        results.performItemClick(null, 0, 0); // 红富士苹果 has one spec: straight into the cart
        waitUntil(() -> CartManager.getCart().size() == 1);
        assertEquals("添加购物车成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("1011", CartManager.getCart().get(0).getSkuId());

        results.performItemClick(null, 1, 1); // 青苹果: the count panel
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        View panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        tap(withText(panel, "+"));
        tap(withText(panel, "确定"));
        assertEquals(2, CartManager.getCart().size());
        assertEquals(2, CartManager.getCart().get(1).getBuyCount());

        // another keyword: its goods replace the apples, not follow them
        ((EditText) search.findViewById(R.id.et_search)).setText("牛奶");
        tap(searchButton);
        waitUntil(() -> "牛奶".equals(((ListView) search.findViewById(R.id.lv_show_history)).getAdapter().getItem(0)));
        assertEquals(1, results.getAdapter().getCount());
        assertEquals("纯牛奶", ((ProductBean) results.getAdapter().getItem(0)).getGoodsName());
    }

    /** The view under root showing exactly that text. */
    static View withText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (((TextView) view).getText().toString().equals(text)) {
                return view;
            }
        }
        throw new AssertionError("no view with " + text);
    }

    @Test
    public void cartChecksTheMinimumSettlesAndDeletes() throws Exception {
        ActivitySuperMarket market = openMarket(WalletTestBase.WALLET_PHONE); // no supermarket orders yet
        WebView home = market.findViewById(R.id.wb_supermarket);
        String homeHtml = page(shadowOf(home).getLastLoadedUrl());
        tapJs(home, homeHtml, "红富士苹果");
        tapJs(home, homeHtml, "纯牛奶");
        tap(market.findViewById(R.id.radio_cart));
        ListView items = market.findViewById(R.id.lv_show_sub_orders);
        GridView like = market.findViewById(R.id.gv_show_like);
        waitUntil(() -> like.getAdapter().getCount() == 3);
        assertEquals(2, items.getAdapter().getCount());

        tap(market.findViewById(R.id.cb_choice_all));
        TextView settle = market.findViewById(R.id.txt_settlement);
        assertEquals("总金额：¥19.30", ((TextView) market.findViewById(R.id.txt_price)).getText().toString());
        tap(settle); // below the centre's minimum of 20: nothing to settle
        assertEquals(null, shadowOf(market).peekNextStartedActivity());

        tap(row(items, 0).findViewById(R.id.btn_plus));
        assertEquals("总金额：¥32.10", ((TextView) market.findViewById(R.id.txt_price)).getText().toString());
        tap(settle);
        ActivityOrderPaySure sure = next(market, ActivityOrderPaySure.class);
        CartBean bought = (CartBean) sure.getIntent().getSerializableExtra("bean");
        assertEquals(2, bought.getOrderBuys().size());
        assertEquals(32.1, bought.getPaymentPrice(), 0.001);
        assertEquals("应付：¥32.10", ((TextView) sure.findViewById(R.id.txt_order_price)).getText().toString());
        tap(sure.findViewById(R.id.btn_order_sure)); // the server places the order and prices it from the goods and counts
        waitUntil(() -> shadowOf(sure).peekNextStartedActivity() != null);
        ActivityPaymentDetail pay = next(sure, ActivityPaymentDetail.class);
        waitUntil(() -> "32.10元".contentEquals(((TextView) pay.findViewById(R.id.practicalMoneyTextView)).getText()));
        // paid in cash at the supermarket: only its seller's authorization code (seed.json) is taken
        tap(payRow(pay.getWindow().getDecorView(), "线下现金支付"));
        // the order's coupons (none) come on their own and show nothing; a tap on 提交 before them asks whether to go on
        waitUntil(() -> ReflectionHelpers.<Boolean>getField(WalletTestBase.shown(pay, FragmentPaymentMode.class), "hasCoupon"));
        tap(pay.findViewById(R.id.subPayBtn));
        waitUntil(() -> payDialog() != null);
        ((EditText) ((GridPasswordView) payDialog().findViewById(R.id.password)).getChildAt(0)).setText("886001");
        tap(payDialog().findViewById(R.id.btnPositive));
        waitUntil(() -> StoreTest.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "授权码错误") != null);
        tap(pay.findViewById(R.id.subPayBtn));
        waitUntil(() -> payDialog() != null);
        ((EditText) ((GridPasswordView) payDialog().findViewById(R.id.password)).getChildAt(0)).setText("886002");
        tap(payDialog().findViewById(R.id.btnPositive));
        waitUntil(() -> shadowOf(pay).peekNextStartedActivity() != null);

        tap(market.findViewById(R.id.txt_change));
        assertEquals("删除", settle.getText().toString());
        tap(row(items, 1).findViewById(R.id.cb_item_check));
        tap(settle);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnNegative));
        assertEquals(1, CartManager.getCart().size());
        assertEquals("红富士苹果", CartManager.getCart().get(0).getGoodsName());
        assertEquals(1, items.getAdapter().getCount());
        assertEquals("2", ((TextView) market.findViewById(R.id.txt_cart_count)).getText().toString());

        // the cart on its own screen shows the same cart
        ActivityCart cartScreen = Robolectric.buildActivity(ActivityCart.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("购物车", ((TextView) cartScreen.findViewById(R.id.txt_title)).getText().toString());
        assertEquals(1, ((ListView) cartScreen.findViewById(R.id.lv_show_sub_orders)).getAdapter().getCount());

        like.performItemClick(null, 1, 1); // guess-you-like: 青苹果 through the count panel
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        tap(withText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "确定"));
        assertEquals("青苹果", CartManager.getCart().get(1).getGoodsName());
        assertEquals(2, items.getAdapter().getCount());

        tap(market.findViewById(R.id.radio_order));
        ordersOn(market, 1, 1); // the placed order, paid
    }

    /** The list's row on screen (or as the list would draw it). */
    static View row(ListView list, int position) {
        return list.getChildCount() > position ? list.getChildAt(position) : list.getAdapter().getView(position, null, list);
    }

    /** A tap on the orders tab's status tab (0 待付款 … 4 退货/退款): the list of the page it selects, loaded with count rows. */
    static ListView ordersOn(ActivitySuperMarket market, int tab, int count) throws Exception {
        tap(((ViewGroup) ((ViewGroup) market.findViewById(R.id.sliding_tabs)).getChildAt(0)).getChildAt(tab));
        ViewPager pager = market.findViewById(R.id.viewpager);
        assertEquals(tab, pager.getCurrentItem());
        Field position = ViewPager.LayoutParams.class.getDeclaredField("position");
        position.setAccessible(true);
        View page = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (position.getInt(pager.getChildAt(i).getLayoutParams()) == tab) {
                page = pager.getChildAt(i);
            }
        }
        ListView list = page.findViewById(R.id.lv_order_show);
        waitUntil(() -> list.getAdapter().getCount() == count);
        return list;
    }

    /** The pay-mode list row that shows this text, once the list (it comes after the amount) shows it. */
    static View payRow(View root, String text) {
        waitUntil(() -> StoreTest.findText(root, text) != null);
        View view = withText(root, text);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    static Dialog payDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.password) != null ? dialog : null;
    }

    @Test
    public void unpaidOrderShowsItsLogAndIsPaidFromTheWallet() throws Exception {
        FragmentPaymentMode.toolbarMode = 1;
        String phone = WalletTestBase.CARD_PHONE; // a wallet user with 300 of profit and pay password 123456
        double money = server.money(phone);
        ActivitySuperMarket market = openMarket(phone);
        tap(market.findViewById(R.id.radio_order));
        ListView unpaid = ordersOn(market, 0, 1);
        tap(row(unpaid, 0));
        ActivityOrderDetail detail = next(market, ActivityOrderDetail.class);
        assertEquals("25.8", ((TextView) detail.findViewById(R.id.realityTotalPriceView)).getText().toString());
        assertEquals("继续付款", ((TextView) detail.findViewById(R.id.orderDetailTwoGreenBtn)).getText().toString());
        RecyclerView goods = detail.findViewById(R.id.goodsListView); // its goods rows, as the list draws them
        RecyclerView.ViewHolder goodsRow = goods.getAdapter().createViewHolder(goods, 0);
        goods.getAdapter().bindViewHolder(goodsRow, 0);
        assertEquals("红富士苹果", ((TextView) goodsRow.itemView.findViewById(R.id.goodNameView)).getText().toString());

        tap(detail.findViewById(R.id.txt_title_right)); // 订单状态
        RecyclerView log = detail.findViewById(R.id.orderStatusRecyclerView);
        waitUntil(() -> log.getAdapter().getItemCount() == 1);
        detail.getSupportFragmentManager().popBackStackImmediate();

        tap(detail.findViewById(R.id.orderDetailTwoGreenBtn));
        ActivityPaymentDetail pay = next(detail, ActivityPaymentDetail.class);
        waitUntil(() -> "25.80元".contentEquals(((TextView) pay.findViewById(R.id.practicalMoneyTextView)).getText()));
        tap(payRow(pay.getWindow().getDecorView(), "钱包支付"));
        waitUntil(() -> payDialog() != null);
        tap(payDialog().findViewById(R.id.profitContainer));
        ((EditText) ((GridPasswordView) payDialog().findViewById(R.id.password)).getChildAt(0)).setText("123456");
        tap(payDialog().findViewById(R.id.btnPositive));
        waitUntil(() -> shadowOf(pay).peekNextStartedActivity() != null);
        assertEquals(money - 25.8, server.money(phone), 0.001);

        ordersOn(market, 1, 1); // 已接单
        ordersOn(market, 0, 0);
    }

    @Test
    public void orderActionsFollowItsStatus() throws Exception {
        ActivitySuperMarket market = openMarket();
        tap(market.findViewById(R.id.radio_order));
        tap(row(ordersOn(market, 0, 1), 0));
        ActivityOrderDetail unpaid = next(market, ActivityOrderDetail.class);
        assertEquals("取消订单", ((TextView) unpaid.findViewById(R.id.orderDetailTwoRedBtn)).getText().toString());
        tap(unpaid.findViewById(R.id.orderDetailTwoRedBtn));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnNegative)); // 确定
        waitUntil(unpaid::isFinishing);
        assertEquals("取消订单成功", ShadowToast.getTextOfLatestToast());

        tap(row(ordersOn(market, 2, 1), 0)); // 待收货
        ActivityOrderDetail sending = next(market, ActivityOrderDetail.class);
        assertEquals("确认收货", ((TextView) sending.findViewById(R.id.orderDetailTwoGreenBtn)).getText().toString());
        tap(sending.findViewById(R.id.orderDetailTwoRedBtn)); // 申请退款
        Dialog refund = ShadowDialog.getLatestDialog();
        ((EditText) refund.findViewById(R.id.inputView)).setText("苹果坏了");
        tap(refund.findViewById(R.id.btnPositive));
        waitUntil(sending::isFinishing);
        assertEquals("申请退款成功", ShadowToast.getTextOfLatestToast());

        ListView refunds = ordersOn(market, 4, 1);
        assertEquals("申请退款", ((TextView) row(refunds, 0).findViewById(R.id.txt_order_status)).getText().toString());
        ordersOn(market, 2, 0);
        ordersOn(market, 0, 0);
    }
}
