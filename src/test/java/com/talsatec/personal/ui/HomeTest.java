package com.talsatec.personal.ui;

import android.Manifest;
import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.talsatec.personal.AppTestBase;
import com.talsatec.personal.R;
import com.talsatec.personal.constant.Constants;
import com.talsatec.personal.opt.ui.activity.ActivityStoreDetail;
import com.talsatec.personal.util.StringUtils;
import com.talsatec.personal.thirdparty.location.LocationGetter;
import com.talsatec.personal.ui.customeview.FooterView;
import com.talsatec.personal.ui.customeview.viewflow.ImageCycleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTestBase {

    /** The device's GPS fix, as the receiver hands it to the location manager (WGS-84, with satellites). */
    static void giveFix(double lat, double lon) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setAltitude(12);
        fix.setAccuracy(8);
        fix.setTime(System.currentTimeMillis());
        Bundle extras = new Bundle();
        extras.putInt("satellites", 9);
        fix.setExtras(extras);
        shadowOf(locationManager()).simulateLocation(fix);
    }

    static LocationManager locationManager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    /** Texts of the views with this id, after the screen has drawn a frame. */
    static List<String> texts(View view, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return collect(view, id);
    }

    private static List<String> collect(View view, int id) {
        List<String> found = new ArrayList<>();
        if (view.getId() == id && view instanceof TextView) {
            found.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(collect(((ViewGroup) view).getChildAt(i), id));
            }
        }
        return found;
    }

    /** Scrolls through the first list shown under root as a user would and collects the texts of the views with this id. */
    static List<String> listTexts(View root, int id) {
        RecyclerView list = find(root, RecyclerView.class, true);
        List<String> found = new ArrayList<>();
        for (int i = 0; list != null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            if (row != null) {
                found.addAll(collect(row.itemView, id));
            }
        }
        return found;
    }

    static <T extends View> T find(View view, Class<T> type) {
        return find(view, type, false);
    }

    static <T extends View> T find(View view, Class<T> type, boolean shown) {
        if (type.isInstance(view) && (!shown || view.isShown())) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type, shown);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The home page once the device's fix arrived and the nearby stores are listed. */
    static View homeWithStores(ActivityMain main) {
        Fragment page = main.getSupportFragmentManager().findFragmentByTag("FragmentMain");
        View home = page.getView();
        // the device reports its fix until this page has taken one: the list an earlier start cached shows before
        // that, and scrolling it to its end then ends the page's location request
        waitUntil(() -> {
            giveFix(30.2623, 120.1593);
            return LocationGetter.isValidateLatitude(ReflectionHelpers.<Double>getField(page, "latitude"));
        });
        // loaded once the list has reached its last page (banner taps wait while a page is being asked for)
        waitUntil(() -> listTexts(home, R.id.nicknameView).size() == 5 && find(home, FooterView.class) != null
                && "已经是最后一页".contentEquals(find(find(home, FooterView.class), TextView.class).getText()));
        find(home, RecyclerView.class).scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return home;
    }

    @Test
    public void distancesShowWholeMetresBelowOneKilometreThenKilometresToOneDecimal() {
        assertEquals(asList("0m", "999m", "1.0km", "1.1km", "12.3km"), asList(StringUtils.m2KM(0), StringUtils.m2KM(999.9),
                StringUtils.m2KM(1000), StringUtils.m2KM(1050), StringUtils.m2KM(12345)));
    }

    @Test
    public void homeShowsBannersCategoriesAndNearbyStoresNearestFirst() {
        ActivityMain main = startApp();
        View home = homeWithStores(main);
        assertEquals(asList("美食", "超市", "丽人", "酒店", "品牌馆"), texts(home, R.id.categoryTextView));
        assertEquals(2, ((ViewGroup) find(home, ImageCycleView.class).getChildAt(1)).getChildCount());
        ImageView banner = find(find(home, ImageCycleView.class), ImageView.class);
        waitUntil(() -> banner.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) banner.getDrawable()).getBitmap().getWidth() == 64);
        assertEquals(asList("街角面包房", "鲜果铺", "阳光超市", "丽人美发", "川味火锅"), listTexts(home, R.id.nicknameView));
        assertEquals(asList("226m", "962m", "2.2km", "4.8km", "8.9km"), listTexts(home, R.id.distanceView));

        // a store that has opened its page opens the store page with its goods, a seller without one the seller page
        RecyclerView list = find(home, RecyclerView.class);
        list.scrollToPosition(3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        View store = next(main, ActivityStoreDetail.class).getWindow().getDecorView();
        waitUntil(() -> texts(store, R.id.goodsNameView).size() == 1 && texts(store, R.id.accountView).size() == 1);
        assertEquals(asList("纯牛奶 250ml"), texts(store, R.id.goodsNameView));
        assertEquals(asList("吉粮惠民号：yangguang"), texts(store, R.id.accountView));
        list.scrollToPosition(4);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        list.findViewHolderForAdapterPosition(4).itemView.performClick();
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent sellerPage = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityDaDongmen.class.getName(), sellerPage.getComponent().getClassName());
        assertEquals(20004L, FragmentSellerAccountDetail.userId);
    }

    @Test
    public void anEmptyEntryInTheStoreListIsDroppedWhenItsRowIsShown() {
        ActivityMain main = startApp();
        View home = homeWithStores(main);
        RecyclerView list = find(home, RecyclerView.class);
        List<Object> stores = ((com.talsatec.personal.adapter.BaseListAdapter<Object>) list.getAdapter()).getDatas();
        stores.add(2, null);
        list.getAdapter().notifyItemInserted(2);
        list.scrollToPosition(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        assertEquals(asList("街角面包房", "鲜果铺", "阳光超市", "丽人美发", "川味火锅"), listTexts(home, R.id.nicknameView));
        assertTrue(!stores.contains(null));
    }

    @Test
    public void tappingTheFooterAsksForTheNextPageAgain() {
        homeWithStores(startApp());
        // the next start, with location refused after the splash, lists the stores the first one cached; their end says the fix failed
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        View home = next(splash, ActivityMain.class).getSupportFragmentManager().findFragmentByTag("FragmentMain").getView();
        waitUntil(() -> !listTexts(home, R.id.nicknameView).isEmpty() && "定位失败，下拉再试一次".equals(footerText(home)));
        // a tap asks the page again, which still has no fix and says so (no endless spinner)
        find(home, FooterView.class).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("定位失败，下拉再试一次", footerText(home));
    }

    private static String footerText(View home) {
        return find(find(home, FooterView.class), TextView.class).getText().toString();
    }

    @Test
    public void titleOpensTheMapWherePickingAPlaceMovesTheHomePageThere() {
        ActivityMain main = startApp();
        View home = homeWithStores(main);
        home.findViewById(R.id.middleTitleContainer).performClick();
        Intent request = shadowOf(main).peekNextStartedActivityForResult().intent;
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(main);
        ActivityMap map = next(main, ActivityMap.class);
        View screen = map.getWindow().getDecorView();
        waitUntil(() -> !shadowOf(locationManager()).getLocationUpdateListeners().isEmpty()
                || !listTexts(screen, R.id.detailAddressView).isEmpty());
        giveFix(30.2623, 120.1593);
        waitUntil(() -> !listTexts(screen, R.id.detailAddressView).isEmpty());
        assertEquals("延安路", listTexts(screen, R.id.detailAddressView).get(0));

        find(screen, RecyclerView.class, true).findViewHolderForAdapterPosition(0).itemView.performClick();
        map.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, shadowOf(map).getResultIntent());
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(main);

        waitUntil(() -> texts(home, R.id.toolbarMiddleTittle).contains("延安路")
                && listTexts(home, R.id.distanceView).size() == 5 && !listTexts(home, R.id.distanceView).contains("226m"));
        assertEquals(asList("373m", "905m", "2.1km", "4.7km", "8.8km"), listTexts(home, R.id.distanceView));
    }

    @Test
    public void sellerAddressOpensTheMapWithBothPlacesAndEachModePlansARouteFromMeToTheSeller() {
        ActivityMain main = startApp();
        FragmentSellerAccountDetail.userId = 20001;
        main.startActivity(Constants.FRAGMENT_IDS.SELLER_ACCOUNT_DETAIL, ActivityDaDongmen.class);
        ActivityDaDongmen seller = next(main, ActivityDaDongmen.class);
        waitUntil(() -> texts(seller.getWindow().getDecorView(), R.id.addressView).contains("浙江省杭州市西湖区文三路100号"));
        seller.findViewById(R.id.addressContainer).performClick();
        ActivityMap map = next(seller, ActivityMap.class);
        waitUntil(() -> !shadowOf(locationManager()).getLocationUpdateListeners().isEmpty()
                || !texts(map.getWindow().getDecorView(), R.id.distanceView).isEmpty());
        giveFix(30.2623, 120.1593);
        waitUntil(() -> texts(map.getWindow().getDecorView(), R.id.distanceView).contains("两地相距226m"));
        assertTrue(map.findViewById(R.id.distanceView).isShown());
        AMap aMap = ((MapView) map.findViewById(R.id.mapView)).getMap();
        assertEquals(asList("商家位置 30.262,120.164", "我的位置 30.260,120.164"), markers(aMap));

        // transit first shows the bus options; each mode draws the route from my position to the seller
        for (int mode : new int[]{R.id.map_bus_default, R.id.toolbar_map_driving_btn, R.id.toolbar_map_walk_btn}) {
            map.findViewById(R.id.toolbar_map_transit_btn).performClick();
            assertEquals(View.VISIBLE, map.findViewById(R.id.map_bus_route_container).getVisibility());
            aMap.clear();
            map.findViewById(mode).performClick();
            waitUntil(() -> !markers(aMap).isEmpty());
            assertEquals(asList("起点 30.260,120.164", "终点 30.262,120.164"), markers(aMap));
        }
        assertEquals(View.GONE, map.findViewById(R.id.map_bus_route_container).getVisibility());
        map.findViewById(R.id.toolbarNavigation_map).performClick();
        assertTrue(map.isFinishing());
    }

    static List<String> markers(AMap map) {
        List<String> found = new ArrayList<>();
        for (Marker marker : map.getMapScreenMarkers()) {
            found.add(String.format(Locale.ROOT, "%s %.3f,%.3f", marker.getTitle(), marker.getPosition().latitude, marker.getPosition().longitude));
        }
        return found;
    }
}
