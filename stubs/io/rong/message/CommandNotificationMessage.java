// Stand-in for RongCloud's CommandNotificationMessage (not served by Maven Central): a command message whose data is a JSON text.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class CommandNotificationMessage extends MessageContent {

    private String name;
    private String data;

    public static CommandNotificationMessage obtain(String name, String data) {
        CommandNotificationMessage message = new CommandNotificationMessage();
        message.name = name;
        message.data = data;
        return message;
    }

    public String getData() {
        return data;
    }
}
