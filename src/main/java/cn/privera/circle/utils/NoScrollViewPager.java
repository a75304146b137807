// Written from its callers: a ViewPager whose swipe paging can be switched off with setSlide(false).
package cn.privera.circle.utils;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NoScrollViewPager extends ViewPager {

    /**
     * Starts true, so the pager swipes normally until setSlide(false).
     */
    private boolean slide = true;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSlide(boolean slide) {
        this.slide = slide;
    }

    /**
     * When sliding is off, neither method calls super, so the pager never starts a drag, while
     * children still receive their touches. setCurrentItem is not overridden and still changes
     * pages.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return slide && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return slide && super.onTouchEvent(ev);
    }
}
