/*
 * Stand-in for the AMap search SDK's place item (com.amap.api.services.core.PoiItem). The app only
 * uses its string form, which is the place's title.
 */
package com.amap.api.services.core;

public class PoiItem {
    private final String title;

    public PoiItem(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return title;
    }
}
