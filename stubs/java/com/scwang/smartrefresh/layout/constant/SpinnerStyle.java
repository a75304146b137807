// Stand-in for the not-served library com.scwang.smartrefresh (SmartRefreshLayout 1.0.x/1.1.x, not
// on Maven Central; the code uses both the "Loadmore" and "LoadMore" names): the footer style the
// project passes.
package com.scwang.smartrefresh.layout.constant;

/**
 * Only Scale here; the library enum also has Translate and others.
 */
public enum SpinnerStyle {
    Scale
}
