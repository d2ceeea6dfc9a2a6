package com.talsatec.personal.ui;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.talsatec.personal.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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

    @Test
    public void eachOrderStateOffersItsActions() {
        ActivityMain[] main = new ActivityMain[1];
        RecyclerView list = ordersTab(main);
        assertEquals(asList("待付款 取消订单 去支付", "已付款 取消订单", "待收货 申请退款 确认收货", "已完成 去评价",
                "待收货 申请退款 确认收货"), rows(list));
    }
}
