// Stand-in for the not-served library com.flyco.tablayout (FlycoTabLayout, not on Maven Central):
// the tab click listener.
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
