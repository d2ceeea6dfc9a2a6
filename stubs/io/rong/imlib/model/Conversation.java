// Stand-in for RongCloud IMLib's Conversation (not served by Maven Central): the conversation kinds the app uses.
package io.rong.imlib.model;

public class Conversation {

    public enum ConversationType {
        PRIVATE,
        SYSTEM
    }
}
