package com.talsatec.personal.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.talsatec.personal.R;
import com.talsatec.personal.model.User;
import com.talsatec.personal.thirdparty.rongcloud.CouponMessage;
import com.talsatec.personal.ui.coupon.ActivityMyCoupon2;
import com.talsatec.personal.ui.listener.OnRightMenuClickListener;
import com.talsatec.personal.util.DbOperator;
import com.talsatec.personal.util.StringUtils;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 聊天界面(融云)。打开前用setCurrentPage设置要显示的页面及会话对象:
 * 页面1为与targetId的会话, 其他值为会话列表(FragmentMessage)。
 * 同一时间只保留一个本界面(见ActivityBase.onCreate)。
 * 私聊中可以从"我的优惠券"选一张发给对方。
 */
public class ActivityMessage extends ActivityBase {

    private static int currentPage;
    private static String targetId;
    private static Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;

    public static void setCurrentPage(int page, String receiverId) {
        setCurrentPage(page, receiverId, Conversation.ConversationType.PRIVATE);
    }

    public static void setCurrentPage(int page, String receiverId, Conversation.ConversationType type) {
        currentPage = page;
        targetId = receiverId;
        conversationType = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_message);
        // 会话列表点开的会话：rong://包名/conversation/类型?targetId=
        Uri data = getIntent().getData();
        if (data != null && !StringUtils.isEmpty(data.getQueryParameter("targetId"))) {
            setCurrentPage(1, data.getQueryParameter("targetId"),
                    Conversation.ConversationType.valueOf(data.getLastPathSegment().toUpperCase()));
        }

        if (currentPage == 1 && !StringUtils.isEmpty(targetId)) {
            showConversation();
        } else {
            switchFragment(new FragmentMessage(), R.id.activityMessageContainer, false, false);
        }
    }

    private void showConversation() {
        if (conversationType == Conversation.ConversationType.SYSTEM) {
            setToolbarMiddleTitle("系统消息");
        } else {
            User user = DbOperator.findUser(targetId);
            if (user != null && !StringUtils.isEmpty(user.getNickname())) {
                setToolbarMiddleTitle(user.getNickname());
            } else {
                setToolbarMiddleTitle(getString(R.string.message));
            }
            // 选择优惠券后由ActivityMyCoupon2通过EventBus发来CouponMessage
            setToolBarRightMenu(getString(R.string.myCoupon), new OnRightMenuClickListener() {
                @Override
                public void onRightMenuClick() {
                    Intent intent = new Intent(ActivityMessage.this, ActivityMyCoupon2.class);
                    intent.putExtra("selectCoupon", true);
                    startActivity(intent);
                }
            });
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }

        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation")
                .appendPath(conversationType.name().toLowerCase())
                .appendQueryParameter("targetId", targetId)
                .build();
        ConversationFragment conversationFragment = new ConversationFragment();
        conversationFragment.setUri(uri);
        replaceFragment(conversationFragment, R.id.activityMessageContainer, false, false);
    }

    /**
     * 把选中的优惠券发给当前会话的对方
     */
    @Subscribe
    public void onEventMainThread(CouponMessage couponMessage) {
        if (couponMessage != null && !StringUtils.isEmpty(targetId)) {
            RongIM.getInstance().sendMessage(Message.obtain(targetId, conversationType, couponMessage));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
