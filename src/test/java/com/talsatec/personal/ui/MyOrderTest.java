package com.talsatec.personal.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talsatec.personal.R;
import com.talsatec.personal.opt.ui.activity.ActivityCompliantReport;
import com.talsatec.personal.opt.ui.activity.ActivityUserComment;
import com.talsatec.personal.opt.utils.FlowTagLayout;
import com.talsatec.personal.util.StringUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My orders as the seeded buyer 13800000018, whose orders the server stand-in seeds. */
@RunWith(RobolectricTestRunner.class)
public class MyOrderTest extends AccountTestBase {

    static final String BUYER = "13800000018";

    /** Launcher, then log in as the buyer. */
    ActivityMain buyerLoggedIn() {
        ActivityLogin login = openLogin(startApp());
        typeAndLogin(login, BUYER, PASSWORD);
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        return next(login, ActivityMain.class);
    }

    /** Opens the orders tab: answers the delivery list once it shows. */
    static RecyclerView ordersTab(ActivityMain main) {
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
        ActivityMain main = buyerLoggedIn();
        RecyclerView list = ordersTab(main);
        assertEquals(asList("待付款 取消订单 去支付", "已付款 取消订单", "待收货 申请退款 确认收货", "待收货 申请退款 确认收货",
                "已完成 去评价", "待收货 申请退款 确认收货"), rows(list));
        assertEquals("实付: 29.00", ((TextView) row(list, 0).findViewById(R.id.orderPriceView)).getText().toString());
        // an order of two goods shows both rows
        assertEquals(2, ((RecyclerView) row(list, 2).findViewById(R.id.orderGoodListRecyclerView)).getChildCount());

        // pay goes on to the order screen in its pay-again mode
        tapIn(list, 0, R.id.rightBtn);
        assertEquals(ActivityDealDetail.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, FragmentPersonDealDetail.returnMode);
        // chat opens the conversation with the seller
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        tapIn(list, 1, R.id.sendMessageView);
        assertEquals(ActivityMessage.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        tapIn(list, 0, R.id.leftBtn);
        pickReason("重复下单");
        waitUntil(() -> "取消订单成功".equals(ShadowToast.getTextOfLatestToast()) && rows(list).get(0).equals("已关闭"));
        tapIn(list, 1, R.id.leftBtn);
        pickReason("我不想买了");
        waitUntil(() -> rows(list).get(1).equals("已退款"));
        View log = statusLog(main, list, 1);
        assertEquals(asList("退款成功", "订单已取消", "订单已支付", "订单已提交"), HomeTest.texts(log, R.id.orderStatusContentView));
        assertEquals(asList("¥18.00 已退回余额", "我不想买了", "余额支付", "等待付款"), HomeTest.texts(log, R.id.orderStatusDescView));
        tapIn(list, 2, R.id.rightBtn);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive));
        waitUntil(() -> "确认收货成功".equals(ShadowToast.getTextOfLatestToast()) && rows(list).get(2).equals("已完成 去评价"));

        // the pick-up tab lists the orders to collect at the store
        View orders = main.getSupportFragmentManager().findFragmentByTag("FragmentMainOrder").getView();
        ((TabLayout) orders.findViewById(R.id.tabLayout)).getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView pickup = HomeTest.find(((ViewPager) orders.findViewById(R.id.orderViewPager)).getChildAt(1), RecyclerView.class);
        waitUntil(() -> pickup.getAdapter().getItemCount() > 1);
        assertEquals(asList("待消费 申请退款 确认收货"), rows(pickup));
        // confirming reloads from the delivery tab; back on the pick-up tab its list starts again at page 1
        tapIn(pickup, 0, R.id.rightBtn);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive));
        ViewPager pager = orders.findViewById(R.id.orderViewPager);
        // the user waits out the reload
        waitOutLoading(() -> pager.getCurrentItem() == 0);
        ((TabLayout) orders.findViewById(R.id.tabLayout)).getTabAt(1).select();
        waitUntil(() -> rows(pickup).equals(asList("已完成 去评价")));
    }

    @Test
    public void orderDetailShowsTheOrderAndItsStatusLog() {
        ActivityMain main = buyerLoggedIn();
        RecyclerView list = ordersTab(main);
        tap(row(list, 5));
        ActivityMyAccount detail = next(main, ActivityMyAccount.class);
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
        detail.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(detail.getSupportFragmentManager().findFragmentByTag("FragmentOrderStatus").isHidden());
        assertTrue(detail.findViewById(R.id.orderShopNameView).isShown());
    }

    /** Opens the order's detail from its row and then its status log: answers the screen once the log shows. */
    View statusLog(ActivityMain main, RecyclerView list, int position) {
        tap(row(list, position));
        ActivityMyAccount detail = next(main, ActivityMyAccount.class);
        tap(detail.findViewById(R.id.orderStatusView));
        View screen = detail.getWindow().getDecorView();
        waitUntil(() -> !HomeTest.texts(screen, R.id.orderStatusContentView).isEmpty());
        return screen;
    }

    /** The phone's photo album as MediaStore answers it: one photo of 400 x 300 on the device's storage. */
    public static class Album extends ContentProvider {
        static File photo;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.DATE_TAKEN});
            cursor.addRow(new Object[]{"image/png", photo.getAbsolutePath(), photo.lastModified()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** Takes a photo into the album and picks it in the app's picture browser, which the tap opened. */
    ActivityImageLibraryBrowser pickPhoto(android.app.Activity from) throws Exception {
        Album.photo = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "DCIM/receipt.png");
        Album.photo.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "png", Album.photo);
        Robolectric.setupContentProvider(Album.class, "media");
        ActivityImageLibraryBrowser browser = next(from, ActivityImageLibraryBrowser.class);
        GridView grid = browser.findViewById(R.id.gridview);
        waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return browser;
    }

    @Test
    public void refundWithAPhotoWaitsForTheSellerWhoseYesPutsTheMoneyBack() throws Exception {
        ActivityMain main = buyerLoggedIn();
        RecyclerView list = ordersTab(main);
        tapIn(list, 3, R.id.leftBtn);
        ActivityOrderRefund refund = next(main, ActivityOrderRefund.class);
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        tap(refund.findViewById(R.id.refundMoneyContainer));
        tap(refund.findViewById(R.id.getGoodStatusContainer));
        pickReason("未收到货");
        EditText money = refund.findViewById(R.id.moneyEditText);
        waitUntil(() -> money.getText().length() > 0);
        assertEquals("¥ 33.50", money.getText().toString());
        tap(refund.findViewById(R.id.refundReasonContainer));
        pickReason("商品缺货, 与商家协商取消");
        ((EditText) refund.findViewById(R.id.refundDescEditText)).setText("等太久了");

        tap(refund.findViewById(R.id.selectUploadImageContainer));
        assertTrue(pickPhoto(refund).isFinishing());
        assertEquals(1, ((RecyclerView) refund.findViewById(R.id.selectedImageRecyclerView)).getAdapter().getItemCount());
        tap(refund.findViewById(R.id.subRefundBtn));
        waitUntil(() -> refund.findViewById(R.id.lookOrderBtn) != null);
        tap(refund.findViewById(R.id.lookOrderBtn));
        assertTrue(refund.isFinishing());

        ShadowInstrumentation.getInstrumentation().callActivityOnPause(main);
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(main);
        waitUntil(() -> rows(list).get(3).equals("退款中"));
        View log = statusLog(main, list, 3);
        assertEquals("已申请退款", HomeTest.texts(log, R.id.orderStatusContentView).get(0));
        assertEquals("商品缺货, 与商家协商取消，凭证 1 张", HomeTest.texts(log, R.id.orderStatusDescView).get(0));

        // the bakery agrees in its seller app: the money goes back to the buyer's balance
        String order = HomeTest.texts(log, R.id.orderNumberView).get(0);
        assertEquals(0, sellerApp("v1.0/order/dealRefund", "orderId=" + order + "&agree=1").getIntValue("code"));
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(main);
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(main);
        waitUntil(() -> rows(list).get(3).equals("已退款"));
        assertEquals("¥33.50 已退回余额", HomeTest.texts(statusLog(main, list, 3), R.id.orderStatusDescView).get(0));
    }

    /** The seller app of the bakery (13900000001): logs in as a seller and posts the form with its token. */
    static JSONObject sellerApp(String path, String form) throws Exception {
        String token = post("v1.3/auth/login", "phone=13900000001&userType=2&pwd=" + StringUtils.encodeToSHA256(PASSWORD), null)
                .getJSONObject("data").getString("tokenID");
        return post(path, form, token);
    }

    static JSONObject post(String path, String form, String token) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + path).openConnection();
        connection.setDoOutput(true);
        if (token != null) {
            connection.setRequestProperty("token", token);
        }
        connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        try (InputStream in = connection.getInputStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void anOrderTakesAtMostThreeRefunds() {
        ActivityMain main = buyerLoggedIn();
        RecyclerView list = ordersTab(main);
        tapIn(list, 5, R.id.leftBtn);
        ActivityOrderRefund refund = next(main, ActivityOrderRefund.class);
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        tap(refund.findViewById(R.id.refundMoneyGoodContainer));
        assertEquals("改订单退款申请已满3次, 无法再申请", dialogMessage());
        assertEquals(null, refund.findViewById(R.id.subRefundBtn));
    }

    @Test
    public void reviewNeedsATagAndThenMarksTheOrderReviewed() {
        ActivityMain main = buyerLoggedIn();
        RecyclerView list = ordersTab(main);
        tapIn(list, 4, R.id.rightBtn);
        ActivityUserComment comment = next(main, ActivityUserComment.class);
        FlowTagLayout tags = comment.findViewById(R.id.ftl_commments_tags);
        waitUntil(() -> tags.getChildCount() == 5);
        assertEquals("街角面包房", ((TextView) comment.findViewById(R.id.tv_storeName)).getText().toString());

        // no tag, no review; an empty own tag is refused
        tap(comment.findViewById(R.id.btn_commitComments));
        assertEquals("请选择至少一个标签", ShadowToast.getTextOfLatestToast());
        tap(comment.findViewById(R.id.iv_addTags));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive));
        assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_negative));

        tap(tags.getChildAt(1));
        ((RatingBar) comment.findViewById(R.id.ratingBar)).setRating(4);
        assertEquals("4.0", ((TextView) comment.findViewById(R.id.tv_score)).getText().toString());
        ((EditText) comment.findViewById(R.id.et_comments)).setText("送得很快");
        tap(comment.findViewById(R.id.btn_commitComments));
        waitUntil(() -> comment.isFinishing() && rows(list).get(4).equals("已完成"));
    }

    @Test
    public void complaintAboutASellerFromTheirPageWithAPhoto() throws Exception {
        ActivityMain main = buyerLoggedIn();
        RecyclerView stores = HomeTest.find(HomeTest.homeWithStores(main), RecyclerView.class);
        tap(row(stores, 4));
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        ActivityDaDongmen sellerPage = next(main, ActivityDaDongmen.class);
        TextView nickname = sellerPage.findViewById(R.id.nicknameView);
        waitUntil(() -> nickname.getText().length() > 0);
        tap(sellerPage.findViewById(R.id.complaintSellerBtn));
        ActivityCompliantReport report = next(sellerPage, ActivityCompliantReport.class);
        Spinner types = report.findViewById(R.id.sp_complaintreason);
        waitUntil(() -> types.getAdapter() != null);
        assertEquals(nickname.getText().toString(), ((TextView) report.findViewById(R.id.tv_storeName)).getText().toString());
        assertEquals(BUYER, ((EditText) report.findViewById(R.id.et_usernumber)).getText().toString());
        assertEquals(asList("商品与描述不符", "服务态度差", "虚假宣传", "其他"), asList(types.getAdapter().getItem(0),
                types.getAdapter().getItem(1), types.getAdapter().getItem(2), types.getAdapter().getItem(3)));

        // the last type is one's own reason, which must be written; it is sent as its own type
        types.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        types.setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();
        tap(report.findViewById(R.id.btn_commitcomplaits));
        assertEquals("还未填写具体举报内容哦", ShadowToast.getTextOfLatestToast());
        ((EditText) report.findViewById(R.id.et_othersreason)).setText("菜里有头发");
        ((EditText) report.findViewById(R.id.et_detailsComplaintsReason)).setText("昨天中午的外卖");
        Drawable placeholder = ((ImageView) report.findViewById(R.id.iv_addPic1)).getDrawable();
        tap(report.findViewById(R.id.iv_addPic1));
        pickPhoto(report);
        waitUntil(() -> ((ImageView) report.findViewById(R.id.iv_addPic1)).getDrawable() != placeholder);
        tap(report.findViewById(R.id.btn_commitcomplaits));
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_OK) != null);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_OK));
        assertTrue(report.isFinishing());
        assertEquals("9", server.complaints().get(0).get("complainType"));
        // the photo went up to the image bucket under the user's folder before the complaint was sent
        File[] uploaded = new File(RuntimeEnvironment.getApplication().getFilesDir(), "oss/personal-image").listFiles();
        assertEquals(1, uploaded.length);
    }
}
