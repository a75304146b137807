// Stand-in for the not-served library com.jwenfeng.library.pulltorefresh (PullToRefreshLayout, not
// on Maven Central): a FrameLayout around the content. There is no pull gesture: autoRefresh() and
// autoLoadMore() start a refresh/load-more and call the listener on the main thread; finishX()
// clears the state again.
package com.jwenfeng.library.pulltorefresh;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PullToRefreshLayout extends FrameLayout {
    private BaseRefreshListener listener;
    private boolean refreshing;
    private boolean loading;

    public PullToRefreshLayout(Context context) {
        super(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRefreshListener(BaseRefreshListener listener) {
        this.listener = listener;
    }

    public void finishRefresh() {
        refreshing = false;
    }

    public void finishLoadMore() {
        loading = false;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean autoRefresh() {
        if (refreshing || loading) {
            return false;
        }
        refreshing = true;
        onMainThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.refresh();
                }
            }
        });
        return true;
    }

    public boolean autoLoadMore() {
        if (refreshing || loading) {
            return false;
        }
        loading = true;
        onMainThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.loadMore();
                }
            }
        });
        return true;
    }

    private static void onMainThread(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }
}
