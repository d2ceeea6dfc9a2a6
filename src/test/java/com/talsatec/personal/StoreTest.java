package com.talsatec.personal;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talsatec.personal.opt.ui.activity.ActivityMyFavorite;
import com.talsatec.personal.opt.ui.activity.ActivityStoreDetail;
import com.talsatec.personal.constant.Constants;
import com.talsatec.personal.ui.ActivityDaDongmen;
import com.talsatec.personal.ui.ActivityDealDetail;
import com.talsatec.personal.ui.ActivityGoodDetail;
import com.talsatec.personal.ui.ActivityLogin;
import com.talsatec.personal.ui.ActivityMain;
import com.talsatec.personal.ui.FragmentPersonAccountDetail;
import com.talsatec.personal.ui.FragmentPersonDealDetail;
import com.talsatec.personal.ui.FragmentSellerAccountDetail;
import com.talsatec.personal.ui.customeview.OneKeyDeleteEditView;
import com.talsatec.personal.util.StorageUtils;
import com.talsatec.personal.util.StringUtils;

import cn.sharesdk.onekeyshare.OnekeyShare;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StoreTest extends AppTestBase {

    static final long BAKERY = 20001;
    static final String PASSWORD = "abc12345";

    @Before
    public void freshProcess() {
        // the carts live in a static map, which a new process starts without
        Application.selectedGoodsMap = null;
    }

    @Test
    public void storePageShowsInfoGoodsAndReviewsAndKeepsTheFavourite() {
        logIn("13800000014");
        ActivityStoreDetail store = openStore(BAKERY, "街角面包房");
        waitUntil(() -> findText(store, "全麦吐司") != null && findText(store, "味道好(2)") != null
                && findText(store, "吉粮惠民号：jiejiao") != null && text(store, R.id.tv_storeBusinessDate).contains("08:00"));
        assertEquals("营业时间：08:00-21:00", text(store, R.id.tv_storeBusinessDate));
        assertEquals("面包甜点", text(store, R.id.tv_industry));
        assertNotNull(findText(store, "牛奶吐司"));
        assertNotNull(findText(store, "4.0"));
        assertNotNull(findText(store, "吐司很松软"));
        assertNotNull(findText(store, "谢谢光临"));

        waitForFavouriteState(store);
        tapAndWait(store.findViewById(R.id.favoriteContainer));
        assertEquals(BAKERY, favourites().getJSONObject(0).getLongValue("dmId"));
        tapAndWait(store.findViewById(R.id.favoriteContainer));
        assertTrue(favourites().isEmpty());

        OnekeyShare.lastShown = null;
        store.findViewById(R.id.iv_shared).performClick();
        waitUntil(() -> OnekeyShare.lastShown != null);
    }

    @Test
    public void sellerPageClaimsACouponOnceAndPersonPageShowsTheProfile() {
        ActivityMain main = logIn("13800000015");
        FragmentSellerAccountDetail.userId = BAKERY;
        FragmentSellerAccountDetail.pageFlag = 1;
        main.startActivity(Constants.FRAGMENT_IDS.SELLER_ACCOUNT_DETAIL, ActivityDaDongmen.class);
        ActivityDaDongmen seller = next(main, ActivityDaDongmen.class);
        waitUntil(() -> findText(seller, "立即领取") != null);
        assertNotNull(findText(seller, "街角面包房"));
        assertNotNull(findText(seller, "0571-88880001"));
        assertNotNull(findText(seller, "浙江省杭州市西湖区文三路100号"));

        findText(seller, "立即领取").performClick();
        waitUntil(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, call("v1.0/user/getUser/" + BAKERY, null, null).getJSONObject("data")
                .getJSONObject("user").getJSONArray("coupons").getJSONObject(0).getIntValue("pullNum"));
        findText(seller, "立即领取").performClick();
        waitUntil(() -> "优惠券重复领取".equals(ShadowToast.getTextOfLatestToast()));

        FragmentPersonAccountDetail.dmId = register("13800000151", "小红", "爱吃面包");
        main.startActivity(Constants.FRAGMENT_IDS.PERSON_ACCOUNT_DETAIL, ActivityDaDongmen.class);
        ActivityDaDongmen person = next(main, ActivityDaDongmen.class);
        waitUntil(() -> findText(person, "小红") != null);
        assertNotNull(findText(person, "爱吃面包"));
    }

    @Test
    public void myFavouritesListTheFavouredStoreAndOpenIt() {
        ActivityMain main = logIn("13800000016");
        ActivityStoreDetail store = openStore(BAKERY, "街角面包房");
        waitForFavouriteState(store);
        tapAndWait(store.findViewById(R.id.favoriteContainer));

        main.findViewById(R.id.meTab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View item = findText(main, "收藏");
        GridView grid = (GridView) main.getSupportFragmentManager().findFragmentByTag("FragmentMe").getView().findViewById(R.id.categoryGridView);
        grid.performItemClick(item, grid.getPositionForView(item), 0);
        ActivityMyFavorite favorites = next(main, ActivityMyFavorite.class);
        waitUntil(() -> findText(favorites, "街角面包房") != null);
        ((View) findText(favorites, "街角面包房").getParent()).performClick();
        ActivityStoreDetail reopened = next(favorites, ActivityStoreDetail.class);
        assertEquals("街角面包房", text(reopened, R.id.tv_storeName));
        waitUntil(() -> text(reopened, R.id.tv_storeBusinessDate).contains("08:00-21:00"));
    }

    @Test
    public void goodsGoIntoTheCartAndOnToTheOrderScreen() {
        logIn("13800000017");
        ActivityStoreDetail store = openStore(BAKERY, "街角面包房");
        waitUntil(() -> findText(store, "全麦吐司") != null);
        row(store, "全麦吐司").findViewById(R.id.addBtn).performClick();
        row(store, "全麦吐司").findViewById(R.id.addBtn).performClick();
        row(store, "全麦吐司").performClick();
        ActivityGoodDetail detail = next(store, ActivityGoodDetail.class);
        assertEquals("全麦吐司", text(detail, R.id.goodNameView));
        assertEquals("已选 2 件", text(detail, R.id.selectCountView));

        store.findViewById(R.id.shopping_cart_next_btn).performClick();
        ActivityDealDetail deal = next(store, ActivityDealDetail.class);
        assertTrue(deal.getSupportFragmentManager().getFragments().get(0) instanceof FragmentPersonDealDetail);
        assertEquals(BAKERY, FragmentPersonDealDetail.storeId);
    }

    @Test
    public void cartCountsAndTotalsFollowAddAndMinusAndTheMinimumOrder() {
        ActivityStoreDetail store = openStore(BAKERY, "街角面包房");
        waitUntil(() -> findText(store, "全麦吐司") != null);
        View cart = store.findViewById(R.id.shoppingCartContainer);
        Button next = (Button) store.findViewById(R.id.shopping_cart_next_btn);
        assertEquals(View.GONE, cart.getVisibility());

        row(store, "全麦吐司").findViewById(R.id.addBtn).performClick();
        assertEquals("1", text(store, R.id.shopping_cart_count));
        assertEquals("¥12.5", text(store, R.id.shopping_cart_total_price));
        // the minimum order comes with the store info, a request of its own beside the goods'
        waitUntil(() -> "还差¥7.5元".equals(next.getText().toString()));
        assertFalse(next.isEnabled());

        row(store, "饮品").performClick();
        waitUntil(() -> findText(store, "美式咖啡") != null);
        row(store, "美式咖啡").findViewById(R.id.addBtn).performClick();
        row(store, "美式咖啡").findViewById(R.id.addBtn).performClick();
        assertEquals("3", text(store, R.id.shopping_cart_count));
        assertEquals("¥29.5", text(store, R.id.shopping_cart_total_price));
        assertEquals("去结算", next.getText().toString());
        assertTrue(next.isEnabled());

        row(store, "美式咖啡").findViewById(R.id.minusBtn).performClick();
        assertEquals("¥21.0", text(store, R.id.shopping_cart_total_price));
        row(store, "美式咖啡").findViewById(R.id.minusBtn).performClick();
        assertEquals("1", text(store, R.id.shopping_cart_count));
        row(store, "面包").performClick();
        waitUntil(() -> findText(store, "全麦吐司") != null);
        assertEquals("1", ((TextView) row(store, "全麦吐司").findViewById(R.id.showCountView)).getText().toString());
        row(store, "全麦吐司").findViewById(R.id.minusBtn).performClick();
        assertEquals(View.GONE, cart.getVisibility());
        assertTrue(Application.selectedGoodsMap.get(BAKERY).isEmpty());
    }

    @Test
    public void backFromAnotherStoreTheFirstStoreKeepsItsOwnCart() {
        ActivityController<ActivityStoreDetail> bakery = storeScreen(BAKERY, "街角面包房");
        ActivityStoreDetail store = bakery.get();
        waitUntil(() -> findText(store, "全麦吐司") != null);
        bakery.pause();
        ActivityStoreDetail fruit = storeScreen(20002, "鲜果铺").get();
        waitUntil(() -> findText(fruit, "苹果") != null);
        row(fruit, "苹果").findViewById(R.id.addBtn).performClick();
        fruit.onBackPressed();
        bakery.resume();

        row(store, "全麦吐司").findViewById(R.id.addBtn).performClick();
        assertEquals("1", text(store, R.id.shopping_cart_count));
        assertEquals("¥12.5", text(store, R.id.shopping_cart_total_price));
    }

    // ---- helpers ----

    /** Opens the store page as the store lists do: seller id, name and head image as extras. */
    ActivityStoreDetail openStore(long sellerId, String name) {
        return storeScreen(sellerId, name).get();
    }

    /** The store page, opened and shown, with its lifecycle at hand. */
    ActivityController<ActivityStoreDetail> storeScreen(long sellerId, String name) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ActivityStoreDetail.class);
        intent.putExtra("seller_id", sellerId);
        intent.putExtra("seller_name", name);
        intent.putExtra("seller_headImg", "");
        return Robolectric.buildActivity(ActivityStoreDetail.class, intent).setup();
    }

    /** The list row (child of a RecyclerView) that shows this text. */
    static View row(android.app.Activity activity, String text) {
        View view = findText(activity, text);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Waits until the store page knows the favourite state (from the store info): a tap before that sends nothing. */
    static void waitForFavouriteState(ActivityStoreDetail store) {
        waitUntil(() -> ReflectionHelpers.<Integer>getField(store, "favoriteStatus") != -1);
    }

    /** Taps the view and waits until the loading dialog it shows is gone (the server has answered). */
    static void tapAndWait(View view) {
        view.performClick();
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** What the server holds as the logged-in user's favourite stores. */
    static JSONArray favourites() {
        return call("v1.1/user/favoriteShopsList", null, StorageUtils.getStringFromInternalStorage("tokenID")).getJSONArray("data");
    }

    /** The shown TextView (under root) with exactly this text, or null. */
    static TextView findText(android.app.Activity activity, String text) {
        return findText(activity.getWindow().getDecorView(), text);
    }

    public static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Registers a user on the server as the register screens of another phone do; answers the new dmId. */
    static long register(String phone, String nickname, String signature) {
        call("v1.3/auth/getRegisterCode?phone=" + phone + "&userType=1", null, null);
        JSONObject registered = call("v1.3/auth/register", "phone=" + phone + "&authCode=" + server.smsCode("register", phone)
                + "&pwd=" + StringUtils.encodeToSHA256(PASSWORD) + "&userType=1", null).getJSONObject("data");
        call("v1.0/user/perfectPersonInfo", "nickName=" + enc(nickname) + "&sex=0&signat=" + enc(signature), registered.getString("tokenID"));
        return registered.getJSONObject("user").getLongValue("dmId");
    }

    /** Registers the phone, then logs in through the app's login screen. */
    ActivityMain logIn(String phone) {
        register(phone, "顾客" + phone.substring(7), "");
        ActivityMain main = startApp();
        main.findViewById(R.id.orderTab).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ActivityLogin login = next(main, ActivityLogin.class);
        ((OneKeyDeleteEditView) login.findViewById(R.id.mobileInputView)).setText(phone);
        ((OneKeyDeleteEditView) login.findViewById(R.id.passwordInputView)).setText(PASSWORD);
        login.findViewById(R.id.nextStepBtn).performClick();
        waitUntil(login::isFinishing);
        return next(login, ActivityMain.class);
    }

    static String enc(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A request to the server stand-in from outside the app (GET without a form). */
    static JSONObject call(String path, String form, String token) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + path).openConnection();
            if (token != null) {
                connection.setRequestProperty("token", token);
            }
            if (form != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form.getBytes("UTF-8"));
                }
            }
            try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A")) {
                return JSON.parseObject(in.next());
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
