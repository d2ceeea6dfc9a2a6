package com.talsatec.personal.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.talsatec.personal.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

import java.util.List;

import static com.talsatec.personal.ui.HomeTest.find;
import static com.talsatec.personal.ui.HomeTest.giveFix;
import static com.talsatec.personal.ui.HomeTest.homeWithStores;
import static com.talsatec.personal.ui.HomeTest.listTexts;
import static com.talsatec.personal.ui.HomeTest.locationManager;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shipping addresses from the me tab: add with the place picked on the map, edit, delete. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest extends AccountTestBase {

    @Test
    public void addEditAndDeleteAnAddressWithThePlacePickedOnTheMap() {
        ActivityMain main = loggedIn();
        homeWithStores(main); // the home page has its fix, as it has before the user goes on
        tap(main.findViewById(R.id.meTab));
        GridView grid = main.getSupportFragmentManager().findFragmentByTag("FragmentMe").getView().findViewById(R.id.categoryGridView);
        View item = findText(grid, "收货地址");
        grid.performItemClick(item, grid.getPositionForView(item), 0);
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(main);
        ActivityDealDetail screen = next(main, ActivityDealDetail.class);
        View root = screen.getWindow().getDecorView();
        shadowOf(Looper.getMainLooper()).idle();

        tap(screen.findViewById(R.id.toolbarRightMenu));
        ((EditText) screen.findViewById(R.id.edit_shipping_address_name)).setText("李雷");
        ((EditText) screen.findViewById(R.id.edit_shipping_address_phone)).setText("13912345678");
        tap(screen.findViewById(R.id.edit_shipping_address_detail));
        Intent request = shadowOf(screen).peekNextStartedActivityForResult().intent;
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(screen);
        ActivityMap map = next(screen, ActivityMap.class);
        View mapScreen = map.getWindow().getDecorView();
        waitUntil(() -> !shadowOf(locationManager()).getLocationUpdateListeners().isEmpty()
                || !listTexts(mapScreen, R.id.detailAddressView).isEmpty());
        giveFix(30.2623, 120.1593);
        waitUntil(() -> !listTexts(mapScreen, R.id.detailAddressView).isEmpty());
        find(mapScreen, RecyclerView.class, true).findViewHolderForAdapterPosition(0).itemView.performClick();
        map.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, shadowOf(map).getResultIntent());
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(screen);
        String region = ((TextView) screen.findViewById(R.id.edit_shipping_address_detail)).getText().toString();
        String street = ((EditText) screen.findViewById(R.id.edit_shipping_address_housenumber)).getText().toString();
        assertEquals("浙江省杭州市上城区", region);
        assertEquals("延安路", street);

        tap(screen.findViewById(R.id.toolbarRightMenu));
        waitUntil(() -> rows(root).contains("李雷"));
        assertTrue(rows(root).contains(region + street));
        assertTrue(rows(root).contains("默认地址"));

        tap(row(findText(root, "李雷")).findViewById(R.id.editView));
        assertEquals("13912345678", ((EditText) screen.findViewById(R.id.edit_shipping_address_phone)).getText().toString());
        ((EditText) screen.findViewById(R.id.edit_shipping_address_name)).setText("韩梅梅");
        tap(screen.findViewById(R.id.toolbarRightMenu));
        // the list shown again reloads; the user waits it out before going on
        waitOutLoading(() -> rows(root).contains("韩梅梅") && !rows(root).contains("李雷"));

        tap(row(findText(root, "韩梅梅")).findViewById(R.id.editView));
        tap(screen.findViewById(R.id.edit_shipping_address_delete));
        tap(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        waitUntil(() -> !rows(root).contains("韩梅梅"));
    }

    /** Texts of the address list's rows. */
    static List<String> rows(View root) {
        RecyclerView list = find(root.findViewById(R.id.shippingAddressListView), RecyclerView.class);
        List<String> texts = new java.util.ArrayList<>();
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            collectTexts(list.getChildAt(i), texts);
        }
        return texts;
    }

    static void collectTexts(View view, List<String> texts) {
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            collectTexts(((android.view.ViewGroup) view).getChildAt(i), texts);
        }
    }

    /** The list row that holds this view. */
    static View row(View view) {
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The shown TextView under root with exactly this text, or null. */
    static TextView findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) root).getChildCount(); i++) {
            TextView found = findText(((android.view.ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
