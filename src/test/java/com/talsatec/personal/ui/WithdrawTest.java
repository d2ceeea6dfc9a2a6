package com.talsatec.personal.ui;

import android.widget.EditText;

import com.talsatec.personal.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WithdrawTest extends WalletTestBase {

    /** Wallet -> 提现 -> amount from the profit balance -> detail -> pay password -> back to the wallet. */
    @Test
    public void userWithdrawsFromTheProfitBalance() {
        ActivityMyAccount wallet = openWallet(CARD_PHONE);
        FragmentWithdrawDetail detail = openDetail(wallet, "200");
        tap(detail.getView().findViewById(R.id.withdrawSubmitBtn));
        typeGrid(ShadowDialog.getLatestDialog().findViewById(R.id.payPasswordView), "123456");
        waitUntil(() -> "¥250.00".equals(text(wallet.getWindow().getDecorView(), R.id.withdrawMoneyTextView)));
        assertEquals("¥100.00", text(wallet.getWindow().getDecorView(), R.id.shareMoneyTextView));
    }

    @Test
    public void aWrongPayPasswordWithdrawsNothing() {
        ActivityMyAccount wallet = openWallet(CARD_PHONE);
        FragmentWithdrawDetail detail = openDetail(wallet, "100");
        tap(detail.getView().findViewById(R.id.withdrawSubmitBtn));
        typeGrid(ShadowDialog.getLatestDialog().findViewById(R.id.payPasswordView), "654321");
        waitUntil(() -> "支付密码错误".equals(dialogMessage()));
        assertNotNull(shown(wallet, FragmentWithdrawDetail.class));
    }

    @Test
    public void moreThanTheBalanceCannotGoOn() {
        ActivityMyAccount wallet = openWallet(CARD_PHONE);
        FragmentWithdraw withdraw = openWithdraw(wallet);
        EditText amount = withdraw.getView().findViewById(R.id.inputWithdrawMontyEditText);
        amount.setText("400");
        assertFalse(withdraw.getView().findViewById(R.id.nextButton).isEnabled());
        assertEquals("最多可提现分润额度:300.0", amount.getError().toString());
        amount.setText("150");
        assertFalse(withdraw.getView().findViewById(R.id.nextButton).isEnabled());
    }

    @Test
    public void withdrawNeedsABoundCard() {
        ActivityMyAccount wallet = openWallet(WALLET_PHONE);
        tap(wallet.findViewById(R.id.withdrawBtn));
        waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.noBindCardBottomTextView) != null);
        assertNull(shown(wallet, FragmentWithdraw.class));
    }

    /** Without a pay password the next step asks for one and opens the pay-password screen. */
    @Test
    public void withdrawNeedsAPayPassword() {
        ActivityMyAccount wallet = openWallet(NO_PAY_PWD_PHONE);
        FragmentWithdraw withdraw = openWithdraw(wallet);
        ((EditText) withdraw.getView().findViewById(R.id.inputWithdrawMontyEditText)).setText("200");
        pause();
        tap(withdraw.getView().findViewById(R.id.nextButton));
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.noPayPwdBottomTextView) != null);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.noPayPwdBottomTextView));
        assertEquals(ActivityPayPassword.class.getName(),
                shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());
        assertNull(shown(wallet, FragmentWithdrawDetail.class));
    }

    private FragmentWithdraw openWithdraw(ActivityMyAccount wallet) {
        pause(); // the test before may have tapped a withdraw button under 800 ms ago
        tap(wallet.findViewById(R.id.withdrawBtn));
        waitUntil(() -> shown(wallet, FragmentWithdraw.class) != null
                && text(shown(wallet, FragmentWithdraw.class).getView(), R.id.withdrawTotalBalanceTextView).length() > 0);
        return shown(wallet, FragmentWithdraw.class);
    }

    private FragmentWithdrawDetail openDetail(ActivityMyAccount wallet, String amount) {
        FragmentWithdraw withdraw = openWithdraw(wallet);
        ((EditText) withdraw.getView().findViewById(R.id.inputWithdrawMontyEditText)).setText(amount);
        pause();
        tap(withdraw.getView().findViewById(R.id.nextButton));
        waitUntil(() -> shown(wallet, FragmentWithdrawDetail.class) != null
                && shown(wallet, FragmentWithdrawDetail.class).getView().findViewById(R.id.withdrawSubmitBtn).isEnabled());
        return shown(wallet, FragmentWithdrawDetail.class);
    }
}
