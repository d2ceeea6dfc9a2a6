package com.talsatec.personal;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.talsatec.personal.constant.Constants;
import com.talsatec.personal.opt.ui.activity.ActivityOfflinePOSPay;
import com.talsatec.personal.ui.ActivityPaymentDetail;
import com.talsatec.personal.ui.FragmentPaymentMode;
import com.talsatec.personal.util.StorageUtils;
import com.talsatec.personal.util.StringUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.talsatec.personal.OrderTestBase.assertOrderListOpened;
import static com.talsatec.personal.OrderTestBase.tap;
import static com.talsatec.personal.OrderTestBase.typePassword;
import static com.talsatec.personal.StoreTest.call;
import static com.talsatec.personal.StoreTest.enc;
import static com.talsatec.personal.StoreTest.findText;
import static com.talsatec.personal.StoreTest.row;
import static com.talsatec.personal.StoreTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Pay an existing order on the pay-mode screen (J20) and at a POS terminal (J22). */
@RunWith(RobolectricTestRunner.class)
public class PayTest extends OrderTestBase {

    @Before
    public void defaultMode() {
        FragmentPaymentMode.toolbarMode = 1;
    }

    @Test
    public void walletPaysTheOrderAndMovesTheBalance() {
        String phone = "13800000201";
        long orderId = unpaidOrder(phone);
        server.setWallet(phone, StringUtils.encodeToSHA256(PAY_PASSWORD), 50);
        ActivityPaymentDetail pay = openPayMode(orderId);
        assertEquals("25.00元", text(pay, R.id.practicalMoneyTextView));

        tap(row(pay, "钱包支付"));
        waitUntil(() -> payDialog() != null);
        tap(payDialog().findViewById(R.id.profitContainer));
        typePassword(payDialog(), PAY_PASSWORD);
        tap(payDialog().findViewById(R.id.btnPositive));
        waitUntil(() -> shadowOf(pay).peekNextStartedActivity() != null);
        assertOrderListOpened(pay);
        assertEquals(25, server.money(phone), 0.001);
        assertEquals("订单支付成功", ShadowToast.getTextOfLatestToast());
    }

    // ---- helpers ----

    /** Logs in, then places an in-store order of two 全麦吐司 (25.00) as the order screen does; answers its dmId. */
    long unpaidOrder(String phone) {
        logIn(phone);
        String token = StorageUtils.getStringFromInternalStorage("tokenID");
        JSONObject order = call("v1.0/order/subOrder", "goodsMaps=" + enc("{\"501\":\"2\"}") + "&orderType=2&makeTime="
                + (System.currentTimeMillis() + 3600000) + "&userShopId=" + BAKERY + "&couponId=0", token);
        return order.getJSONObject("data").getLongValue("dmId");
    }

    /** The pay-mode screen as an order's detail opens it: the order id in FragmentPaymentMode, then the host. */
    ActivityPaymentDetail openPayMode(long orderId) {
        FragmentPaymentMode.orderId = orderId;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityPaymentDetail.class);
        intent.putExtra("beingOpenedFragmentID", Constants.FRAGMENT_IDS.PAYMENT_MODE);
        ActivityPaymentDetail pay = Robolectric.buildActivity(ActivityPaymentDetail.class, intent).setup().get();
        waitUntil(() -> findText(pay, "钱包支付") != null && text(pay, R.id.practicalMoneyTextView).endsWith("元"));
        return pay;
    }

    static Dialog payDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.password) != null ? dialog : null;
    }
}
