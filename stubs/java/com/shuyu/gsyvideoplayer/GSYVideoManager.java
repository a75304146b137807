/*
 * Stand-in for GSYVideoPlayer's video manager (com.shuyu.gsyvideoplayer); not served on Maven
 * Central. The stand-in player plays nothing, so there is nothing to release.
 */
package com.shuyu.gsyvideoplayer;

/**
 * releaseAllVideos does nothing here; the library releases playing videos.
 */
public class GSYVideoManager {
    public static void releaseAllVideos() {
    }
}
