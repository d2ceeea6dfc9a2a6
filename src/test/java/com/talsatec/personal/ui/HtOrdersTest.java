package com.talsatec.personal.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.talsatec.personal.R;
import com.talsatec.personal.StoreTest;
import com.talsatec.personal.crosslineshopping.activity.ActivityMakeOrder;
import com.talsatec.personal.crosslineshopping.activity.ActivityOrderDetail;
import com.talsatec.personal.crosslineshopping.activity.ActivityOrderFilter;
import com.talsatec.personal.crosslineshopping.activity.ActivityOrderFilterResultList;
import com.talsatec.personal.crosslineshopping.activity.ActivityOrdersList;
import com.talsatec.personal.crosslineshopping.adapter.OrderDetailPageAdapter;
import com.talsatec.personal.crosslineshopping.bean.model.HtOrderView;
import com.talsatec.personal.crosslineshopping.fragment.FragmentMessageNew;
import com.talsatec.personal.crosslineshopping.view.OrdersRecyclerView;
import com.talsatec.personal.ui.pullView.PullListView;
import com.talsatec.personal.wigdet.LoadingDialog2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Cross-border orders and the message centre, on the orders seeded for 13800000001 (seed.json "haitao"):
 * one unpaid, one paid and not sent (89.90), one sent (SF1000000001), one sent whose goods go back (refunding).
 */
@RunWith(RobolectricTestRunner.class)
public class HtOrdersTest extends AccountTestBase {

    /** The orders seeded for the user, by server state: unpaid, paid, sent, refunding. */
    static long orderWithStatus(int status) throws Exception {
        JSONObject answer = HtShopTest.serverCall("v1.0/htOrder/getHtOrderList?pageIndex=1&orderStatus=" + status, null);
        return answer.getJSONArray("data").getJSONObject(0).getLongValue("dmId");
    }

    static int statusOf(long orderId) throws Exception {
        return HtShopTest.serverCall("v1.0/htOrder/getHtOrderInfo/" + orderId, null).getJSONObject("data").getIntValue("status");
    }

    /** The list rows (OrdersRecyclerView) of the orders list's pages that hold this order. */
    static View row(ViewGroup pages, long orderId) {
        List<OrdersRecyclerView> lists = new ArrayList<>();
        collect(pages, lists);
        for (OrdersRecyclerView list : lists) {
            for (int i = 0; i < list.getDatas().size(); i++) {
                if (((HtOrderView) list.getDatas().get(i)).getDmId() == orderId) {
                    RecyclerView.ViewHolder holder = list.getRecyclerView().findViewHolderForAdapterPosition(i);
                    return holder == null ? null : holder.itemView;
                }
            }
        }
        return null;
    }

    static void collect(View view, List<OrdersRecyclerView> lists) {
        if (view instanceof OrdersRecyclerView) {
            lists.add((OrdersRecyclerView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), lists);
            }
        }
    }

    /** Shows the page and waits until the order's row is on it. */
    static View showRow(ActivityOrdersList list, int page, long orderId) {
        ViewPager pager = list.findViewById(R.id.viewPager);
        pager.setCurrentItem(page);
        waitUntil(() -> row(pager, orderId) != null);
        return row(pager, orderId);
    }

    static void submitDialog(String reason) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_refundReason)).setText(reason);
        tap(dialog.findViewById(R.id.btn_submit));
    }

    @Test
    public void ordersByStateCancelConfirmRefundDetailFilter() throws Exception {
        loggedIn();
        long unpaid = orderWithStatus(1), paid = orderWithStatus(5), sent = orderWithStatus(4), refunding = orderWithStatus(7);

        // the home page's order button opens the list by state
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HtHosts.IndexHost.class);
        intent.putExtra("ht_index_url", server.url() + "ht/index.html");
        HtHosts.IndexHost home = Robolectric.buildActivity(HtHosts.IndexHost.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        MenuItem ordersItem = home.toolbar().getMenu().findItem(R.id.orderList);
        tap(MenuItemCompat.getActionView(ordersItem));
        ActivityOrdersList list = next(home, ActivityOrdersList.class);

        // 待付款: cancel after the confirm dialog
        tap(showRow(list, 0, unpaid).findViewById(R.id.tv_cancel));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive));
        waitUntil(() -> "订单已取消".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(3, statusOf(unpaid));

        // 待发货: cancelling is a refund before sending, which needs a reason, and closes the order at once
        tap(showRow(list, 1, paid).findViewById(R.id.tv_cancel));
        submitDialog("");
        assertEquals("请输入退款原因", ShadowToast.getTextOfLatestToast());
        submitDialog("不想要了");
        waitUntil(() -> "退款成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(6, statusOf(paid));

        // 待收货: the row offers to confirm receipt; its detail shows the parcel and the status log, and confirms
        View sentRow = showRow(list, 2, sent);
        assertEquals("确认收货", ((TextView) sentRow.findViewById(R.id.tv_continue)).getText().toString());
        assertNotNull(StoreTest.findText(sentRow, "订单状态"));
        tap(sentRow);
        ActivityOrderDetail detail = next(list, ActivityOrderDetail.class);
        waitUntil(() -> "SF1000000001".contentEquals(((TextView) detail.findViewById(R.id.tv_logistics_id)).getText()));
        assertEquals(String.valueOf(sent), ((TextView) detail.findViewById(R.id.tv_order_id)).getText().toString());
        ((ViewPager) detail.findViewById(R.id.viewPager)).setCurrentItem(1);
        waitUntil(() -> {
            RecyclerView log = detail.findViewById(R.id.rv_order_status);
            return log != null && log.getAdapter() != null && log.getAdapter().getItemCount() == 3;
        });
        ((ViewPager) detail.findViewById(R.id.viewPager)).setCurrentItem(0);
        tap(detail.findViewById(R.id.btn_cancel_order));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive));
        waitUntil(() -> "确认收货成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertTrue(detail.isFinishing());
        assertEquals(0, statusOf(sent));

        // the filter screen (nothing opens it): 退款中 lists the order whose goods go back
        ActivityOrderFilter filter = Robolectric.buildActivity(ActivityOrderFilter.class).setup().get();
        tap(filter.findViewById(R.id.tv_refund));
        filter.toolbar().getMenu().performIdentifierAction(R.id.tv_all, 0);
        ActivityOrderFilterResultList result = next(filter, ActivityOrderFilterResultList.class);
        assertEquals("退款中订单", result.getTitle().toString());
        waitUntil(() -> row(result.findViewById(R.id.rl_container), refunding) != null);
    }

    @Test
    public void theDetailPagesOfAGivenOrderLoadThatOrder() {
        HtOrderView order = new HtOrderView();
        order.setDmId(4242L);
        assertEquals(4242L, new OrderDetailPageAdapter(null, order).getItem(0).getArguments().getLong("order_id_key"));
    }

    @Test
    public void anOrderTheServerDoesNotKnowLeavesNoLoadingOnItsStatusPage() {
        loggedIn();
        List<Dialog> earlier = new ArrayList<>(ShadowDialog.getShownDialogs());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityOrderDetail.class);
        intent.putExtra("order_id_key", 4242L);
        Robolectric.buildActivity(ActivityOrderDetail.class, intent).setup();
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog instanceof LoadingDialog2 && !earlier.contains(dialog)) {
                    return !dialog.isShowing();
                }
            }
            return false;
        });
    }

    /** Where the server lists the first message of that state about the order (the list shows them in its order). */
    static int messageOf(long orderId, int state) throws Exception {
        com.alibaba.fastjson.JSONArray list = HtShopTest.serverCall("v1.0/message/getMessageByUserId?nowPage=1", null).getJSONArray("data");
        for (int i = 0; i < list.size(); i++) {
            if (list.getJSONObject(i).getLongValue("orderId") == orderId && list.getJSONObject(i).getIntValue("state") == state) {
                return i;
            }
        }
        throw new AssertionError("no message " + state + " for " + orderId);
    }

    @Test
    public void messageCentreSendsGoodsBack() throws Exception {
        loggedIn();
        long refunding = orderWithStatus(7);
        HtHosts.MessageHost host = Robolectric.buildActivity(HtHosts.MessageHost.class).setup().get();
        FragmentMessageNew messages = (FragmentMessageNew) host.getSupportFragmentManager().findFragmentById(R.id.container);
        ListView listView = (ListView) ((PullListView) messages.getView()).pullView();
        waitUntil(() -> listView.getAdapter() != null && listView.getAdapter().getCount() >= 3);

        // a shipped message opens the order's detail
        listView.performItemClick(null, messageOf(refunding, 1), 0);
        shadowOf(Looper.getMainLooper()).idle();
        Intent toDetail = shadowOf(host).getNextStartedActivity();
        assertEquals(ActivityOrderDetail.class.getName(), toDetail.getComponent().getClassName());
        assertEquals(refunding, toDetail.getLongExtra("order_id_key", 0));

        // the newest: the refund is granted and the goods go back to the shop's address
        listView.performItemClick(null, messageOf(refunding, 2), 0);
        shadowOf(Looper.getMainLooper()).idle();
        waitUntil(() -> host.findViewById(R.id.txt_address) != null
                && "宁波市保税区港西路18号海淘仓".contentEquals(((TextView) host.findViewById(R.id.txt_address)).getText()));
        assertEquals(String.valueOf(refunding), ((TextView) host.findViewById(R.id.txt_order_no)).getText().toString());
        ((EditText) host.findViewById(R.id.edit_exp_name)).setText("圆通速递");
        ((EditText) host.findViewById(R.id.edit_exp_number)).setText("YT3000000003");
        // a date typed with dashes is refused with the format to use, and the loading does not stay
        ((EditText) host.findViewById(R.id.edit_deliver_time)).setText("2026-12-14");
        tap(host.findViewById(R.id.button_refund));
        waitOutLoading(() -> "时间格式不正确: yyyy/MM/dd".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog2);
        ((EditText) host.findViewById(R.id.edit_deliver_time)).setText("2026/12/14");
        tap(host.findViewById(R.id.button_refund));
        waitUntil(() -> "退货申请成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        JSONObject log = HtShopTest.serverCall("v1.0/htOrder/getOrderstatusList/" + refunding, null).getJSONArray("data").getJSONObject(0);
        assertEquals("买家已寄回商品", log.getString("title"));
        assertEquals("圆通速递 YT3000000003", log.getString("note"));
        // the list reloads with the message of the goods sent back
        int onServer = HtShopTest.serverCall("v1.0/message/getMessageByUserId?nowPage=1", null).getJSONArray("data").size();
        waitUntil(() -> listView.getAdapter().getCount() == onServer);
    }
    @Test
    public void crossBorderOrderNeedsAnIdNumber() throws Exception {
        loggedIn();
        HtShopTest.serverCall("v1.0/user/addOrUpdateReceivingInfo", "name=" + URLEncoder.encode("小明", "UTF-8")
                + "&phone=13800000001&address=" + URLEncoder.encode("长春市朝阳区前进大街", "UTF-8") + "&houseNumber=101");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HtHosts.IndexHost.class);
        intent.putExtra("ht_index_url", server.url() + "ht/index.html");
        HtHosts.IndexHost home = Robolectric.buildActivity(HtHosts.IndexHost.class, intent).setup().get();
        WebView webView = (WebView) home.getSupportFragmentManager().findFragmentById(R.id.container).getView();
        HtShopTest.tapLink(webView, HtShopTest.link(HtShopTest.page(server.url() + "ht/index.html"), "buynow", 1));
        ActivityMakeOrder makeOrder = next(home, ActivityMakeOrder.class);
        waitUntil(() -> "小明".contentEquals(((TextView) makeOrder.findViewById(R.id.consigneeTextView)).getText()));
        tap(makeOrder.findViewById(R.id.submitOrderBtn));
        assertEquals("因相关政策要求, 跨境购物需要提供身份证信息", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(makeOrder).peekNextStartedActivity());
    }
}
