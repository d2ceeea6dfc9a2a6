package com.talsatec.personal.ui;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.talsatec.personal.R;
import com.talsatec.personal.ui.customeview.purse.PubPurseRecylerView;
import com.talsatec.personal.wigdet.TimePickDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Calendar;
import java.util.GregorianCalendar;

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

    /** The day list's date dialog keeps the 31st when set to January while it shows February. */
    @Test
    public void theDateDialogTakesTheLastDayOfAMonthAfterFebruary() {
        ActivityMyAccount wallet = openWallet(WALLET_PHONE);
        tap(wallet.findViewById(R.id.shareContainer));
        tap(row(wallet, FragmentMonthBill.class, R.id.monthProRetRefBillView, 1));
        View date = shown(wallet, FragmentDayBill.class).getView().findViewById(R.id.dateTextView);
        date.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
        TimePickDialog dialog = (TimePickDialog) ShadowDialog.getLatestDialog();
        dialog.setDate(new GregorianCalendar(2023, Calendar.FEBRUARY, 10));
        dialog.setDate(new GregorianCalendar(2023, Calendar.JANUARY, 31));
        assertEquals(31, dialog.getSetCalendar().get(Calendar.DAY_OF_MONTH));
    }

    /** Each wallet entry opens its own month list, each from the bills of its kind. */
    @Test
    public void eachWalletEntryListsItsKindOfBills() {
        ActivityMyAccount wallet = openWallet(WALLET_PHONE);
        assertEquals("+120.00", text(monthRow(wallet, R.id.refContainer, R.id.monthProRetRefBillView), R.id.monthBillIncomeTextView));
        assertEquals("+80.00", text(monthRow(wallet, R.id.subsidyContainer, R.id.monthProRetRefBillView), R.id.monthBillIncomeTextView));
        View checking = monthRow(wallet, R.id.checkingContainer, R.id.monthCheConBillView);
        assertEquals("¥685.00", text(checking, R.id.monthBillAmountTextView));
        assertEquals("5笔", text(checking, R.id.monthBillMessageTextView));
        View conRet = monthRow(wallet, R.id.conRetContainer, R.id.MonthConRetBillViewPurse);
        tap(conRet);
        assertEquals("消费返现", text(row(wallet, FragmentDayBill.class, R.id.dayBillView, 1), R.id.dayBillTypeTextView));
    }

    /** The day list's menu filters it: 入账 keeps the income, 提现 none of today's bills. */
    @Test
    public void theDayListFiltersBySecondType() throws Exception {
        ActivityMyAccount wallet = openWallet(WALLET_PHONE);
        tap(monthRow(wallet, R.id.checkingContainer, R.id.monthCheConBillView));
        row(wallet, FragmentDayBill.class, R.id.dayBillView, 1);
        PubPurseRecylerView list = shown(wallet, FragmentDayBill.class).getView().findViewById(R.id.dayBillView);
        assertEquals(6, list.getDatas().size());
        pickSecondType(wallet, 1);
        waitUntil(() -> list.getDatas().size() == 5);
        pickSecondType(wallet, 2);
        waitUntil(() -> list.getDatas().size() == 1);
    }

    /** Opens the day list's menu and taps its row at that position. */
    private void pickSecondType(ActivityMyAccount wallet, int position) throws Exception {
        // the menu opens once the day list's second types have come (before that it only toasts)
        waitUntil(() -> {
            wallet.toolbar.getMenu().performIdentifierAction(R.id.shareMenu, 0);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                return OldBillsTest.popupList() != null;
            } catch (Exception | AssertionError e) {
                return false;
            }
        });
        android.widget.ListView menu = OldBillsTest.popupList();
        View item = menu.getAdapter().getView(position, null, menu);
        tap(item.findViewById(R.id.itemContainer));
    }

    /** The me tab's first grid item is the consumption month list: payments are its bills. */
    @Test
    public void consumptionDetailListsThePayments() {
        ActivityMain main = loginAs(WALLET_PHONE);
        tap(main.findViewById(R.id.meTab));
        android.widget.GridView grid = main.findViewById(R.id.categoryGridView);
        grid.performItemClick(null, 0, 0);
        ActivityMyAccount account = next(main, ActivityMyAccount.class);
        View payments = row(account, FragmentMonthBill.class, R.id.monthCheConBillView, 1);
        assertEquals("¥-35.00", text(payments, R.id.monthBillAmountTextView));
    }

    /** A withdrawal is a bill of the withdraw list, and comes off the profit month's balance. */
    @Test
    public void aWithdrawalShowsInTheBills() {
        ActivityMyAccount wallet = openWallet(CARD_PHONE);
        tap(wallet.findViewById(R.id.withdrawBtn));
        waitUntil(() -> shown(wallet, FragmentWithdraw.class) != null
                && text(shown(wallet, FragmentWithdraw.class).getView(), R.id.withdrawTotalBalanceTextView).length() > 0);
        View withdraw = shown(wallet, FragmentWithdraw.class).getView();
        ((android.widget.EditText) withdraw.findViewById(R.id.inputWithdrawMontyEditText)).setText("100");
        pause();
        tap(withdraw.findViewById(R.id.nextButton));
        waitUntil(() -> shown(wallet, FragmentWithdrawDetail.class) != null
                && shown(wallet, FragmentWithdrawDetail.class).getView().findViewById(R.id.withdrawSubmitBtn).isEnabled());
        tap(shown(wallet, FragmentWithdrawDetail.class).getView().findViewById(R.id.withdrawSubmitBtn));
        typeGrid(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.payPasswordView), "123456");
        waitUntil(() -> shown(wallet, FragmentPurse2.class) != null);

        View applied = monthRow(wallet, R.id.withdrawContainer, R.id.dayWithdrawBillView);
        assertEquals("提现", text(applied, R.id.dayBillTypeTextView));
        assertEquals("¥-100.00", text(applied, R.id.dayBillAmountTextView));
        View profit = monthRow(wallet, R.id.shareContainer, R.id.monthProRetRefBillView);
        assertEquals("-100.00", text(profit, R.id.monthBillWithdrawTextView));
    }

    /** Taps a wallet entry (from the wallet page) and answers the first row of its month list. */
    private View monthRow(ActivityMyAccount wallet, int entryId, int listId) {
        FragmentPurse2 purse = shown(wallet, FragmentPurse2.class);
        if (purse == null) {
            wallet.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
            purse = shown(wallet, FragmentPurse2.class);
        }
        tap(purse.getView().findViewById(entryId));
        return row(wallet, FragmentMonthBill.class, listId, 1);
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
