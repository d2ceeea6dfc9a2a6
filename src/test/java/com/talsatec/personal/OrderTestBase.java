package com.talsatec.personal;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.talsatec.personal.constant.Constants;
import com.talsatec.personal.opt.ui.activity.ActivityStoreDetail;
import com.talsatec.personal.ui.ActivityDealDetail;
import com.talsatec.personal.ui.ActivityLogin;
import com.talsatec.personal.ui.ActivityMain;
import com.talsatec.personal.ui.ActivityOrder;
import com.talsatec.personal.ui.customeview.OneKeyDeleteEditView;
import com.talsatec.personal.wigdet.payment.GridPasswordView;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import static com.talsatec.personal.StoreTest.call;
import static com.talsatec.personal.StoreTest.findText;
import static com.talsatec.personal.StoreTest.row;
import static com.talsatec.personal.StoreTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Logged in with a store's cart filled: the start of the order and pay tests. */
abstract class OrderTestBase extends AppTestBase {

    static final long BAKERY = 20001;
    static final String PAY_PASSWORD = "123456";

    @Before
    public void freshProcess() {
        Application.selectedGoodsMap = null;
    }

    /** Registers the phone, then logs in through the app's login screen. */
    ActivityMain logIn(String phone) {
        StoreTest.register(phone, "顾客" + phone.substring(7), "");
        ActivityMain main = startApp();
        main.findViewById(R.id.orderTab).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ActivityLogin login = next(main, ActivityLogin.class);
        ((OneKeyDeleteEditView) login.findViewById(R.id.mobileInputView)).setText(phone);
        ((OneKeyDeleteEditView) login.findViewById(R.id.passwordInputView)).setText(StoreTest.PASSWORD);
        login.findViewById(R.id.nextStepBtn).performClick();
        waitUntil(login::isFinishing);
        return next(login, ActivityMain.class);
    }

    /** The bakery's page: that many 全麦吐司 into the cart, on to the order screen, priced and loaded by the server. */
    ActivityDealDetail orderFromCart(int count, String... oneEachOf) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityStoreDetail.class);
        intent.putExtra("seller_id", BAKERY);
        intent.putExtra("seller_name", "街角面包房");
        intent.putExtra("seller_headImg", "");
        ActivityStoreDetail store = Robolectric.buildActivity(ActivityStoreDetail.class, intent).setup().get();
        waitUntil(() -> findText(store, "全麦吐司") != null);
        for (int i = 0; i < count; i++) {
            row(store, "全麦吐司").findViewById(R.id.addBtn).performClick();
        }
        for (String goods : oneEachOf) {
            row(store, goods).findViewById(R.id.addBtn).performClick();
        }
        store.findViewById(R.id.shopping_cart_next_btn).performClick();
        ActivityDealDetail deal = next(store, ActivityDealDetail.class);
        // the store's name shows with its info, which sets the order types: a tap on them before that is undone; so is
        // a pick of pay mode before the wallet info, whose answer binds the pay list again with its first row picked
        Fragment page = deal.getSupportFragmentManager().findFragmentById(R.id.activityDealDetailContainer);
        waitUntil(() -> text(deal, R.id.realPayTextView).startsWith("实际支付") && findText(deal, "钱包支付") != null
                && !text(deal, R.id.storeNameTextView).isEmpty() && ReflectionHelpers.getField(page, "userPurseInfo") != null);
        return deal;
    }

    /** Paid: the screen opens the order list (ActivityOrder, whose list is the orders tab's work) and closes. */
    static void assertOrderListOpened(android.app.Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(ActivityOrder.class.getName(), intent.getComponent().getClassName());
        assertEquals(Constants.FRAGMENT_IDS.PERSON_ORDER_LIST, intent.getSerializableExtra("beingOpenedFragmentID"));
        assertTrue(from.isFinishing());
    }

    static void typePassword(Dialog dialog, String password) {
        GridPasswordView grid = dialog.findViewById(R.id.password);
        ((EditText) grid.getChildAt(0)).setText(password);
    }

    static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The order the server holds for this user, through its pay status query. */
    static JSONObject paidOrder(String token) {
        for (long dmId = 800001; dmId < 800010; dmId++) {
            JSONObject answer = call("v1.0/payment/queryOrderPaymentStatus/" + dmId, null, token);
            if (answer.getIntValue("code") == 0) {
                return answer.getJSONObject("data");
            }
        }
        return null;
    }
}
