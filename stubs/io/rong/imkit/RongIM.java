// Stand-in for RongCloud IMKit's RongIM (not served by Maven Central): IMKit entry over the in-process RongIMClient;
// sendMessage passes the send listener, then the in-process server takes the message to its receiver.
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.widget.provider.IContainerItemProvider;

public class RongIM {

    private static final RongIM instance = new RongIM();

    private static Context context;
    private static UserInfoProvider userInfoProvider;
    private static final List<Class<? extends MessageContent>> messageTypes = new ArrayList<>();
    private static final List<IContainerItemProvider.MessageProvider> messageTemplates = new ArrayList<>();

    private final RongIMClientWrapper clientWrapper = new RongIMClientWrapper();
    private OnSendMessageListener sendMessageListener;
    private OnReceiveUnreadCountChangedListener unreadCountListener;
    private List<Conversation.ConversationType> unreadCountTypes = new ArrayList<>();

    public static RongIM getInstance() {
        return instance;
    }

    public static void init(Context appContext) {
        context = appContext;
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        messageTypes.add(type);
    }

    /**
     * 模板按其 ProviderTag 绘制那类消息
     */
    public static void registerMessageTemplate(IContainerItemProvider.MessageProvider template) {
        messageTemplates.add(template);
    }

    /** 绘制该类消息的模板，没有时为null */
    public static IContainerItemProvider.MessageProvider getMessageTemplate(Class<?> contentType) {
        for (IContainerItemProvider.MessageProvider template : messageTemplates) {
            ProviderTag tag = template.getClass().getAnnotation(ProviderTag.class);
            if (tag != null && tag.messageContent() == contentType) {
                return template;
            }
        }
        return null;
    }

    /** 会话界面显示的用户资料，没有提供者或它答null时为null */
    public static UserInfo getUserInfo(String userId) {
        return userInfoProvider == null ? null : userInfoProvider.getUserInfo(userId);
    }

    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        RongIMClient.getInstance().connect(token, callback);
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        userInfoProvider = provider;
    }

    /**
     * 打开会话：rong://包名/conversation/类型?targetId=&title= 的 VIEW 意图，交给应用里声明了它的界面
     */
    public void startConversation(Context from, Conversation.ConversationType type, String targetId, String title) {
        Uri uri = Uri.parse("rong://" + from.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(type.name().toLowerCase())
                .appendQueryParameter("targetId", targetId).appendQueryParameter("title", title).build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ResolveInfo target = from.getPackageManager().resolveActivity(intent, 0);
        if (target != null) {
            intent.setClassName(target.activityInfo.packageName, target.activityInfo.name);
        }
        from.startActivity(intent);
    }

    public RongIMClientWrapper getRongIMClient() {
        return clientWrapper;
    }

    public void setSendMessageListener(OnSendMessageListener listener) {
        sendMessageListener = listener;
    }

    public void setOnReceiveUnreadCountChangedListener(OnReceiveUnreadCountChangedListener listener,
                                                        Conversation.ConversationType... types) {
        unreadCountListener = listener;
        unreadCountTypes = Arrays.asList(types);
        RongIMClient.getInstance().addObserver(new Runnable() {
            private int last = unreadCount();

            @Override
            public void run() {
                int count = unreadCount();
                if (count > last && unreadCountListener != null) {
                    unreadCountListener.onMessageIncreased(count);
                }
                last = count;
            }
        });
    }

    private int unreadCount() {
        int count = 0;
        for (Conversation conversation : RongIMClient.getInstance().getConversationList()) {
            if (unreadCountTypes.contains(conversation.getConversationType())) {
                count += conversation.getUnreadMessageCount();
            }
        }
        return count;
    }

    /**
     * 发送：先经发送监听（返回null则不发）；未连接、没有接收者或发给自己时回报发送失败，否则交给服务端并回报已发送
     */
    public void sendMessage(Message message) {
        if (sendMessageListener != null) {
            message = sendMessageListener.onSend(message);
            if (message == null) {
                return;
            }
        }
        SentMessageErrorCode error = null;
        if (RongIMClient.getInstance().getCurrentConnectionStatus()
                != RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {
            error = SentMessageErrorCode.NOT_CONNECTED;
        } else if (!RongIMClient.getInstance().send(message)) {
            error = SentMessageErrorCode.UNKNOWN_TARGET;
        }
        if (sendMessageListener != null) {
            sendMessageListener.onSent(message, error);
        }
    }

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public interface OnSendMessageListener {
        Message onSend(Message message);

        boolean onSent(Message message, SentMessageErrorCode errorCode);
    }

    public interface OnReceiveUnreadCountChangedListener {
        void onMessageIncreased(int count);
    }

    public enum SentMessageErrorCode {
        NOT_CONNECTED,
        /** 没有接收者，或接收者是自己 */
        UNKNOWN_TARGET
    }
}
