/*
 * Stand-in for GSYVideoPlayer's screen-rotation helper (com.shuyu.gsyvideoplayer.utils); the
 * player is not served on Maven Central and ships native (ijkplayer) libraries. The app only
 * declares a field of this type.
 */
package com.shuyu.gsyvideoplayer.utils;

/**
 * Empty here; the library class handles screen rotation.
 */
public class OrientationUtils {
}
