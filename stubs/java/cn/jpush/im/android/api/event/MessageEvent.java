/*
 * Stand-in for the JMessage SDK's "message received" event
 * (cn.jpush.im.android.api.event.MessageEvent); not served on Maven Central. The in-process chat
 * stand-in receives no messages, so nothing posts it.
 */
package cn.jpush.im.android.api.event;

import cn.jpush.im.android.api.model.Message;

public class MessageEvent {
    private final Message message;

    public MessageEvent(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }
}
