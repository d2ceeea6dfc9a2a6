package com.talsatec.personal;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.talsatec.personal.constant.Constants;
import com.talsatec.personal.opt.ui.activity.ActivityAddBankCard;
import com.talsatec.personal.opt.ui.activity.ActivityBankCard;
import com.talsatec.personal.opt.ui.activity.ActivityBankCardList;
import com.talsatec.personal.opt.ui.activity.ActivityPaymentProtocol;
import com.talsatec.personal.ui.ActivityDealDetail;
import com.talsatec.personal.ui.ActivityPaymentDetail;
import com.talsatec.personal.ui.FragmentPaymentMode;
import com.talsatec.personal.util.StorageUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import exocr.bankcard.CardRecoActivity;

import static com.talsatec.personal.StoreTest.call;
import static com.talsatec.personal.StoreTest.enc;
import static com.talsatec.personal.StoreTest.findText;
import static com.talsatec.personal.StoreTest.row;
import static com.talsatec.personal.StoreTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pay an order with a bank card, binding the card while paying. */
@RunWith(RobolectricTestRunner.class)
public class BankPayTest extends OrderTestBase {

    static final String NAME = "王小明";
    static final String ID_NUMBER = "11010519491231002X";
    /** 招商银行储蓄卡 */
    static final String CARD = "6214830112345678";

    @Test
    public void newCardPaysTheOrderAfterTheSmsCode() {
        String phone = "13800000211";
        String token = customer(phone);
        call("v1.0/user/addOrUpdateReceivingInfo", "name=" + enc(NAME) + "&phone=" + phone + "&address="
                + enc("浙江省杭州市西湖区") + "&houseNumber=" + enc("文三路1号"), token);
        ActivityDealDetail deal = orderFromCart(2);
        waitUntil(() -> findText(deal, "¥1.00") != null);
        tap(row(deal, "银行卡支付"));
        tap(deal.findViewById(R.id.subPayBtn));
        waitUntil(() -> shadowOf(deal).peekNextStartedActivity() != null);

        ActivityAddBankCard add = next(deal, ActivityAddBankCard.class);
        assertEquals("29.00", text(add, R.id.tv_orderPrice));
        assertEquals("1101*********1002X", text(add, R.id.tv_userIDNumber));
        ((EditText) add.findViewById(R.id.et_userBankCardNumber)).setText(CARD);
        ((EditText) add.findViewById(R.id.et_userPhoneNumber)).setText(phone);
        tap(add.findViewById(R.id.btn_nextStep));
        waitUntil(() -> shadowOf(add).peekNextStartedActivity() != null);

        ActivityBankCard bank = next(add, ActivityBankCard.class);
        assertEquals("招商银行", text(bank, R.id.tv_bankName));
        assertEquals("储蓄卡", text(bank, R.id.tv_cardType));
        assertEquals("6214********5678", text(bank, R.id.tv_bankCardNumber));
        tap(bank.findViewById(R.id.tv_paymentTips));
        waitUntil(() -> shownDialog(R.id.tv_dialogMessage) != null);
        assertTrue(((TextView) shownDialog(R.id.tv_dialogMessage).findViewById(R.id.tv_dialogMessage)).getText()
                .toString().startsWith("每笔限额: 50000\r\n每日限额: 50000"));
        tap(shownDialog(R.id.btn_OK).findViewById(R.id.btn_OK));
        tap(bank.findViewById(R.id.tv_paymentProtocol));
        waitUntil(() -> shadowOf(bank).peekNextStartedActivity() != null);
        assertEquals(ActivityPaymentProtocol.class.getName(), shadowOf(bank).getNextStartedActivity().getComponent().getClassName());
        assertEquals(server.url() + "page/payAgreement", ActivityPaymentProtocol.url);

        tap(bank.findViewById(R.id.tv_getSmsVerCode));
        waitUntil(() -> server.smsCode("bankPay", phone) != null);
        ((EditText) bank.findViewById(R.id.et_smsVerCode)).setText(server.smsCode("bankPay", phone));
        assertFalse(bank.findViewById(R.id.btn_confirmPayment).isEnabled());
        tap(bank.findViewById(R.id.cb_agreementPaymentProtocol));
        tap(bank.findViewById(R.id.cb_saveCardNumber));
        server.bankPays(Long.parseLong(text(bank, R.id.tv_orderNumber)));
        tap(bank.findViewById(R.id.btn_confirmPayment));
        waitUntil(() -> shownDialog(R.id.tv_finish) != null);
        tap(shownDialog(R.id.tv_finish).findViewById(R.id.tv_finish));

        assertOrderListOpened(bank);
        assertTrue(add.isFinishing() && deal.isFinishing());
        JSONObject order = paidOrder(token);
        assertEquals(5, order.getIntValue("orderStatus"));
        assertEquals("银行卡支付", order.getString("payTypeContent"));
    }

    /** The add-card screen checks the phone itself; the server refuses a card of a bank it does not take. */
    @Test
    public void phoneAndCardNumberAreCheckedAndAScanFillsTheNumber() throws Exception {
        ActivityAddBankCard add = addCardScreen(storeOrder(customer("13800000212")));
        EditText number = add.findViewById(R.id.et_userBankCardNumber);
        EditText phone = add.findViewById(R.id.et_userPhoneNumber);
        number.setText("6011000000000004");
        assertFalse(add.findViewById(R.id.btn_nextStep).isEnabled());
        phone.setText("1380000021");
        tap(add.findViewById(R.id.btn_nextStep));
        assertEquals(add.getString(R.string.dialog_title_phone_number_form_error),
                ((TextView) shownDialog(R.id.tv_dialogErrorInfo).findViewById(R.id.tv_dialogErrorInfo)).getText().toString());
        tap(shownDialog(R.id.btn_OK).findViewById(R.id.btn_OK));

        phone.setText("13800000212");
        tap(add.findViewById(R.id.btn_nextStep));
        waitUntil(() -> "暂不支持该银行卡，请查看支持的银行".equals(dialogMessage()));
        assertNull(shadowOf(add).peekNextStartedActivity());

        tap(add.findViewById(R.id.liv_scanBankCard));
        ShadowActivity.IntentForResult request = shadowOf(add).getNextStartedActivityForResult();
        CardRecoActivity.handedPicture = qrPicture("{\"cardNumber\":\"6214 8301 1234 5678\",\"bankName\":\"招商银行\"}");
        CardRecoActivity scanner = Robolectric.buildActivity(CardRecoActivity.class, request.intent).setup().get();
        shadowOf(add).receiveResult(request.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        assertEquals(CARD, number.getText().toString());

        tap(add.findViewById(R.id.op_bank_card));
        ActivityBankCardList banks = next(add, ActivityBankCardList.class);
        waitUntil(() -> banks.getSupportFragmentManager().getFragments().size() == 2
                && findText(banks.getSupportFragmentManager().getFragments().get(1).getView(), "中国工商银行") != null);
        View credit = banks.getSupportFragmentManager().getFragments().get(0).getView();
        assertTrue(findText(credit, "中国银行") != null && findText(credit, "中国工商银行") == null);
    }

    /**
     * A credit card needs its CVV2 and expiry; a wrong SMS code is refused; with the right one the bank (which a test
     * has not told to pay) leaves the order unpaid, the card is remembered, offered next time, and can be deleted.
     */
    @Test
    public void wrongSmsCodeIsRefusedAndARememberedCardCanBeDeleted() {
        String phone = "13800000213";
        long orderId = storeOrder(customer(phone));
        ActivityAddBankCard add = addCardScreen(orderId);
        ((EditText) add.findViewById(R.id.et_userBankCardNumber)).setText("4391880112345678");
        ((EditText) add.findViewById(R.id.et_userPhoneNumber)).setText(phone);
        tap(add.findViewById(R.id.btn_nextStep));
        waitUntil(() -> shadowOf(add).peekNextStartedActivity() != null);
        ActivityBankCard bank = next(add, ActivityBankCard.class);
        assertEquals("信用卡", text(bank, R.id.tv_cardType));
        assertEquals(View.VISIBLE, bank.findViewById(R.id.ll_creditCard).getVisibility());
        ((EditText) bank.findViewById(R.id.et_cvv2)).setText("123");
        ((EditText) bank.findViewById(R.id.et_expiryDate)).setText("12/29");
        tap(bank.findViewById(R.id.tv_getSmsVerCode));
        waitUntil(() -> server.smsCode("bankPay", phone) != null);
        String code = server.smsCode("bankPay", phone);
        ((EditText) bank.findViewById(R.id.et_smsVerCode)).setText(code.equals("000000") ? "111111" : "000000");
        tap(bank.findViewById(R.id.cb_agreementPaymentProtocol));
        tap(bank.findViewById(R.id.cb_saveCardNumber));
        tap(bank.findViewById(R.id.btn_confirmPayment));
        waitUntil(() -> "用户验证码不正确".equals(dialogMessage()));

        ((EditText) bank.findViewById(R.id.et_smsVerCode)).setText(code);
        tap(bank.findViewById(R.id.btn_confirmPayment));
        waitUntil(() -> "银行未扣款，订单未支付".equals(dialogMessage()));
        assertNull(paidOrder(StorageUtils.getStringFromInternalStorage("tokenID")));

        ActivityPaymentDetail pay = payMode(orderId);
        tap(row(pay, "银行卡支付"));
        tap(pay.findViewById(R.id.subPayBtn));
        waitUntil(() -> shadowOf(pay).peekNextStartedActivity() != null);
        ActivityBankCard again = next(pay, ActivityBankCard.class);
        assertEquals("4391********5678", text(again, R.id.tv_bankCardNumber));
        tap(again.findViewById(R.id.iv_chooseBankCard));
        waitUntil(() -> shownDialog(R.id.lv_selectBankCard) != null);
        Dialog cards = shownDialog(R.id.lv_selectBankCard);
        ListView list = cards.findViewById(R.id.lv_selectBankCard);
        assertEquals(1, list.getCount());
        tap(cards.findViewById(R.id.liv_deleteCard));
        View select = list.getAdapter().getView(0, null, list).findViewById(R.id.cb_select);
        select.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        tap(cards.findViewById(R.id.liv_deleteCard));
        Dialog confirm = shownDialog(R.id.btn_delete);
        assertEquals("银行卡删除后，下次使用需重新添加。确认删除招商银行信用卡(尾号5678)？",
                ((TextView) confirm.findViewById(R.id.tv_dialogMessage)).getText().toString());
        tap(confirm.findViewById(R.id.btn_delete));
        waitUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));

        tap(row(pay, "银行卡支付"));
        tap(pay.findViewById(R.id.subPayBtn));
        waitUntil(() -> shadowOf(pay).peekNextStartedActivity() != null);
        next(pay, ActivityAddBankCard.class);
    }

    // ---- helpers ----

    /** Logs in (1.00 in the wallet, no pay password) and passes the real-name check (by scan, straight to the server). */
    String customer(String phone) {
        logIn(phone);
        server.setWallet(phone, null, 1);
        String token = StorageUtils.getStringFromInternalStorage("tokenID");
        call("v1.0/approve/person/newSave", "name=" + enc(NAME) + "&pno=" + ID_NUMBER
                + "&pnoImg=a.jpg,b.jpg,c.jpg,d.jpg&authStatus=0", token);
        return token;
    }

    /** Places an in-store order of two 全麦吐司 (25.00) as the order screen does; answers its dmId. */
    static long storeOrder(String token) {
        JSONObject order = call("v1.0/order/subOrder", "goodsMaps=" + enc("{\"501\":\"2\"}") + "&orderType=2&makeTime="
                + (System.currentTimeMillis() + 3600000) + "&userShopId=" + BAKERY + "&couponId=0", token);
        return order.getJSONObject("data").getLongValue("dmId");
    }

    /** The order's pay-mode screen, as an order's detail opens it. */
    ActivityPaymentDetail payMode(long orderId) {
        FragmentPaymentMode.toolbarMode = 1;
        FragmentPaymentMode.orderId = orderId;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityPaymentDetail.class);
        intent.putExtra("beingOpenedFragmentID", Constants.FRAGMENT_IDS.PAYMENT_MODE);
        ActivityPaymentDetail pay = Robolectric.buildActivity(ActivityPaymentDetail.class, intent).setup().get();
        // all loaded: the wallet's balance (1.00, see customer) re-binds the list, which picks its first row again
        waitUntil(() -> findText(pay, "银行卡支付") != null && text(pay, R.id.practicalMoneyTextView).endsWith("元")
                && findText(pay, "¥1.00") != null);
        return pay;
    }

    /** Bank card on the pay-mode screen, with no card remembered: the add-card screen. */
    ActivityAddBankCard addCardScreen(long orderId) {
        ActivityPaymentDetail pay = payMode(orderId);
        tap(row(pay, "银行卡支付"));
        tap(pay.findViewById(R.id.subPayBtn));
        waitUntil(() -> shadowOf(pay).peekNextStartedActivity() != null);
        return next(pay, ActivityAddBankCard.class);
    }

    /** A bank card as the scanner's camera sees it: its fields in a QR code (what the exocr stand-in reads). */
    static Bitmap qrPicture(String json) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(json, BarcodeFormat.QR_CODE, 400, 400,
                Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 400; y++) {
            for (int x = 0; x < 400; x++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return bitmap;
    }

    /** The message of the latest dialog MessageHelper showed, if it is showing. */
    static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    /** The showing dialog that holds this view, or null. */
    static Dialog shownDialog(int viewId) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(viewId) != null) {
                return dialog;
            }
        }
        return null;
    }
}
