package com.talsatec.personal.social;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.talsatec.personal.R;
import com.talsatec.personal.opt.ui.activity.ActivityStoreDetail;
import com.talsatec.personal.ui.ActivityMain;
import com.talsatec.personal.ui.ActivityMessage;
import com.talsatec.personal.ui.FragmentMessage;

import com.talsatec.personal.constant.Constants;
import com.talsatec.personal.ui.ActivityDaDongmen;
import com.talsatec.personal.ui.FragmentBase;
import com.talsatec.personal.ui.FragmentPersonAccountDetail;
import com.talsatec.personal.util.RongCloudUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageTest extends SocialTestBase {

    static final long BAKERY = 20001;

    @Test
    public void aStoresMessageShowsInTheMessageTabOpensTheChatAndTheAnswerGoesBack() {
        ActivityMain main = logIn("13800000211", "小王");
        runChatService();
        Message sent = Message.obtain("", Conversation.ConversationType.PRIVATE, TextMessage.obtain("新品全麦吐司到了"));
        sent.setSenderUserId(String.valueOf(BAKERY));
        RongIMClient.getInstance().receive(sent);

        tap(main.findViewById(R.id.messageTab));
        assertNotNull(findText(main, "1"));
        TextView latest = findText(main, "新品全麦吐司到了");
        ListView list = (ListView) latest.getParent().getParent();
        list.performItemClick(list.getChildAt(0), 0, 0);
        ActivityMessage chat = next(main, ActivityMessage.class);
        assertNotNull(findText(chat, "新品全麦吐司到了"));
        assertEquals(0, RongIMClient.getInstance().getTotalUnreadCount());
        findInput(chat.getWindow().getDecorView()).setText("给我留两个");
        tap(findText(chat, "发送"));
        assertNotNull(findText(chat, "给我留两个"));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityStoreDetail.class);
        intent.putExtra("seller_id", BAKERY);
        intent.putExtra("seller_name", "街角面包房");
        ActivityStoreDetail store = Robolectric.buildActivity(ActivityStoreDetail.class, intent).setup().get();
        tap(store.findViewById(R.id.iv_messsage));
        ActivityMessage again = next(store, ActivityMessage.class);
        assertNotNull(findText(again, "新品全麦吐司到了"));
        assertNotNull(findText(again, "给我留两个"));
    }

    @Test
    public void aMessageToOneselfIsNotSentAndAChatWithNobodyDoesNotOpen() {
        ActivityMain main = logIn("13800000212", "小李");
        runChatService();
        FragmentPersonAccountDetail.dmId = FragmentBase.getLoginUser().getUser().getDmId();
        main.startActivity(Constants.FRAGMENT_IDS.PERSON_ACCOUNT_DETAIL, ActivityDaDongmen.class);
        ActivityDaDongmen me = next(main, ActivityDaDongmen.class);
        tap(me.findViewById(R.id.sendMessageBtn));
        ActivityMessage chat = next(me, ActivityMessage.class);
        findInput(chat.getWindow().getDecorView()).setText("自言自语");
        tap(findText(chat, "发送"));
        assertEquals("消息发送失败", ShadowToast.getTextOfLatestToast());
        assertEquals("自言自语", findInput(chat.getWindow().getDecorView()).getText().toString());
        assertTrue(RongIMClient.getInstance().getConversationList().isEmpty());

        ActivityStoreDetail noStore = Robolectric.buildActivity(ActivityStoreDetail.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityStoreDetail.class)).setup().get();
        tap(noStore.findViewById(R.id.iv_messsage));
        assertEquals("店铺信息异常", ShadowToast.getTextOfLatestToast());
        RongCloudUtils.getRongCloudUtils().startPrivateChat(main, "");
        assertEquals("未找到当前用户，不能发送消息", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(noStore).getNextStartedActivity());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
