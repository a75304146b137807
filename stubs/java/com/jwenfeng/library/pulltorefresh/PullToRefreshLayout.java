// Stand-in for the not-served library com.jwenfeng.library.pulltorefresh (PullToRefreshLayout, not
// on Maven Central): a FrameLayout around the content. A drag down while the content is at its
// top calls refresh(), a drag up while the content can't scroll further down calls loadMore(),
// each when the finger is lifted and neither is running; finishX() clears the state again.
package com.jwenfeng.library.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class PullToRefreshLayout extends FrameLayout {
    private BaseRefreshListener listener;
    private boolean refreshing;
    private boolean loading;
    private float downX;
    private float downY;

    public PullToRefreshLayout(Context context) {
        super(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRefreshListener(BaseRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * Only the flag is cleared here; the real finishRefresh also slides the header back out of
     * sight.
     */
    public void finishRefresh() {
        refreshing = false;
    }

    public void finishLoadMore() {
        loading = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = e.getX();
            downY = e.getY();
        }
        return super.dispatchTouchEvent(e);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return e.getActionMasked() == MotionEvent.ACTION_MOVE && pull(e) != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int pull = e.getActionMasked() == MotionEvent.ACTION_UP ? pull(e) : 0;
        if (pull > 0) {
            refreshing = true;
            listener.refresh();
        } else if (pull < 0) {
            loading = true;
            listener.loadMore();
        }
        return true;
    }

    /** 1 for a drag down that refreshes, -1 for a drag up that loads more, 0 for neither. */
    private int pull(MotionEvent e) {
        float dy = e.getY() - downY;
        // Any drag past the touch slop counts here, with no header or footer shown; the real
        // layout triggers only once one is pulled out to its full height.
        if (listener == null || refreshing || loading || Math.abs(dy) <= ViewConfiguration.get(getContext()).getScaledTouchSlop()
                || Math.abs(dy) < Math.abs(e.getX() - downX)) {
            return 0;
        }
        View content = getChildAt(0);
        if (content != null && content.canScrollVertically(dy > 0 ? -1 : 1)) {
            return 0;
        }
        return dy > 0 ? 1 : -1;
    }
}
