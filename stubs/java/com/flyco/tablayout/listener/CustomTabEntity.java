// Stand-in for the not-served library com.flyco.tablayout (FlycoTabLayout, not on Maven Central):
// one tab's title and icons.
package com.flyco.tablayout.listener;

public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
