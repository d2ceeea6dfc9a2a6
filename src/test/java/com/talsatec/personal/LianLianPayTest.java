package com.talsatec.personal;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talsatec.personal.ui.ActivityPaymentDetail;
import com.talsatec.personal.ui.FragmentPaymentMode;
import com.talsatec.personal.util.StorageUtils;
import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.model.ConfigHolder;
import com.zenbevio.secure.model.PageConfig;
import com.zenbevio.secure.resources.ResourceTables.IdRes;
import com.zenbevio.secure.resources.ResourceTables.Ids;
import com.zenbevio.secure.widget.dialog.CardDialog;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.talsatec.personal.OrderTestBase.assertOrderListOpened;
import static com.talsatec.personal.OrderTestBase.tap;
import static com.talsatec.personal.StoreTest.call;
import static com.talsatec.personal.StoreTest.findText;
import static com.talsatec.personal.StoreTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** LianLian pay: FragmentPaymentMode's 连连支付 opens the pay pages of com.zenbevio.secure. */
@RunWith(RobolectricTestRunner.class)
public class LianLianPayTest extends OrderTestBase {

    static final String CARD = "6222021234567890123";
    static final String ID_NO = "11010519491231002X";

    @Before
    public void defaultMode() {
        FragmentPaymentMode.toolbarMode = 1;
    }

    @Test
    public void newCardPayEndsUnpaidAndTheResultComesBack() {
        String phone = "13800000301";
        long orderId = new PayTest().unpaidOrder(phone);
        ActivityPaymentDetail pay = new PayTest().openPayMode(orderId);

        BaseActivity form = openPayPages(pay);
        assertEquals("25.00元", ((TextView) form.findViewById(IdRes.limitText)).getText().toString());
        fillCard(form, phone);
        tap(form.findViewById(IdRes.payButton));
        waitUntil(() -> server.smsCode("llpay", phone) != null);
        ((EditText) form.findViewById(IdRes.smsEdit)).setText(server.smsCode("llpay", phone));
        tap(form.findViewById(IdRes.sendSmsButton));

        BaseActivity failure = nextPage(form);
        assertEquals("银行扣款未成功，订单未支付", ((TextView) failure.findViewById(Ids.PAY_RESULT_MESSAGE)).getText().toString());
        tap(failure.findViewById(Ids.PAY_RESULT_CLOSE));
        waitUntil(() -> "银行扣款未成功，订单未支付".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(failure.isFinishing() && form.isFinishing());
        assertEquals(150, call("v1.0/payment/queryOrderPaymentStatus/" + orderId, null,
                StorageUtils.getStringFromInternalStorage("tokenID")).getIntValue("code"));
    }

    @Test
    public void whenTheBankDebitsTheResultMarksTheOrderPaid() {
        String phone = "13800000303";
        long orderId = new PayTest().unpaidOrder(phone);
        ActivityPaymentDetail pay = new PayTest().openPayMode(orderId);
        call("llpay/bank/debit", "no_order=" + orderId, null);

        BaseActivity form = openPayPages(pay);
        fillCard(form, phone);
        tap(form.findViewById(IdRes.payButton));
        waitUntil(() -> server.smsCode("llpay", phone) != null);
        ((EditText) form.findViewById(IdRes.smsEdit)).setText(server.smsCode("llpay", phone));
        tap(form.findViewById(IdRes.sendSmsButton));
        waitUntil(() -> shadowOf(pay).peekNextStartedActivity() != null);
        assertTrue(form.isFinishing());
        assertOrderListOpened(pay);
        assertEquals("订单支付成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cardFormRefusesAnUnknownCardABadIdNumberAndAWrongSmsCode() {
        String phone = "13800000302";
        ActivityPaymentDetail pay = new PayTest().openPayMode(new PayTest().unpaidOrder(phone));
        BaseActivity form = openPayPages(pay);
        ((EditText) form.findViewById(IdRes.cardNoEdit)).setText("6011000000000000");
        waitUntil(() -> form.findViewById(IdRes.errorRow).isShown());
        assertEquals("请选择银行", ((TextView) form.findViewById(IdRes.bankHintText)).getText().toString());
        tap(form.findViewById(IdRes.bankHintText));
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing() && picker.findViewById(IdRes.cardList) instanceof ListView);
        picker.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(picker.isShowing());

        fillCard(form, phone);
        ((EditText) form.findViewById(IdRes.idNoEdit)).setText("110105194912310021");
        tap(form.findViewById(IdRes.payButton));
        assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast());
        assertNull(server.smsCode("llpay", phone));

        ((EditText) form.findViewById(IdRes.idNoEdit)).setText(ID_NO);
        tap(form.findViewById(IdRes.payButton));
        waitUntil(() -> server.smsCode("llpay", phone) != null);
        ((EditText) form.findViewById(IdRes.smsEdit)).setText("000000");
        tap(form.findViewById(IdRes.sendSmsButton));
        BaseActivity failure = nextPage(form);
        assertEquals("短信验证码错误", ((TextView) failure.findViewById(Ids.PAY_RESULT_MESSAGE)).getText().toString());
        tap(failure.findViewById(Ids.PAY_RESULT_RETRY));
        assertTrue(failure.isFinishing());
        assertTrue(!form.isFinishing());
    }

    @Test
    public void boundCardPaysWithTheSmsCodeAndEndsUnpaid() {
        String phone = "13800000311";
        ActivityPaymentDetail pay = new PayTest().openPayMode(new PayTest().unpaidOrder(phone));

        BaseActivity cards = openPayPages(pay);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("招商银行 储蓄卡(尾号5678)", ((TextView) dialog.findViewById(Ids.cardText)).getText().toString());
        tap(dialog.findViewById(Ids.smsButton));
        waitUntil(() -> server.smsCode("llpay", phone) != null);
        ((EditText) dialog.findViewById(Ids.smsInput)).setText(server.smsCode("llpay", phone));
        tap(findText(dialog.getWindow().getDecorView(), "确认支付"));

        BaseActivity failure = nextPage(cards);
        assertEquals("银行扣款未成功，订单未支付", ((TextView) failure.findViewById(Ids.PAY_RESULT_MESSAGE)).getText().toString());
        tap(failure.findViewById(Ids.PAY_RESULT_CLOSE));
        waitUntil(() -> "银行扣款未成功，订单未支付".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aBoundCardNotYetSignedIsSignedFirstThenOffered() {
        String phone = "13800000314";
        long orderId = new PayTest().unpaidOrder(phone);
        BaseActivity sign = openPayPages(new PayTest().openPayMode(orderId));
        assertEquals("工商银行", ((TextView) sign.findViewById(IdRes.BANK_NAME)).getText().toString());
        ((EditText) sign.findViewById(IdRes.CARD_NUMBER)).setText(phone);
        tap(sign.findViewById(IdRes.NEXT_BUTTON));
        waitUntil(() -> server.smsCode("llpay", phone) != null);
        ((EditText) sign.findViewById(IdRes.SMS_CODE)).setText(server.smsCode("llpay", phone));
        tap(sign.findViewById(IdRes.SMS_BUTTON));
        waitUntil(sign::isFinishing);

        // signed: paying again offers the card
        BaseActivity cards = openPayPages(new PayTest().openPayMode(orderId));
        assertEquals("工商银行 储蓄卡(尾号8901)", ((TextView) ShadowDialog.getLatestDialog().findViewById(Ids.cardText)).getText().toString());
        assertTrue(!cards.isFinishing());
    }

    @Test
    public void patternIsSetThroughTheIdCheckThenVerifiedOrReset() {
        String phone = "13800000312";
        ActivityPaymentDetail pay = new PayTest().openPayMode(new PayTest().unpaidOrder(phone));
        BaseActivity cards = openPayPages(pay);
        tap(inDialog("去设置"));
        BaseActivity idCheck = nextPage(cards);
        ((EditText) idCheck.findViewById(IdRes.cardInput)).setText(ID_NO);
        tap(idCheck.findViewById(IdRes.nextButton));
        returnResult(cards, idCheck);

        BaseActivity set = nextPage(cards);
        draw(set, 0, 1, 2, 4);
        assertEquals("请再次绘制手势密码", ((TextView) set.findViewById(IdRes.patternHint)).getText().toString());
        draw(set, 0, 1, 2, 5);
        assertEquals("两次绘制的手势不一致", ShadowToast.getTextOfLatestToast());
        draw(set, 0, 1, 2, 4);
        draw(set, 0, 1, 2, 4);
        returnResult(cards, set);

        // the pay pages start over; with a pattern set, paying with the bound card asks for it
        BaseActivity cards2 = nextPage(nextPage(cards));
        tap(inDialog("确认支付"));
        BaseActivity verify = nextPage(cards2);
        draw(verify, 8, 7, 6, 3);
        waitUntil(() -> "手势密码不正确".equals(ShadowToast.getTextOfLatestToast()));

        // forgotten: the ID number, then an SMS code to the card's phone, then a new pattern
        tap(verify.findViewById(IdRes.authIdCardLink));
        BaseActivity idCheck2 = nextPage(verify);
        ((EditText) idCheck2.findViewById(IdRes.cardInput)).setText(ID_NO);
        tap(idCheck2.findViewById(IdRes.nextButton));
        returnResult(verify, idCheck2);
        BaseActivity sms = nextPage(verify);
        waitUntil(() -> server.smsCode("llpay", phone) != null);
        ((EditText) sms.findViewById(IdRes.smsInput)).setText(server.smsCode("llpay", phone));
        tap(sms.findViewById(IdRes.nextButton));
        returnResult(verify, sms);
        draw(verify, 2, 4, 6, 8);
        draw(verify, 2, 4, 6, 8);
        returnResult(cards2, verify);

        tap(inDialog("确认支付"));
        BaseActivity verify2 = nextPage(cards2);
        draw(verify2, 2, 4, 6, 8);
        waitUntil(verify2::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(verify2).getResultCode());
    }

    @Test
    public void formLinksOpenTheBankListAgreementAndHelpWhoseCardManagerDeletesACard() throws Exception {
        String phone = "13800000313";
        ActivityPaymentDetail pay = new PayTest().openPayMode(new PayTest().unpaidOrder(phone));
        BaseActivity cards = openPayPages(pay);
        tap(ShadowDialog.getLatestDialog().findViewById(Ids.cardSelect));
        ListView chooser = (ListView) ShadowDialog.getLatestDialog().findViewById(IdRes.cardListView);
        clickRow(chooser, chooser.getCount() - 1); // 使用其他卡
        BaseActivity form = nextPage(cards);

        tap(form.findViewById(IdRes.bankSupportText));
        assertTrue(served(nextPage(form)).contains("<li>工商银行 储蓄卡</li>"));
        tap(form.findViewById(IdRes.payIntroText));
        ListView agreements = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("《快捷支付服务协议》", agreements.getAdapter().getItem(0));
        clickRow(agreements, 0);
        assertTrue(served(nextPage(form)).contains("<title>快捷支付服务协议</title>"));
        tap(form.findViewById(IdRes.introText));
        BaseActivity help = nextPage(form);
        assertTrue(served(help).contains("mobileclient.forward('cardmanager')"));

        // the help page's card manager link (its script calls mobileclient.forward)
        Object bridge = shadowOf((WebView) help.findViewById(Ids.webView)).getJavascriptInterface("mobileclient");
        Method forward = bridge.getClass().getMethod("forward", String.class);
        forward.setAccessible(true);
        forward.invoke(bridge, "cardmanager");
        BaseActivity manager = nextPage(help);
        ListView list = (ListView) manager.findViewById(Ids.cardList);
        assertEquals("尾号4321", ((TextView) list.getAdapter().getView(1, null, list).findViewById(Ids.cardTail)).getText().toString());
        clickRow(list, 1);
        tap(inDialog("删除"));
        waitUntil(() -> list.getAdapter().getCount() == 0);
    }

    @Test
    public void backOnTheCardDetailsDialogCancelsThePay() {
        ConfigHolder session = new ConfigHolder(null, 0);
        PageConfig card = new PageConfig();
        card.cardNo = CARD;
        card.bankName = "工商银行";
        card.cardType = "0";
        CardDialog details = new CardDialog(Robolectric.setupActivity(Activity.class), session, card, "", "", "0000000");
        boolean[] cancelled = {false};
        details.show();
        details.setExitSDK(true);
        details.setCompleteListner(new CardDialog.CompleteListener() {
            public void onComplete() {
            }

            public void onCancel() {
                cancelled[0] = true;
            }
        });
        ShadowDialog.getLatestDialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cancelled[0]);
        assertTrue(session.isFinished());
    }

    // ---- helpers ----

    /** Picks 连连支付 on the pay-mode screen and pays; the pay pages start (Plugin) and route to the new-card form (PayMain). */
    static BaseActivity openPayPages(ActivityPaymentDetail pay) {
        RecyclerView modes = (RecyclerView) row(pay, "钱包支付").getParent();
        for (int i = 0; findText(pay, "连连支付") == null && i < modes.getAdapter().getItemCount(); i++) {
            modes.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
        }
        tap(row(pay, "连连支付"));
        tap(pay.findViewById(R.id.subPayBtn));
        waitUntil(() -> shadowOf(pay).peekNextStartedActivity() != null);
        BaseActivity flow = start(shadowOf(pay).getNextStartedActivity());
        return nextPage(flow);
    }

    /** The page the given page opens next, started as Android would. */
    static BaseActivity nextPage(Activity from) {
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        return start(shadowOf(from).getNextStartedActivity());
    }

    static void clickRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String loadedUrl(BaseActivity page) {
        return shadowOf((WebView) page.findViewById(Ids.webView)).getLastLoadedUrl();
    }

    /** The web page this page loads, read from where it points: under the pay server's address (the server setting). */
    static String served(BaseActivity page) throws Exception {
        String url = loadedUrl(page);
        assertTrue(url, url.startsWith(server.url() + "llpay/"));
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The view with this text in the dialogs on screen, newest first. */
    static View inDialog(String text) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            View found = dialogs.get(i).isShowing() ? findText(dialogs.get(i).getWindow().getDecorView(), text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The page finishes; its result goes back to the page that started it, as Android would. */
    static void returnResult(BaseActivity to, BaseActivity page) {
        waitUntil(page::isFinishing);
        shadowOf(to).receiveResult(page.getIntent(), shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Draws a pattern through these cells (0-8, row by row) with one finger. */
    static void draw(BaseActivity page, int... cells) {
        View grid = page.findViewById(IdRes.lockPatternView);
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            float x = (cells[i] % 3 + 0.5f) * grid.getWidth() / 3;
            float y = (cells[i] / 3 + 0.5f) * grid.getHeight() / 3;
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            grid.dispatchTouchEvent(MotionEvent.obtain(now, now + i, action, x, y, 0));
            if (i == cells.length - 1) {
                grid.dispatchTouchEvent(MotionEvent.obtain(now, now + i, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static BaseActivity start(Intent intent) {
        assertEquals(BaseActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(BaseActivity.class, intent).setup().get();
    }

    /** Types the card number (the bank is looked up), then the holder's name, ID number and phone. */
    static void fillCard(BaseActivity form, String phone) {
        ((EditText) form.findViewById(IdRes.cardNoEdit)).setText(CARD);
        waitUntil(() -> form.findViewById(IdRes.formLayout).isShown());
        assertEquals("工商银行  储蓄卡", ((TextView) form.findViewById(IdRes.bankTitleText)).getText().toString());
        ((EditText) form.findViewById(IdRes.acctNameEdit)).setText("王小明");
        ((EditText) form.findViewById(IdRes.idNoEdit)).setText(ID_NO);
        ((EditText) form.findViewById(IdRes.mobileEdit)).setText(phone);
    }
}
