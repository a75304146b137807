// Stand-in for the not-served library com.scwang.smartrefresh (SmartRefreshLayout 1.0.x/1.1.x, not
// on Maven Central; the code uses both the "Loadmore" and "LoadMore" names): a vertical
// LinearLayout around the content. A drag down while the content is at its top calls the refresh
// listener, a drag up while the content can't scroll further down calls the load-more listeners,
// each when the finger is lifted, only while it is enabled and neither is running; finishX()
// clears the state again. Header and footer views are kept out of sight.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.api.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Unlike the library, nothing moves on screen: children stack as a plain vertical LinearLayout,
 * and refresh or load-more starts on finger lift without any pull animation.
 */
public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean refreshing;
    private boolean loading;
    private float downX;
    private float downY;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private OnLoadmoreListener loadmoreListener;

    public SmartRefreshLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    public RefreshLayout setRefreshHeader(View header) {
        // Ignores the view here; the library shows it as the pull-down header, and
        // setRefreshFooter likewise drops the footer.
        return this;
    }

    @Override
    public RefreshLayout setRefreshFooter(View footer) {
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadmoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        refreshing = false;
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        loading = false;
        return this;
    }

    @Override
    public RefreshLayout finishLoadmore() {
        return finishLoadMore();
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
            if (refreshListener != null) {
                refreshListener.onRefresh(this);
            }
        } else if (pull < 0) {
            loading = true;
            if (loadMoreListener != null) {
                loadMoreListener.onLoadMore(this);
            }
            if (loadmoreListener != null) {
                loadmoreListener.onLoadmore(this);
            }
        }
        return true;
    }

    /** 1 for a drag down that refreshes, -1 for a drag up that loads more, 0 for neither. */
    private int pull(MotionEvent e) {
        float dy = e.getY() - downY;
        // Any vertical drag past touch slop counts here, while the library needs the pull to pass
        // a distance tied to the header or footer height.
        if (refreshing || loading || Math.abs(dy) <= ViewConfiguration.get(getContext()).getScaledTouchSlop()
                || Math.abs(dy) < Math.abs(e.getX() - downX)) {
            return 0;
        }
        View content = getChildAt(0);
        if (dy > 0 && enableRefresh && (content == null || !content.canScrollVertically(-1))) {
            return 1;
        }
        return dy < 0 && enableLoadMore && (content == null || !content.canScrollVertically(1)) ? -1 : 0;
    }
}
