package com.talsatec.personal.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talsatec.personal.R;

import exocr.bankcard.CardRecoActivity;

import com.google.zxing.BarcodeFormat;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BankCardTest extends WalletTestBase {

    /** Wallet -> 银行卡 -> bank and region pickers -> bind -> the card shows -> long press -> delete. */
    @Test
    public void userBindsAndRemovesTheWithdrawalCard() {
        ActivityBankCardOld cards = openBankCard(WALLET_PHONE);
        waitUntil(() -> shown(cards, FragmentCreditCardAdd.class) != null
                && text(cards.getWindow().getDecorView(), R.id.cardNameView).length() > 0);
        assertEquals("王小钱", text(cards.getWindow().getDecorView(), R.id.cardNameView));
        ((EditText) cards.findViewById(R.id.creditCardNumView)).setText("6225880187654321");
        release(cards.findViewById(R.id.txt_card_type));
        waitUntil(() -> pickFirst() != null);
        release(cards.findViewById(R.id.txt_open_acc_addr));
        waitUntil(() -> pickFirst() != null);
        assertEquals("招商银行", text(cards.getWindow().getDecorView(), R.id.txt_card_type));
        assertEquals("浙江 杭州", text(cards.getWindow().getDecorView(), R.id.txt_open_acc_addr));
        tap(cards.findViewById(R.id.nextStepBtn));
        waitUntil(() -> shown(cards, FragmentCreditCardShow.class) != null);
        View card = shown(cards, FragmentCreditCardShow.class).getView();
        assertEquals("招商银行(浙江 杭州)", text(card, R.id.bankNameView));

        card.findViewById(R.id.creditCardBGView).performLongClick();
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        waitUntil(cards::isFinishing);
        assertEquals("银行卡删除成功", ShadowToast.getTextOfLatestToast());
    }

    /** The scan button hands the scanner a picture of the card: its number and bank fill the form. */
    @Test
    public void aScannedCardFillsTheForm() throws Exception {
        ActivityBankCardOld cards = openBankCard(WALLET_PHONE);
        waitUntil(() -> shown(cards, FragmentCreditCardAdd.class) != null
                && text(cards.getWindow().getDecorView(), R.id.cardNameView).length() > 0);
        tap(cards.findViewById(R.id.scanPhotoImageView));
        ShadowActivity.IntentForResult scan = shadowOf(cards).getNextStartedActivityForResult();
        CardRecoActivity.handedPicture = new BarcodeEncoder().encodeBitmap(
                "{\"cardNumber\":\"6222020200112233\",\"bankName\":\"中国工商银行\"}", BarcodeFormat.QR_CODE, 300, 300,
                java.util.Collections.singletonMap(com.google.zxing.EncodeHintType.CHARACTER_SET, "UTF-8"));
        CardRecoActivity scanner = Robolectric.buildActivity(CardRecoActivity.class, scan.intent).create().get();
        shadowOf(cards).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("6222020200112233", text(cards.getWindow().getDecorView(), R.id.creditCardNumView));
        assertEquals("中国工商银行", text(cards.getWindow().getDecorView(), R.id.txt_card_type));
    }

    @Test
    public void aCardNeedsRealNameAuthFirst() {
        ActivityBankCardOld cards = openBankCard(PHONE);
        waitUntil(() -> "添加银行卡前，请完善认证信息".equals(dialogMessage()));
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        assertEquals(ActivityPersonAuth.class.getName(),
                shadowOf(cards).getNextStartedActivity().getComponent().getClassName());
        assertTrue(cards.isFinishing());
    }

    private ActivityBankCardOld openBankCard(String phone) {
        ActivityMyAccount wallet = openWallet(phone);
        tap(wallet.findViewById(R.id.bankCardBtn));
        return next(wallet, ActivityBankCardOld.class);
    }

    /** A finger lifted on the view (the pickers open on ACTION_UP). */
    private static void release(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /** Confirms the first entry of the picker that is showing; null while none shows. */
    private static Button pickFirst() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        Button submit = find((ViewGroup) dialog.getWindow().getDecorView(), "确定");
        if (submit != null) {
            tap(submit);
        }
        return submit;
    }

    private static Button find(ViewGroup group, String label) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof Button && label.equals(((TextView) child).getText().toString())) {
                return (Button) child;
            }
            if (child instanceof ViewGroup) {
                Button found = find((ViewGroup) child, label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
