package com.talsatec.personal.thirdparty.rongcloud;

import io.rong.imlib.model.Message;

/**
 * 通过 EventBus 转发的融云事件
 */
public class MessageEvent {

    public enum EVENT_TYPE {
        /**
         * 断开融云
         */
        DISCONNECT_RC,
        /**
         * 重新连接融云
         */
        RECONNECT_RC,
        RECEIVE_MESSAGE,
        SEND_MESSAGE,
        SENT_MESSAGE,
        /**
         * 未读消息数变化
         */
        UNREAD_COUNT
    }

    private final EVENT_TYPE eventType;
    private Message message;
    private int unreadCount;

    public MessageEvent(EVENT_TYPE eventType) {
        this.eventType = eventType;
    }

    public MessageEvent(EVENT_TYPE eventType, Message message) {
        this.eventType = eventType;
        this.message = message;
    }

    public MessageEvent(EVENT_TYPE eventType, int unreadCount) {
        this.eventType = eventType;
        this.unreadCount = unreadCount;
    }

    public EVENT_TYPE getEventType() {
        return eventType;
    }
}
