// Stand-in for the not-served library com.jwenfeng.library.pulltorefresh (PullToRefreshLayout, not
// on Maven Central): the listener the project's anonymous classes implement.
package com.jwenfeng.library.pulltorefresh;

public interface BaseRefreshListener {
    void refresh();

    void loadMore();
}
