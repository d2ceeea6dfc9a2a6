package com.talsatec.personal;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.talsatec.personal.constant.Constants;
import com.talsatec.personal.opt.ui.activity.ActivityAddBankCard;
import com.talsatec.personal.opt.ui.activity.ActivityBankCard;
import com.talsatec.personal.opt.ui.activity.ActivityPaymentProtocol;
import com.talsatec.personal.ui.ActivityDealDetail;
import com.talsatec.personal.ui.ActivityPaymentDetail;
import com.talsatec.personal.ui.FragmentPaymentMode;
import com.talsatec.personal.util.StorageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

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

/** Pay an order with a bank card, binding the card while paying (J21). */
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

    // ---- helpers ----

    /** Logs in and passes the real-name check (by scan, straight to the server): the card holder. */
    String customer(String phone) {
        logIn(phone);
        String token = StorageUtils.getStringFromInternalStorage("tokenID");
        call("v1.0/approve/person/newSave", "name=" + enc(NAME) + "&pno=" + ID_NUMBER
                + "&pnoImg=a.jpg,b.jpg,c.jpg,d.jpg&authStatus=0", token);
        return token;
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
