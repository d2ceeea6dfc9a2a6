package com.talsatec.personal.ui;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.talsatec.personal.R;
import com.talsatec.personal.ui.customeview.PullToRefreshRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OldBillsTest extends WalletTestBase {

    /** Wallet menu -> 历史账单 -> 分润明细 -> a bill -> its detail. */
    @Test
    public void userReadsTheHistoryBills() throws Exception {
        ActivityMyAccount wallet = openWallet(WALLET_PHONE);
        wallet.toolbar.getMenu().performIdentifierAction(R.id.shareMenu, 0);
        shadowOf(Looper.getMainLooper()).idle();
        ListView menu = popupList();
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        ActivityOldPurse history = next(wallet, ActivityOldPurse.class);
        ListView kinds = history.findViewById(R.id.historyBillListView);
        kinds.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        View bill = row(history, FragmentBill.class, 0, R.id.billTypeView);
        assertEquals("分润", text(bill, R.id.billTypeView));
        tap(bill);
        waitUntil(() -> shown(history, FragmentBillDetailOld.class) != null);
        assertEquals("FR1001", text(shown(history, FragmentBillDetailOld.class).getView(), R.id.txt_trade_no));
    }

    /** Wallet -> 积分 lists the points; 分润明细 (dividend) lists the days of profit. */
    @Test
    public void pointsAndDividendListsFromTheWallet() {
        ActivityMyAccount wallet = openWallet(WALLET_PHONE);
        tap(wallet.findViewById(R.id.pointContainer));
        View coin = row(wallet, FragmentCoin.class, 1, R.id.billTypeView);
        assertEquals("注册送积分", text(coin, R.id.billTypeView));
        wallet.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        tap(shown(wallet, FragmentPurse2.class).getView().findViewById(R.id.dividendBtn));
        View day = row(wallet, FragmentBillShareBenefit.class, 0, R.id.orderCountTextView);
        assertEquals("1", text(day, R.id.orderCountTextView).replaceAll("\\D", ""));
    }

    /** The row at that position of the list a fragment shows, once the server's answer is laid out (it holds viewId). */
    private View row(ActivityBase activity, Class<? extends FragmentBase> type, int position, int viewId) {
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            RecyclerView list = list(activity, type);
            return list != null && list.findViewHolderForAdapterPosition(position) != null
                    && list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId) != null;
        });
        return list(activity, type).findViewHolderForAdapterPosition(position).itemView;
    }

    private static RecyclerView list(ActivityBase activity, Class<? extends FragmentBase> type) {
        FragmentBase fragment = shown(activity, type);
        if (fragment == null || fragment.getView() == null) {
            return null;
        }
        PullToRefreshRecyclerView<?> list = find((ViewGroup) fragment.getView(), PullToRefreshRecyclerView.class);
        return list == null ? null : list.getRecyclerView();
    }

    private static <T> T find(ViewGroup group, Class<T> type) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (type.isInstance(child)) {
                return type.cast(child);
            }
            if (child instanceof ViewGroup) {
                T found = find((ViewGroup) child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list of the popup menu showing on top (the wallet's 历史账单 menu). */
    static ListView popupList() throws Exception {
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object instance = global.getMethod("getInstance").invoke(null);
        String[] names = (String[]) global.getMethod("getViewRootNames").invoke(instance);
        for (int i = names.length - 1; i >= 0; i--) {
            View root = (View) global.getMethod("getRootView", String.class).invoke(instance, names[i]);
            View list = root.findViewById(R.id.listView);
            if (list instanceof ListView) {
                return (ListView) list;
            }
        }
        throw new AssertionError("no popup menu shows");
    }
}
