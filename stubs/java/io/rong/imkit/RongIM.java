/*
 * Stand-in for the RongCloud IM kit's entry point (io.rong.imkit.RongIM). The SDK is not served on
 * Maven Central, ships native libraries and talks to RongCloud's servers (an outside service).
 * Plain: it keeps the listener and the flag the app sets; no message is ever sent here.
 */
package io.rong.imkit;

import io.rong.imlib.model.Message;

/**
 * Stores the listener and flag only; the library calls onSend and onSent around every message it
 * sends.
 */
public class RongIM {
    private static final RongIM INSTANCE = new RongIM();

    private OnSendMessageListener sendMessageListener;
    private boolean messageAttachedUserInfo;

    public enum SentMessageErrorCode {
        NOT_IN_DISCUSSION, NOT_IN_GROUP, NOT_IN_CHATROOM, REJECTED_BY_BLACKLIST
    }

    public interface OnSendMessageListener {
        Message onSend(Message message);

        boolean onSent(Message message, SentMessageErrorCode sentMessageErrorCode);
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    public void setSendMessageListener(OnSendMessageListener listener) {
        this.sendMessageListener = listener;
    }

    public void setMessageAttachedUserInfo(boolean state) {
        this.messageAttachedUserInfo = state;
    }
}
