// Stand-in for RongCloud IMLib's RongIMClient (not served by Maven Central): an in-process IM client; connect succeeds with any token and sent messages come back to the receive listener.
package io.rong.imlib;

import java.util.HashMap;
import java.util.Map;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public class RongIMClient {

    private static final RongIMClient instance = new RongIMClient();

    private ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    private ConnectionStatusListener connectionStatusListener;
    private OnReceiveMessageListener receiveMessageListener;
    /** 未读数，键为 会话类型:目标id */
    private final Map<String, Integer> unreadCounts = new HashMap<>();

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
     * 任意token都连接成功，用token作为用户id答复
     */
    public void connect(String token, ConnectCallback callback) {
        setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
        if (callback != null) {
            callback.onSuccess(token);
        }
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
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
     * 已连接时把消息交给接收监听并计入该会话的未读数；返回未连接时为false
     */
    public boolean receive(Message message) {
        if (status != ConnectionStatusListener.ConnectionStatus.CONNECTED) {
            return false;
        }
        String key = message.getConversationType() + ":" + message.getTargetId();
        Integer count = unreadCounts.get(key);
        unreadCounts.put(key, count == null ? 1 : count + 1);
        if (receiveMessageListener != null) {
            receiveMessageListener.onReceived(message, 0);
        }
        return true;
    }

    public int getTotalUnreadCount() {
        int total = 0;
        for (Integer count : unreadCounts.values()) {
            total += count;
        }
        return total;
    }

    public int getUnreadCount(Conversation.ConversationType type, String targetId) {
        Integer count = unreadCounts.get(type + ":" + targetId);
        return count == null ? 0 : count;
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
