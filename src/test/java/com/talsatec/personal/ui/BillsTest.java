package com.talsatec.personal.ui;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talsatec.personal.R;
import com.talsatec.personal.ui.customeview.purse.PubPurseRecylerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BillsTest extends WalletTestBase {

    /** Wallet -> 分润 -> this month's days -> one day's bills -> a bill's detail. */
    @Test
    public void userReadsAMonthADayAndABill() {
        ActivityMyAccount wallet = openWallet(WALLET_PHONE);
        tap(wallet.findViewById(R.id.shareContainer));
        View today = row(wallet, FragmentMonthBill.class, R.id.monthProRetRefBillView, 1);
        assertEquals("+500.00", text(today, R.id.monthBillIncomeTextView));
        tap(today);
        View bill = row(wallet, FragmentDayBill.class, R.id.dayBillView, 1);
        assertEquals("分润", text(bill, R.id.dayBillTypeTextView));
        assertEquals("FR1001", text(bill, R.id.dayBillNumberTextView));
        tap(bill);
        waitUntil(() -> shown(wallet, FragmentBillDetail.class) != null);
        View detail = shown(wallet, FragmentBillDetail.class).getView();
        assertEquals("分润", text(detail, R.id.txt_type));
        assertEquals("FR1001", text(detail, R.id.txt_trade_no));
    }

    /** The first row of the month list under a wallet entry. */
    private View row(ActivityMyAccount wallet, Class<? extends FragmentBase> type, int listId, int position) {
        waitUntil(() -> {
            FragmentBase fragment = shown(wallet, type);
            if (fragment == null || fragment.getView() == null) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            RecyclerView list = ((PubPurseRecylerView) fragment.getView().findViewById(listId)).getRecyclerView();
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        RecyclerView list = ((PubPurseRecylerView) shown(wallet, type).getView().findViewById(listId)).getRecyclerView();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
