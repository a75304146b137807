/*
 * Stand-in for the RongCloud IM library's TextMessage (io.rong.message); not served on Maven Central.
 */
package io.rong.message;

import io.rong.imlib.model.MessageContent;

/**
 * No setters or obtain here; getContent always answers null.
 */
public class TextMessage extends MessageContent {
    private String content;

    public String getContent() {
        return content;
    }
}
