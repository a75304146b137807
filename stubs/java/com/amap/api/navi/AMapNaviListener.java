/*
 * Stand-in for the AMap navigation SDK's navigator listener (com.amap.api.navi.AMapNaviListener),
 * with only the callback that cn.privera.circle.map.BaseActivity implements: the stand-in AMapNavi
 * cannot route offline, so a route request always ends in onCalculateRouteFailure.
 */
package com.amap.api.navi;

public interface AMapNaviListener {
    void onCalculateRouteFailure(int errorCode);
}
