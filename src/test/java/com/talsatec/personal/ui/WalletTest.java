package com.talsatec.personal.ui;

import com.talsatec.personal.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class WalletTest extends WalletTestBase {

    @Test
    public void walletShowsTheBalancesByKind() {
        ActivityMyAccount wallet = openWallet(WALLET_PHONE);
        assertEquals("¥685.00", text(wallet.getWindow().getDecorView(), R.id.withdrawMoneyTextView));
        assertEquals("¥465.00", text(wallet.getWindow().getDecorView(), R.id.shareMoneyTextView));
        assertEquals("¥120.00", text(wallet.getWindow().getDecorView(), R.id.refMoneyTextView));
        assertEquals("¥80.00", text(wallet.getWindow().getDecorView(), R.id.subsidytMoneyTextView));
        assertEquals("¥20.00", text(wallet.getWindow().getDecorView(), R.id.conRetMoneyTextView));
        assertEquals("积分:120", text(wallet.getWindow().getDecorView(), R.id.pointTextView));
    }
}
