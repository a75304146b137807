/*
 * Stand-in for the RongCloud IM library's ImageMessage (io.rong.message); not served on Maven Central.
 */
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.model.MessageContent;

/**
 * No setters or obtain here; getRemoteUri always answers null.
 */
public class ImageMessage extends MessageContent {
    private Uri remoteUri;

    public Uri getRemoteUri() {
        return remoteUri;
    }
}
