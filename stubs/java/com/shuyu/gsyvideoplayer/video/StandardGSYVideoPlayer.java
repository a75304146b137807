/*
 * Stand-in for GSYVideoPlayer's standard player view (com.shuyu.gsyvideoplayer.video); not served
 * on Maven Central and it plays through native (ijkplayer) libraries. A FrameLayout that keeps the
 * set-up URL and shows the thumbnail view it is given; it plays nothing; pausing and resuming have nothing to do.
 */
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Plays nothing and has no controls, unlike the library player; setUp here always answers true,
 * and pause and resume do nothing.
 */
public class StandardGSYVideoPlayer extends FrameLayout {
    private String url;
    private String title;

    public StandardGSYVideoPlayer(Context context) {
        super(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        this.url = url;
        this.title = title;
        return true;
    }

    public void setThumbImageView(View view) {
        removeAllViews();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void onVideoPause() {
    }

    public void onVideoResume() {
    }
}
