/*
 * Stand-in for the RongCloud IM library's RichContentMessage (io.rong.message); not served on Maven Central.
 */
package io.rong.message;

import io.rong.imlib.model.MessageContent;

/**
 * No setters or obtain here; getContent always answers null.
 */
public class RichContentMessage extends MessageContent {
    private String content;

    public String getContent() {
        return content;
    }
}
