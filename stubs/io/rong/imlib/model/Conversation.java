// Stand-in for RongCloud IMLib's Conversation (not served by Maven Central): one conversation of the signed-in user
// with a target (its kind, the target id, the latest message and the unread count).
package io.rong.imlib.model;

public class Conversation {

    public enum ConversationType {
        PRIVATE,
        SYSTEM
    }

    private final ConversationType conversationType;
    private final String targetId;
    private Message latestMessage;
    private int unreadMessageCount;

    public Conversation(ConversationType conversationType, String targetId) {
        this.conversationType = conversationType;
        this.targetId = targetId;
    }

    public ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public Message getLatestMessage() {
        return latestMessage;
    }

    public void setLatestMessage(Message latestMessage) {
        this.latestMessage = latestMessage;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public void setUnreadMessageCount(int unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }
}
