// Stand-in for RongCloud IMLib's RongIMClient (not served by Maven Central): an in-process IM client and server. Any
// token connects; the user id is the token's part before ':' (the whole token if it has none). A sent message goes
// into the sender's conversation and into the receiver's mailbox; the receiver gets it (receive listener,
// conversation list, unread count) when a client connects as that user. receive() hands in a message another user sent.
package io.rong.imlib;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public class RongIMClient {

    private static final RongIMClient instance = new RongIMClient();

    private ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    private ConnectionStatusListener connectionStatusListener;
    private OnReceiveMessageListener receiveMessageListener;
    private String currentUserId;
    /** 服务端：用户id -> 还没送达的消息 */
    private final Map<String, List<Message>> mailboxes = new HashMap<>();
    /** 用户id -> (会话类型:目标id -> 会话)，最近有消息的在后 */
    private final Map<String, LinkedHashMap<String, Conversation>> conversations = new HashMap<>();
    /** 用户id -> (会话类型:目标id -> 消息)，按时间先后 */
    private final Map<String, Map<String, List<Message>>> histories = new HashMap<>();
    /** 会话或消息变化时通知（IMKit 的界面用它刷新） */
    private final List<Runnable> observers = new ArrayList<>();

    public static RongIMClient getInstance() {
        return instance;
    }

    public abstract static class ConnectCallback {
        public abstract void onTokenIncorrect();

        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }

    public interface ConnectionStatusListener {

        void onChanged(ConnectionStatus status);

        enum ConnectionStatus {
            CONNECTED("连接成功"),
            CONNECTING("连接中"),
            DISCONNECTED("断开连接"),
            KICKED_OFFLINE_BY_OTHER_CLIENT("用户账户在其他设备登录，本机会被踢掉线");

            private final String message;

            ConnectionStatus(String message) {
                this.message = message;
            }

            public String getMessage() {
                return message;
            }
        }
    }

    public enum ErrorCode {
        UNKNOWN(-1, "未知错误");

        private final int value;
        private final String message;

        ErrorCode(int value, String message) {
            this.value = value;
            this.message = message;
        }

        public int getValue() {
            return value;
        }

        public String getMessage() {
            return message;
        }
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    /**
     * 任意token都连接成功，答复token中的用户id；随后送达该用户的离线消息
     */
    public void connect(String token, ConnectCallback callback) {
        int colon = token == null ? -1 : token.indexOf(':');
        currentUserId = colon < 0 ? token : token.substring(0, colon);
        setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
        if (callback != null) {
            callback.onSuccess(currentUserId);
        }
        List<Message> mail = mailboxes.remove(currentUserId);
        if (mail != null) {
            for (Message message : mail) {
                receive(message);
            }
        }
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    /**
     * 同一用户在另一台设备上连接：服务端踢掉已连接的本机（测试代表那台设备调用）
     */
    public void connectedOnOtherClient() {
        if (status == ConnectionStatusListener.ConnectionStatus.CONNECTED) {
            setStatus(ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT);
        }
    }

    public void disconnect() {
        setStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
    }

    public void setConnectionStatusListener(ConnectionStatusListener listener) {
        connectionStatusListener = listener;
    }

    public void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveMessageListener = listener;
    }

    /**
     * 别的用户发来的消息（私聊的会话目标是发送者）：记入会话与未读数，交给接收监听；未连接时为false
     */
    public boolean receive(Message message) {
        if (status != ConnectionStatusListener.ConnectionStatus.CONNECTED) {
            return false;
        }
        if (message.getConversationType() == Conversation.ConversationType.PRIVATE && message.getSenderUserId() != null) {
            message.setTargetId(message.getSenderUserId());
        }
        Conversation conversation = record(message);
        conversation.setUnreadMessageCount(conversation.getUnreadMessageCount() + 1);
        if (receiveMessageListener != null) {
            receiveMessageListener.onReceived(message, 0);
        }
        notifyObservers();
        return true;
    }

    /**
     * 发出消息：已连接、目标不为空且不是自己时记入本人的会话并投进对方的信箱；否则为false
     */
    public boolean send(Message message) {
        if (status != ConnectionStatusListener.ConnectionStatus.CONNECTED || message.getTargetId() == null
                || message.getTargetId().isEmpty() || message.getTargetId().equals(currentUserId)) {
            return false;
        }
        message.setSenderUserId(currentUserId);
        record(message);
        Message delivered = Message.obtain(currentUserId, message.getConversationType(), message.getContent());
        delivered.setSenderUserId(currentUserId);
        List<Message> mail = mailboxes.get(message.getTargetId());
        if (mail == null) {
            mail = new ArrayList<>();
            mailboxes.put(message.getTargetId(), mail);
        }
        mail.add(delivered);
        notifyObservers();
        return true;
    }

    /** 本人的会话，最近的在前 */
    public List<Conversation> getConversationList() {
        List<Conversation> list = new ArrayList<>(conversationsOf().values());
        java.util.Collections.reverse(list);
        return list;
    }

    /** 与目标的消息，按时间先后 */
    public List<Message> getHistoryMessages(Conversation.ConversationType type, String targetId) {
        List<Message> list = historiesOf().get(type + ":" + targetId);
        return list == null ? new ArrayList<Message>() : new ArrayList<>(list);
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId) {
        Conversation conversation = conversationsOf().get(type + ":" + targetId);
        if (conversation != null && conversation.getUnreadMessageCount() > 0) {
            conversation.setUnreadMessageCount(0);
            notifyObservers();
        }
    }

    public int getTotalUnreadCount() {
        int total = 0;
        for (Conversation conversation : conversationsOf().values()) {
            total += conversation.getUnreadMessageCount();
        }
        return total;
    }

    public int getUnreadCount(Conversation.ConversationType type, String targetId) {
        Conversation conversation = conversationsOf().get(type + ":" + targetId);
        return conversation == null ? 0 : conversation.getUnreadMessageCount();
    }

    public void addObserver(Runnable observer) {
        observers.add(observer);
    }

    public void removeObserver(Runnable observer) {
        observers.remove(observer);
    }

    private Conversation record(Message message) {
        String key = message.getConversationType() + ":" + message.getTargetId();
        LinkedHashMap<String, Conversation> mine = conversationsOf();
        Conversation conversation = mine.remove(key);
        if (conversation == null) {
            conversation = new Conversation(message.getConversationType(), message.getTargetId());
        }
        conversation.setLatestMessage(message);
        mine.put(key, conversation);
        List<Message> history = historiesOf().get(key);
        if (history == null) {
            history = new ArrayList<>();
            historiesOf().put(key, history);
        }
        history.add(message);
        return conversation;
    }

    private LinkedHashMap<String, Conversation> conversationsOf() {
        LinkedHashMap<String, Conversation> mine = conversations.get(currentUserId);
        if (mine == null) {
            mine = new LinkedHashMap<>();
            conversations.put(currentUserId, mine);
        }
        return mine;
    }

    private Map<String, List<Message>> historiesOf() {
        Map<String, List<Message>> mine = histories.get(currentUserId);
        if (mine == null) {
            mine = new HashMap<>();
            histories.put(currentUserId, mine);
        }
        return mine;
    }

    private void notifyObservers() {
        for (Runnable observer : new ArrayList<>(observers)) {
            observer.run();
        }
    }

    private void setStatus(ConnectionStatusListener.ConnectionStatus newStatus) {
        if (status != newStatus) {
            status = newStatus;
            if (connectionStatusListener != null) {
                connectionStatusListener.onChanged(newStatus);
            }
        }
    }
}
