// Stand-in for RongCloud IMKit's RongIM (not served by Maven Central): IMKit entry over the in-process RongIMClient; sendMessage passes the send listener, then the message comes back to the receive listener.
package io.rong.imkit;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

public class RongIM {

    private static final RongIM instance = new RongIM();

    private static Context context;
    private static UserInfoProvider userInfoProvider;
    private static final List<Class<? extends MessageContent>> messageTypes = new ArrayList<>();
    private static final List<Object> messageTemplates = new ArrayList<>();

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
     * 模板只登记，进程内实现不绘制消息
     */
    public static void registerMessageTemplate(Object template) {
        messageTemplates.add(template);
    }

    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        RongIMClient.getInstance().connect(token, callback);
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        userInfoProvider = provider;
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
    }

    /**
     * 发送：先经发送监听（返回null则不发），再回报已发送，随后消息回到接收监听并计入未读
     */
    public void sendMessage(Message message) {
        if (sendMessageListener != null) {
            message = sendMessageListener.onSend(message);
            if (message == null) {
                return;
            }
        }
        if (RongIMClient.getInstance().getCurrentConnectionStatus()
                != RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {
            if (sendMessageListener != null) {
                sendMessageListener.onSent(message, SentMessageErrorCode.NOT_CONNECTED);
            }
            return;
        }
        if (sendMessageListener != null) {
            sendMessageListener.onSent(message, null);
        }
        RongIMClient.getInstance().receive(message);
        if (unreadCountListener != null && unreadCountTypes.contains(message.getConversationType())) {
            unreadCountListener.onMessageIncreased(RongIMClient.getInstance().getTotalUnreadCount());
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
        NOT_CONNECTED
    }
}
