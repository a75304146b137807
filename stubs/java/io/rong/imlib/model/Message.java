/*
 * Stand-in for the RongCloud IM library's message (io.rong.imlib.model.Message); not served on
 * Maven Central. Only the getters the app reads.
 */
package io.rong.imlib.model;

/**
 * Has no setters, unlike the library class, so every getter answers null.
 */
public class Message {
    private SentStatus sentStatus;
    private MessageContent content;
    private String senderUserId;
    private String targetId;

    public enum SentStatus {
        SENDING, FAILED, SENT
    }

    public SentStatus getSentStatus() {
        return sentStatus;
    }

    public MessageContent getContent() {
        return content;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public String getTargetId() {
        return targetId;
    }
}
