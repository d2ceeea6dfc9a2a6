package com.talsatec.personal;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talsatec.personal.constant.Constants;
import com.talsatec.personal.opt.ui.activity.ActivityOfflinePOSPay;
import com.talsatec.personal.model.Order;
import com.talsatec.personal.ui.ActivityDealDetail;
import com.talsatec.personal.ui.ActivityOrder;
import com.talsatec.personal.ui.ActivityPayBrowser;
import com.talsatec.personal.ui.ActivityPaymentDetail;
import com.talsatec.personal.ui.FragmentPaymentMode;
import com.talsatec.personal.ui.FragmentPersonDealDetail;
import com.talsatec.personal.util.StorageUtils;
import com.talsatec.personal.util.StringUtils;

import com.alipay.sdk.app.PayTask;
import com.talsatec.personal.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static com.talsatec.personal.OrderTestBase.assertOrderListOpened;
import static com.talsatec.personal.OrderTestBase.tap;
import static com.talsatec.personal.OrderTestBase.typePassword;
import static com.talsatec.personal.StoreTest.call;
import static com.talsatec.personal.StoreTest.enc;
import static com.talsatec.personal.StoreTest.findText;
import static com.talsatec.personal.StoreTest.row;
import static com.talsatec.personal.StoreTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pay an existing order on the pay-mode screen and at a POS terminal. */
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

    @Test
    public void walletRefusesWithoutAPayPasswordWithTooLowABalanceAndWithAWrongPassword() {
        String phone = "13800000202";
        long orderId = unpaidOrder(phone);
        ActivityPaymentDetail pay = openPayMode(orderId);
        tap(row(pay, "钱包支付"));
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.noPayPwdBottomTextView) != null);

        server.setWallet(phone, StringUtils.encodeToSHA256(PAY_PASSWORD), 24.99);
        ActivityPaymentDetail poor = openPayMode(orderId);
        tap(row(poor, "钱包支付"));
        waitUntil(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));

        server.setWallet(phone, StringUtils.encodeToSHA256(PAY_PASSWORD), 50);
        ActivityPaymentDetail wrong = openPayMode(orderId);
        tap(row(wrong, "钱包支付"));
        waitUntil(() -> payDialog() != null);
        tap(payDialog().findViewById(R.id.profitContainer));
        typePassword(payDialog(), "654321");
        tap(payDialog().findViewById(R.id.btnPositive));
        waitUntil(() -> findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "支付密码错误") != null);
        assertEquals(50, server.money(phone), 0.001);
        assertEquals(150, payState(orderId));
    }

    @Test
    public void gatewaysLeaveTheOrderUnpaidWhateverTheirClientSays() {
        long orderId = unpaidOrder("13800000203");
        ActivityPaymentDetail pay = openPayMode(orderId);

        // Alipay: the user cancels in its client
        tap(row(pay, "支付宝支付"));
        tap(pay.findViewById(R.id.subPayBtn));
        waitUntil(() -> "取消支付操作".equals(dialogMessage()));
        assertTrue(PayTask.lastOrderInfo.contains(String.valueOf(orderId)));

        // WeChat, once installed, gets the server's pay request and never answers paid
        tap(row(pay, "微信支付"));
        tap(pay.findViewById(R.id.subPayBtn));
        waitUntil(() -> "您还未安装微信客户端，请先安装".equals(dialogMessage()));
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        tap(row(pay, "微信代付"));
        tap(pay.findViewById(R.id.subPayBtn));
        waitUntil(() -> !WXAPIFactory.sentRequests.isEmpty());
        assertEquals("prepay-" + orderId, ((PayReq) WXAPIFactory.sentRequests.get(0)).prepayId);
        assertEquals(WXPayEntryActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
        // WeChat's client reports success to the pay result screen, which asks the server: unpaid
        Robolectric.buildActivity(WXPayEntryActivity.class, new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class)
                .putExtra(WXAPIFactory.EXTRA_TYPE, ConstantsAPI.COMMAND_PAY_BY_WX).putExtra(WXAPIFactory.EXTRA_ERR_CODE, 0)).setup();
        waitUntil(() -> "该订单未支付".equals(ShadowToast.getTextOfLatestToast()));

        // LianLian: the server's pay info goes to the secure pay page, which never answers paid here
        tap(row(pay, "连连支付"));
        tap(pay.findViewById(R.id.subPayBtn));
        waitUntil(() -> shadowOf(pay).peekNextStartedActivity() != null);
        Intent lianlian = shadowOf(pay).getNextStartedActivity();
        assertEquals("com.zenbevio.secure.activity.BaseActivity", lianlian.getComponent().getClassName());
        assertTrue(lianlian.getStringExtra("pay_info").contains(String.valueOf(orderId)));

        // TongLian: the plugin is started; even when it reports success the server holds it unpaid
        tap(row(pay, "通联支付"));
        tap(pay.findViewById(R.id.subPayBtn));
        Intent plugin = startedForResult(pay, "intent.allinpay.appayassistex");
        assertTrue(plugin.getStringExtra("payData").contains(String.valueOf(orderId)));
        shadowOf(pay).receiveResult(plugin, Activity.RESULT_OK,
                new Intent().putExtra("result", "{\"allinpay_pay_res\":\"allinpay_pay_success\"}"));
        waitUntil(() -> "该订单未支付".equals(dialogMessage()));
        ShadowDialog.getLatestDialog().cancel(); // closed, as a person does: BOC's answer below shows it again

        // BOC quick pay opens the bank's page in the pay browser; leaving it asks the server again
        tap(row(pay, "中行快捷支付"));
        tap(pay.findViewById(R.id.subPayBtn));
        Intent boc = shadowOf(pay).getNextStartedActivity();
        assertEquals(ActivityPayBrowser.class.getName(), boc.getComponent().getClassName());
        assertTrue(boc.getBundleExtra("extra_data").getString("request_url").contains("orderId=" + orderId));
        ActivityPayBrowser browser = Robolectric.buildActivity(ActivityPayBrowser.class, boc).setup().get();
        browser.onBackPressed();
        assertTrue(browser.isFinishing());
        waitUntil(() -> "该订单未支付".equals(dialogMessage()));

        assertEquals(150, payState(orderId));
    }

    @Test
    public void posPaysOnlyWithTheTerminalsTransactionNumber() {
        String phone = "13800000204";
        long orderId = unpaidOrder(phone);
        ActivityPaymentDetail pay = openPayMode(orderId);
        tap(row(pay, "POS机支付"));
        tap(pay.findViewById(R.id.subPayBtn));
        ((EditText) pay.findViewById(R.id.inputNumberEditText)).setText("T0001");
        tap(pay.findViewById(R.id.submitBtn));
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "该订单未支付") != null);

        server.posSlip(orderId, "T0001");
        tap(pay.findViewById(R.id.submitBtn));
        waitUntil(() -> shadowOf(pay).peekNextStartedActivity() != null);
        assertOrderListOpened(pay);
        assertEquals(0, payState(orderId));
    }

    @Test
    public void offlinePosPaysWithTheSlipNumber() {
        long orderId = unpaidOrder("13800000205");
        ActivityPaymentDetail pay = openPayMode(orderId);
        tap(row(pay, "POS刷卡支付"));
        tap(pay.findViewById(R.id.subPayBtn));
        ActivityOfflinePOSPay pos = next(pay, ActivityOfflinePOSPay.class);
        server.posSlip(orderId, "S778");
        assertFalse(pos.findViewById(R.id.btn_commit).isEnabled());
        ((EditText) pos.findViewById(R.id.et_posNumber)).setText("S778");
        tap(pos.findViewById(R.id.btn_commit));
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_lookUpOrder) != null);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_lookUpOrder));
        assertEquals(ActivityOrder.class.getName(), shadowOf(pos).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, payState(orderId));
    }

    @Test
    public void anUnpaidOrderFromTheOrdersTabIsPaidOnTheOrderScreen() {
        String phone = "13800000206";
        JSONObject placed = placeOrder(phone);
        long orderId = placed.getLongValue("dmId");
        server.setWallet(phone, StringUtils.encodeToSHA256(PAY_PASSWORD), 30);

        // as the orders tab's "去支付" does: the order as the list holds it, then the order screen
        FragmentPersonDealDetail.returnMode = 2;
        FragmentPersonDealDetail.currentOrder = JSON.parseObject(placed.toJSONString(), Order.class);
        ActivityDealDetail deal = Robolectric.buildActivity(ActivityDealDetail.class, new Intent(RuntimeEnvironment.getApplication(),
                ActivityDealDetail.class).putExtra("beingOpenedFragmentID", Constants.FRAGMENT_IDS.PERSON_DEAL_DETAIL)).setup().get();
        waitUntil(() -> findText(deal, "钱包支付") != null && findText(deal, "¥30.00") != null);
        assertEquals("实际支付: ¥25.0", text(deal, R.id.realPayTextView));
        assertNotNull(findText(deal, "x2"));

        tap(deal.findViewById(R.id.subPayBtn));
        waitUntil(() -> payDialog() != null);
        tap(payDialog().findViewById(R.id.profitContainer));
        typePassword(payDialog(), PAY_PASSWORD);
        tap(payDialog().findViewById(R.id.btnPositive));
        waitUntil(() -> shadowOf(deal).peekNextStartedActivity() != null);
        assertOrderListOpened(deal);
        assertEquals(5, server.money(phone), 0.001);
    }

    @Test
    public void aCouponPickedOnThePayScreenLowersThePrice() {
        logIn("13800000207");
        String token = StorageUtils.getStringFromInternalStorage("tokenID");
        call("v1.0/coupon/pullCoupon", "cid=601&source=1", token);
        ActivityPaymentDetail pay = openPayMode(order(token, 3).getLongValue("dmId"));
        assertEquals("37.50元", text(pay, R.id.practicalMoneyTextView));

        // the coupons come in their own answer, after the amount
        waitUntil(() -> findText(pay, "5") != null);
        tap(row(pay, "5"));
        waitUntil(() -> text(pay, R.id.practicalMoneyTextView).equals("32.50元"));
        tap(row(pay, "5"));
        waitUntil(() -> text(pay, R.id.practicalMoneyTextView).equals("37.50元"));
    }

    // ---- helpers ----

    /** Logs in, then places an in-store order of two 全麦吐司 (25.00) as the order screen does; answers its dmId. */
    long unpaidOrder(String phone) {
        return placeOrder(phone).getLongValue("dmId");
    }

    /** The same, answering the order as the server holds it (the shape the orders list parses). */
    JSONObject placeOrder(String phone) {
        logIn(phone);
        return order(StorageUtils.getStringFromInternalStorage("tokenID"), 2);
    }

    /** An in-store order of that many 全麦吐司, placed as the order screen places it. */
    static JSONObject order(String token, int count) {
        return call("v1.0/order/subOrder", "goodsMaps=" + enc("{\"501\":\"" + count + "\"}") + "&orderType=2&makeTime="
                + (System.currentTimeMillis() + 3600000) + "&userShopId=" + BAKERY + "&couponId=0", token).getJSONObject("data");
    }

    /** The pay-mode screen as an order's detail opens it: the order id in FragmentPaymentMode, then the host. */
    ActivityPaymentDetail openPayMode(long orderId) {
        FragmentPaymentMode.orderId = orderId;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityPaymentDetail.class);
        intent.putExtra("beingOpenedFragmentID", Constants.FRAGMENT_IDS.PAYMENT_MODE);
        ActivityPaymentDetail pay = Robolectric.buildActivity(ActivityPaymentDetail.class, intent).setup().get();
        // the wallet info too: wallet pay picked before it has come is told 余额不足
        Fragment page = pay.getSupportFragmentManager().findFragmentById(R.id.activityPaymentContainer);
        waitUntil(() -> findText(pay, "钱包支付") != null && text(pay, R.id.practicalMoneyTextView).endsWith("元")
                && ReflectionHelpers.getField(page, "userPurseInfo") != null);
        return pay;
    }

    /** The code the server's pay status query answers: 0 paid, 150 unpaid. */
    static int payState(long orderId) {
        return call("v1.0/payment/queryOrderPaymentStatus/" + orderId, null, StorageUtils.getStringFromInternalStorage("tokenID"))
                .getIntValue("code");
    }

    /** Waits for the activity to start one with this action for a result (earlier starts are skipped). */
    static Intent startedForResult(Activity activity, String action) {
        Intent[] found = new Intent[1];
        waitUntil(() -> {
            for (ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult(); started != null && found[0] == null;
                    started = shadowOf(activity).getNextStartedActivityForResult()) {
                found[0] = action.equals(started.intent.getAction()) ? started.intent : null;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The message of the dialog shown last, or null. */
    static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        android.widget.TextView message = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    static Dialog payDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.password) != null ? dialog : null;
    }
}
