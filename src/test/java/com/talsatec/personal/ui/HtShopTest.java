package com.talsatec.personal.ui;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talsatec.personal.R;
import com.talsatec.personal.activity.ActivityCompatBridge;
import com.talsatec.personal.cache.CacheManager;
import com.talsatec.personal.crosslineshopping.activity.ActivityGoodDetail;
import com.talsatec.personal.crosslineshopping.activity.ActivityMakeOrder;
import com.talsatec.personal.crosslineshopping.activity.ActivityShoppingCart;
import com.talsatec.personal.crosslineshopping.fragment.ActivityPayOk;
import com.talsatec.personal.crosslineshopping.fragment.FragmentMakeOrder;
import com.talsatec.personal.model.haitao.HtOrderGoods;
import com.talsatec.personal.provider.HtIndexCartProvider;
import com.talsatec.personal.util.StorageUtils;
import com.talsatec.personal.util.StringUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Cross-border shop: the H5 home page and its links, goods detail, cart, making an order and paying it from the wallet. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp") // the cart's guess-you-like slider is 400 px high: a phone's height leaves room for the rows
public class HtShopTest extends AccountTestBase {

    /** The H5 home page as nothing in the app opens it: its host started with the page the stand-in serves. */
    HtHosts.IndexHost openIndex() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HtHosts.IndexHost.class);
        intent.putExtra("ht_index_url", server.url() + "ht/index.html");
        HtHosts.IndexHost host = Robolectric.buildActivity(HtHosts.IndexHost.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    /** The page a WebView would load, from the stand-in. */
    static String page(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The page's link that holds both texts (a goods id in its encoded JSON and the link type). */
    static String link(String html, String type, long goodId) {
        Matcher m = Pattern.compile("href=\"([^\"]+)\"").matcher(html);
        while (m.find()) {
            String href = m.group(1);
            if (href.contains("//" + type + "?") && (goodId == 0 || href.contains("%22goodId%22%3A" + goodId + "%2C"))) {
                return href;
            }
        }
        throw new AssertionError("no " + type + " link for " + goodId);
    }

    /** A tap on a link of the page: the WebView hands its address to the page's client. */
    static void tapLink(WebView webView, String href) {
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, href));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    static Map<Long, HtOrderGoods> cart() {
        return (Map<Long, HtOrderGoods>) CacheManager.sharedInstance().get("haitao_shopping_cart");
    }

    static Fragment shown(android.support.v4.app.FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void homeCartAndDetail() throws Exception {
        loggedIn();
        HtHosts.IndexHost host = openIndex();
        WebView webView = (WebView) shown(host).getView();
        assertEquals(server.url() + "ht/index.html", shadowOf(webView).getLastLoadedUrl());
        String html = page(server.url() + "ht/index.html");
        assertFalse("goods off sale are not listed", html.contains("韩国面膜"));

        // two goods to the cart from the home page: the cart badge counts them
        tapLink(webView, link(html, "addgoodtocard", 1));
        tapLink(webView, link(html, "addgoodtocard", 2));
        assertEquals(2, cart().size());
        HtIndexCartProvider cartProvider = (HtIndexCartProvider) MenuItemCompat.getActionProvider(
                host.toolbar().getMenu().findItem(R.id.shoppingCart));
        assertEquals("2", ((TextView) cartProvider.getShoppingCartView().findViewById(R.id.shopping_cart_count)).getText().toString());

        // the banner opens its page in the browser, signed in with my token
        tapLink(webView, link(html, "advertisement", 0));
        assertEquals(server.url() + "ht/activity.html?token=" + StorageUtils.getStringFromInternalStorage("tokenID"),
                next(host, ActivityBrowser.class).getIntent().getStringExtra("default_url"));

        // a goods link opens its detail page
        tapLink(webView, link(html, "togooddetail", 3));
        ActivityGoodDetail detail = next(host, ActivityGoodDetail.class);
        WebView detailView = (WebView) shown(detail).getView();
        assertEquals(server.url() + "detail.html?goodId=3", shadowOf(detailView).getLastLoadedUrl());
        String detailHtml = page(server.url() + "detail.html?goodId=3");
        assertTrue(detailHtml.contains("德国婴儿奶粉"));
        tapLink(detailView, link(detailHtml, "addgoodtocard", 3));
        assertEquals(3, cart().size());

        // the cart: the goods still on sale, all chosen, the total, then on to the order page
        cartProvider.getShoppingCartView().performClick();
        ActivityShoppingCart cartScreen = next(host, ActivityShoppingCart.class);
        waitUntil(() -> ((RecyclerView) cartScreen.findViewById(R.id.list_product)).getAdapter() != null
                && ((RecyclerView) cartScreen.findViewById(R.id.list_product)).getAdapter().getItemCount() == 3);
        // guess you like: the most wanted goods on sale; a tap on one opens its detail
        ViewGroup slides = (ViewGroup) ((ViewGroup) cartScreen.findViewById(R.id.autoSlideView)).getChildAt(0);
        waitUntil(() -> slides.getChildCount() > 0);
        View mostWanted = slides.getChildAt(0);
        assertEquals("德国婴儿奶粉", ((TextView) mostWanted.findViewById(R.id.txt_product_name)).getText().toString());
        assertEquals("310人想买", ((TextView) mostWanted.findViewById(R.id.txt_want_number)).getText().toString());
        mostWanted.performClick();
        assertEquals(server.url() + "detail.html?goodId=3", next(cartScreen, ActivityGoodDetail.class).getIntent().getStringExtra("ht_url"));

        tapCheck(cartScreen.findViewById(R.id.check_all));
        assertTrue(((TextView) cartScreen.findViewById(R.id.layout_bottom).findViewById(R.id.txt_number)).getText().toString().contains("￥453.90"));
        tap(cartScreen.findViewById(R.id.button_settle_acc));
        assertTrue(shown(cartScreen) instanceof FragmentMakeOrder);
        assertTrue(((TextView) cartScreen.findViewById(R.id.orderAmountTextView)).getText().toString().contains("453.90"));

        // back from the order page: the cart as it was, its goods once each, the total and its title
        cartScreen.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = cartScreen.findViewById(R.id.list_product);
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals("澳洲羊毛靠枕", ((TextView) rows.getChildAt(0).findViewById(R.id.txt_name)).getText().toString());
        assertTrue(((TextView) cartScreen.findViewById(R.id.layout_bottom).findViewById(R.id.txt_number)).getText().toString().contains("￥453.90"));
        assertTrue(AddressTest.findText(cartScreen.toolbar(), "购物车") != null);
    }

    @Test
    public void buyNowMakesOrderToPay() throws Exception {
        loggedIn();
        server.setWallet(PHONE, StringUtils.encodeToSHA256("123456"), 100);
        JSONObject added = serverCall("v1.0/user/addOrUpdateReceivingInfo", "name=" + URLEncoder.encode("小明", "UTF-8")
                + "&phone=13800000001&address=" + URLEncoder.encode("长春市朝阳区前进大街", "UTF-8")
                + "&houseNumber=101&pno=220102199001011234");
        assertEquals(0, added.getIntValue("code"));
        HtHosts.IndexHost host = openIndex();
        String html = page(server.url() + "ht/index.html");
        tapLink((WebView) shown(host).getView(), link(html, "togooddetail", 2));
        ActivityGoodDetail detail = next(host, ActivityGoodDetail.class);
        tapLink((WebView) shown(detail).getView(), link(page(server.url() + "detail.html?goodId=2"), "buynow", 2));

        // the order page: my address, the goods and the total; submitting makes the order and opens its pay page
        ActivityMakeOrder makeOrder = next(detail, ActivityMakeOrder.class);
        waitUntil(() -> "小明".contentEquals(((TextView) makeOrder.findViewById(R.id.consigneeTextView)).getText()));
        assertEquals("¥ 89.90", ((TextView) makeOrder.findViewById(R.id.orderAmountTextView)).getText().toString());
        ((EditText) makeOrder.findViewById(R.id.orderRemarkEditText)).setText("周末送");
        tap(makeOrder.findViewById(R.id.submitOrderBtn));
        waitUntil(() -> shadowOf(makeOrder).peekNextStartedActivity() != null);
        assertTrue(makeOrder.isFinishing());
        ActivityCompatBridge payPage = next(makeOrder, ActivityCompatBridge.class);
        waitUntil(() -> "89.90元".contentEquals(((TextView) payPage.findViewById(R.id.practicalMoneyTextView)).getText()));

        // the server holds it unpaid, with my remark and address
        JSONObject order = serverCall("v1.0/htOrder/getHtOrderList?pageIndex=1&orderStatus=1", null).getJSONArray("data").getJSONObject(0);
        assertEquals(payPage.getIntent().getLongExtra("order_id", 0), order.getLongValue("dmId"));
        assertEquals("周末送", order.getString("noteMan"));
        assertEquals("长春市朝阳区前进大街", order.getString("detailAddr"));

        // paid from my wallet's profit balance: the pay-OK screen, and the server holds it paid
        tap(SuperMarketTest.payRow(payPage.getWindow().getDecorView(), "钱包支付"));
        waitUntil(() -> SuperMarketTest.payDialog() != null);
        tap(SuperMarketTest.payDialog().findViewById(R.id.profitContainer));
        ((EditText) ((ViewGroup) SuperMarketTest.payDialog().findViewById(R.id.password)).getChildAt(0)).setText("123456");
        tap(SuperMarketTest.payDialog().findViewById(R.id.btnPositive));
        waitUntil(() -> shadowOf(payPage).peekNextStartedActivity() != null);
        ActivityPayOk payOk = next(payPage, ActivityPayOk.class);
        tap(payOk.findViewById(R.id.payOkFinishBtn));
        assertTrue(payOk.isFinishing());
        assertTrue(payPage.isFinishing());
        assertEquals(5, HtOrdersTest.statusOf(order.getLongValue("dmId")));
        assertEquals(10.10, server.money(PHONE), 0.001);
    }

    @Test
    public void cartKeepsGoodsOffSaleApartAndCounts() throws Exception {
        loggedIn();
        // the cart kept from an earlier visit: one of its goods has gone off sale since
        Map<Long, HtOrderGoods> kept = new LinkedHashMap<>();
        for (long id : new long[]{1, 4}) {
            HtOrderGoods goods = new HtOrderGoods();
            goods.setGoodsId(id);
            goods.setGoodsName(id == 1 ? "澳洲羊毛靠枕" : "韩国面膜");
            goods.setCountMoney(id == 1 ? 128.00 : 59.00);
            goods.setGoodsNum(1);
            kept.put(id, goods);
        }
        CacheManager.sharedInstance().put("haitao_shopping_cart", kept);
        HtHosts.IndexHost host = openIndex();
        HtIndexCartProvider cartProvider = (HtIndexCartProvider) MenuItemCompat.getActionProvider(
                host.toolbar().getMenu().findItem(R.id.shoppingCart));
        cartProvider.getShoppingCartView().performClick();
        ActivityShoppingCart cartScreen = next(host, ActivityShoppingCart.class);
        RecyclerView onSale = cartScreen.findViewById(R.id.list_product);
        RecyclerView offSale = cartScreen.findViewById(R.id.list_exp_product);
        waitUntil(() -> offSale.getAdapter() != null && offSale.getVisibility() == View.VISIBLE);
        assertEquals(1, onSale.getAdapter().getItemCount());
        assertEquals(1, offSale.getAdapter().getItemCount());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));

        // one more of the goods on sale: the row, the kept cart and the total follow
        tap(onSale.getChildAt(0).findViewById(R.id.img_plus));
        assertEquals("2", ((TextView) onSale.getChildAt(0).findViewById(R.id.txt_number)).getText().toString());
        assertEquals(2, cart().get(1L).getGoodsNum());
        tapCheck(cartScreen.findViewById(R.id.check_all_));
        assertTrue(((TextView) cartScreen.findViewById(R.id.layout_bottom).findViewById(R.id.txt_number)).getText().toString().contains("￥256.00"));

        // in edit mode the bottom button empties the cart
        tap(cartScreen.findViewById(R.id.txt_edit));
        assertEquals("删除", ((TextView) cartScreen.findViewById(R.id.button_settle_acc)).getText().toString());
        tap(cartScreen.findViewById(R.id.button_settle_acc));
        assertEquals(View.VISIBLE, cartScreen.findViewById(R.id.layout_cart_empty).getVisibility());
        assertEquals(null, cart());
    }

    @Test
    public void cartGuessesWithCommaDecimals() throws Exception {
        loggedIn();
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            // a phone set to German writes 236,00: the cart still opens and shows the guessed goods' prices
            HtHosts.IndexHost host = openIndex();
            ((HtIndexCartProvider) MenuItemCompat.getActionProvider(host.toolbar().getMenu().findItem(R.id.shoppingCart)))
                    .getShoppingCartView().performClick();
            ActivityShoppingCart cartScreen = next(host, ActivityShoppingCart.class);
            ViewGroup slides = (ViewGroup) ((ViewGroup) cartScreen.findViewById(R.id.autoSlideView)).getChildAt(0);
            waitUntil(() -> slides.getChildCount() > 0);
            View mostWanted = slides.getChildAt(0);
            assertEquals("德国婴儿奶粉", ((TextView) mostWanted.findViewById(R.id.txt_product_name)).getText().toString());
            assertEquals("￥236.00", ((TextView) mostWanted.findViewById(R.id.txt_price)).getText().toString());
            assertEquals("原价：￥268.00", ((TextView) mostWanted.findViewById(R.id.txt_origin_price)).getText().toString());
        } finally {
            Locale.setDefault(before);
        }
    }

    /** A call of this user to the server stand-in (form POST when a body is given). */
    static JSONObject serverCall(String path, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + path).openConnection();
        connection.setRequestProperty("token", StorageUtils.getStringFromInternalStorage("tokenID"));
        if (form != null) {
            connection.setDoOutput(true);
            connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** A touch on a check box as a finger would: the cart's boxes act on ACTION_UP. */
    static void tapCheck(View view) {
        long now = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
