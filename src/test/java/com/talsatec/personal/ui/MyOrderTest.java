package com.talsatec.personal.ui;

import android.Manifest;
import android.app.Dialog;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.talsatec.personal.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** My orders (J23-J27) as the seeded buyer 13800000018, whose orders the server stand-in seeds. */
@RunWith(RobolectricTestRunner.class)
public class MyOrderTest extends AccountTestBase {

    static final String BUYER = "13800000018";

    /** Launcher, log in as the buyer, open the orders tab: answers the delivery list once it shows. */
    RecyclerView ordersTab(ActivityMain[] mainOut) {
        ActivityLogin login = openLogin(startApp());
        typeAndLogin(login, BUYER, PASSWORD);
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        ActivityMain main = next(login, ActivityMain.class);
        mainOut[0] = main;
        tap(main.findViewById(R.id.orderTab));
        View orders = main.getSupportFragmentManager().findFragmentByTag("FragmentMainOrder").getView();
        RecyclerView list = HomeTest.find(orders, RecyclerView.class, true);
        waitUntil(() -> list.getAdapter().getItemCount() > 1);
        return list;
    }

    /** Per row: status, left button (if shown), right button (if shown); the list's last row is its footer. */
    static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount() - 1; i++) {
            View row = row(list, i);
            StringBuilder text = new StringBuilder(((TextView) row.findViewById(R.id.orderStatusView)).getText());
            for (int id : new int[]{R.id.leftBtn, R.id.rightBtn}) {
                TextView button = row.findViewById(id);
                if (button.getVisibility() == View.VISIBLE) {
                    text.append(" ").append(button.getText());
                }
            }
            rows.add(text.toString());
        }
        return rows;
    }

    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the view with this id in the list's row. */
    static void tapIn(RecyclerView list, int position, int id) {
        tap(row(list, position).findViewById(id));
    }

    /** Picks the reason in the reason dialog shown last and confirms it. */
    static void pickReason(String reason) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView reasons = dialog.findViewById(R.id.reasonRecyclerView);
        for (int i = 0; i < reasons.getAdapter().getItemCount(); i++) {
            View row = reasons.findViewHolderForAdapterPosition(i).itemView;
            if (reason.equals(((TextView) row.findViewById(R.id.reasonTextView)).getText().toString())) {
                tap(row);
            }
        }
        tap(dialog.findViewById(R.id.btnPositive));
    }

    @Test
    public void ordersTabListsByStateAndCancelsConfirmsPaysAndChats() {
        ActivityMain[] main = new ActivityMain[1];
        RecyclerView list = ordersTab(main);
        assertEquals(asList("待付款 取消订单 去支付", "已付款 取消订单", "待收货 申请退款 确认收货", "待收货 申请退款 确认收货",
                "已完成 去评价", "待收货 申请退款 确认收货"), rows(list));
        assertEquals("实付: 29.00", ((TextView) row(list, 0).findViewById(R.id.orderPriceView)).getText().toString());

        // pay goes on to the order screen in its pay-again mode
        tapIn(list, 0, R.id.rightBtn);
        assertEquals(ActivityDealDetail.class.getName(), shadowOf(main[0]).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, FragmentPersonDealDetail.returnMode);
        // chat opens the conversation with the seller
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        tapIn(list, 1, R.id.sendMessageView);
        assertEquals(ActivityMessage.class.getName(), shadowOf(main[0]).getNextStartedActivity().getComponent().getClassName());

        tapIn(list, 0, R.id.leftBtn);
        pickReason("重复下单");
        waitUntil(() -> "取消订单成功".equals(ShadowToast.getTextOfLatestToast()) && rows(list).get(0).equals("已关闭"));
        tapIn(list, 1, R.id.leftBtn);
        pickReason("我不想买了");
        waitUntil(() -> rows(list).get(1).equals("已退款"));
        tapIn(list, 2, R.id.rightBtn);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive));
        waitUntil(() -> "确认收货成功".equals(ShadowToast.getTextOfLatestToast()) && rows(list).get(2).equals("已完成 去评价"));

        // the pick-up tab lists the orders to collect at the store
        View orders = main[0].getSupportFragmentManager().findFragmentByTag("FragmentMainOrder").getView();
        ((TabLayout) orders.findViewById(R.id.tabLayout)).getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView pickup = HomeTest.find(((ViewPager) orders.findViewById(R.id.orderViewPager)).getChildAt(1), RecyclerView.class);
        waitUntil(() -> pickup.getAdapter().getItemCount() > 1);
        assertEquals(asList("待消费 申请退款 确认收货"), rows(pickup));
    }

    @Test
    public void orderDetailShowsTheOrderAndItsStatusLog() {
        ActivityMain[] main = new ActivityMain[1];
        RecyclerView list = ordersTab(main);
        tap(row(list, 5));
        ActivityMyAccount detail = next(main[0], ActivityMyAccount.class);
        View screen = detail.getWindow().getDecorView();
        assertEquals(asList("鲜果铺"), HomeTest.texts(screen, R.id.orderShopNameView));
        assertEquals(asList("苹果"), HomeTest.texts(screen, R.id.goodsNameView));
        assertEquals(asList("x1"), HomeTest.texts(screen, R.id.goodCountTextView));
        assertEquals(asList("¥6.00"), HomeTest.texts(screen, R.id.paymentPriceView));
        assertEquals(asList("小芳"), HomeTest.texts(screen, R.id.receiverNameView));
        assertEquals(asList("文三路120号"), HomeTest.texts(screen, R.id.receiverAddressView));
        assertEquals(asList("余额支付"), HomeTest.texts(screen, R.id.payTypeView));

        tap(detail.findViewById(R.id.orderStatusView));
        waitUntil(() -> HomeTest.texts(screen, R.id.orderStatusContentView).size() == 2);
        assertEquals(asList("订单已支付", "订单已提交"), HomeTest.texts(screen, R.id.orderStatusContentView));
        assertEquals(asList("余额支付", "等待付款"), HomeTest.texts(screen, R.id.orderStatusDescView));
    }
}
