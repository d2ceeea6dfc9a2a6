package com.talsatec.personal.social;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talsatec.personal.R;
import com.talsatec.personal.constant.Constants;
import com.talsatec.personal.thirdparty.rongcloud.CouponMessage;
import com.talsatec.personal.opt.ui.activity.ActivityStoreDetail;
import com.talsatec.personal.ui.ActivityDaDongmen;
import com.talsatec.personal.ui.ActivityMain;
import com.talsatec.personal.ui.ActivityMessage;
import com.talsatec.personal.ui.FragmentSellerAccountDetail;
import com.talsatec.personal.ui.coupon.ActivityMyCoupon2;
import com.talsatec.personal.ui.coupon.ActivityPersonalCouponDetail;
import com.talsatec.personal.ui.coupon.ActivityPullCouponDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import io.rong.imlib.RongIMClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CouponTest extends SocialTestBase {

    static final long BAKERY = 20001;

    @Test
    public void aClaimedCouponIsInMyCouponsWithItsCodeAndGoesIntoAChat() {
        ActivityMain main = logIn("13800000391", "小周");
        runChatService();
        FragmentSellerAccountDetail.userId = BAKERY;
        FragmentSellerAccountDetail.pageFlag = 1;
        main.startActivity(Constants.FRAGMENT_IDS.SELLER_ACCOUNT_DETAIL, ActivityDaDongmen.class);
        ActivityDaDongmen seller = next(main, ActivityDaDongmen.class);
        waitUntil(() -> findText(seller, "立即领取") != null);
        tap(row(findText(seller, "立即领取")));
        ActivityPullCouponDetail pull = next(seller, ActivityPullCouponDetail.class);
        Button get = pull.findViewById(R.id.btnGetCoupon);
        waitUntil(() -> pull.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        tap(get);
        waitUntil(() -> "已领取".equals(get.getText().toString()));

        tap(main.findViewById(R.id.meTab));
        tap(main.findViewById(R.id.couponContainer));
        ActivityMyCoupon2 mine = next(main, ActivityMyCoupon2.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitUntil(() -> findText(mine, "满30元可用") != null);
        tap(row(findText(mine, "满30元可用")));
        ActivityPersonalCouponDetail detail = next(mine, ActivityPersonalCouponDetail.class);
        String code = call("v1.0/coupon/myCoupon/1/0", null, token()).getJSONArray("data").getJSONObject(0).getString("couponCode");
        assertEquals(code, ((TextView) detail.findViewById(R.id.couponPwd)).getText().toString());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityStoreDetail.class);
        intent.putExtra("seller_id", BAKERY);
        ActivityStoreDetail store = Robolectric.buildActivity(ActivityStoreDetail.class, intent).setup().get();
        tap(store.findViewById(R.id.iv_messsage));
        ActivityMessage chat = next(store, ActivityMessage.class);
        tap(chat.findViewById(R.id.toolbarRightMenu));
        ActivityMyCoupon2 choose = next(chat, ActivityMyCoupon2.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitUntil(() -> findText(choose, "满30元可用") != null);
        tap(row(findText(choose, "满30元可用")));
        assertNotNull(findText(chat, "满30减5"));
        assertTrue(RongIMClient.getInstance().getConversationList().get(0).getLatestMessage().getContent() instanceof CouponMessage);
    }

    @Test
    public void anExpiredCouponIsStampedAndCannotBeClaimed() {
        logIn("13800000392", "小吴");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityPullCouponDetail.class);
        intent.putExtra("couponId", 611L);
        ActivityPullCouponDetail pull = Robolectric.buildActivity(ActivityPullCouponDetail.class, intent).setup().get();
        waitUntil(() -> pull.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, pull.findViewById(R.id.couponStatus).getVisibility());
        tap(pull.findViewById(R.id.btnGetCoupon));
        waitUntil(() -> "优惠券已经过期".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(call("v1.0/coupon/myCoupon/1/2", null, token()).getJSONArray("data").size() > 0);
    }

    /** The list row (child of a RecyclerView) that holds this view. */
    static View row(View view) {
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }
}
