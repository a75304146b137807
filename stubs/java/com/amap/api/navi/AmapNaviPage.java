/*
 * Stand-in for the AMap navigation SDK's built-in route page (com.amap.api.navi.AmapNaviPage). The
 * real page needs native libraries and AMap's online routing service; the only served artifact
 * does not fit the app's calls. Here showRouteActivity opens nothing and calls nothing back.
 */
package com.amap.api.navi;

import android.content.Context;

public class AmapNaviPage {
    private static final AmapNaviPage INSTANCE = new AmapNaviPage();

    public static AmapNaviPage getInstance() {
        return INSTANCE;
    }

    public void showRouteActivity(Context context, AmapNaviParams params, INaviInfoCallback callback) {
    }
}
