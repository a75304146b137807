/*
 * Stand-in for the RongCloud IM library's VoiceMessage (io.rong.message); not served on Maven Central.
 */
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.model.MessageContent;

/**
 * No setters or obtain here; getUri always answers null.
 */
public class VoiceMessage extends MessageContent {
    private Uri uri;

    public Uri getUri() {
        return uri;
    }
}
