package com.talsatec.personal;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.talsatec.personal.ui.ActivityDealDetail;
import com.talsatec.personal.util.StorageUtils;
import com.talsatec.personal.util.StringUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.talsatec.personal.StoreTest.call;
import static com.talsatec.personal.StoreTest.findText;
import static com.talsatec.personal.StoreTest.row;
import static com.talsatec.personal.StoreTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Place an order from a store's cart and pay it. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest extends OrderTestBase {

    @Test
    public void cartBecomesAnOrderWithAddressRemarkAndCouponAndIsPaidFromTheWallet() {
        String phone = "13800000181";
        logIn(phone);
        server.setWallet(phone, StringUtils.encodeToSHA256(PAY_PASSWORD), 100);
        String token = StorageUtils.getStringFromInternalStorage("tokenID");
        call("v1.0/coupon/pullCoupon", "cid=601&source=1", token);
        call("v1.0/user/addOrUpdateReceivingInfo", "name=" + StoreTest.enc("王小明") + "&phone=13800000181&address="
                + StoreTest.enc("浙江省杭州市西湖区") + "&houseNumber=" + StoreTest.enc("文三路1号"), token);

        ActivityDealDetail deal = orderFromCart(3);
        assertEquals("王小明", text(deal, R.id.shipping_address_name_view));
        assertEquals("¥37.50", text(deal, R.id.selectGoodsTotalPriceView));
        assertEquals("¥1.00", text(deal, R.id.mealsFeeTextView));
        assertEquals("¥3.00", text(deal, R.id.sendFeeTextView));
        assertEquals("实际支付: ¥41.50", text(deal, R.id.realPayTextView));

        // delivery time: the picker opens at the proposed time, confirm keeps it
        tap(deal.findViewById(R.id.deliveryTimeContainer));
        tap(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));

        tap(deal.findViewById(R.id.reamarkContainer));
        ((EditText) deal.findViewById(R.id.editRemarkView)).setText("少放糖");
        tap(deal.findViewById(R.id.toolbarRightMenu));
        assertEquals("少放糖", text(deal, R.id.remarkView));

        tap(deal.findViewById(R.id.selectCouponContainer));
        tap(row(deal, "满30元可用"));
        waitUntil(() -> text(deal, R.id.realPayTextView).equals("实际支付: ¥36.50"));

        tap(deal.findViewById(R.id.subPayBtn));
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.password) != null);
        Dialog pay = ShadowDialog.getLatestDialog();
        tap(pay.findViewById(R.id.profitContainer));
        typePassword(pay, PAY_PASSWORD);
        tap(pay.findViewById(R.id.btnPositive));
        waitUntil(() -> shadowOf(deal).peekNextStartedActivity() != null);
        assertOrderListOpened(deal);

        assertEquals(63.5, server.money(phone), 0.001);
        JSONObject order = paidOrder(token);
        assertEquals(5, order.getIntValue("orderStatus"));
        assertEquals("少放糖", order.getString("note"));
        assertEquals(5.0, order.getDoubleValue("couponPrice"), 0.001);
    }


    @Test
    public void takeoutNeedsAnAddressInStoreDropsTheFeesAndTheCouponNeedsItsMinimum() {
        String phone = "13800000182";
        logIn(phone);
        String token = StorageUtils.getStringFromInternalStorage("tokenID");
        call("v1.0/coupon/pullCoupon", "cid=601&source=1", token);
        ActivityDealDetail deal = orderFromCart(1, "牛奶吐司");
        assertEquals("实际支付: ¥26.50", text(deal, R.id.realPayTextView));
        View first = row(deal, "全麦吐司"), second = row(deal, "牛奶吐司");
        assertEquals("x1", ((TextView) second.findViewById(R.id.showCountView)).getText().toString());
        assertTrue(second.getTop() >= first.getBottom() && second.getBottom() <= ((View) second.getParent()).getHeight());
        assertEquals(View.GONE, deal.findViewById(R.id.selectCouponContainer).getVisibility());

        tap(deal.findViewById(R.id.subPayBtn));
        assertEquals("请添加收货地址", ShadowToast.getTextOfLatestToast());

        tap(deal.findViewById(R.id.arrivedStoreView));
        waitUntil(() -> text(deal, R.id.realPayTextView).equals("实际支付: ¥22.50"));
        assertEquals("¥0.00", text(deal, R.id.sendFeeTextView));

        // Alipay: the order is placed, the user cancels in Alipay's client and the order stays unpaid
        tap(row(deal, "支付宝支付"));
        tap(deal.findViewById(R.id.subPayBtn));
        waitUntil(() -> PayTask.lastOrderInfo != null && PayTask.lastOrderInfo.contains("total_fee=\"22.50\""));
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null);
        assertNull(paidOrder(token));
        assertNull(Application.selectedGoodsMap.get(BAKERY));
    }
}
