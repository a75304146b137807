/*
 * Stand-in for the AMap navigation SDK's view listener (com.amap.api.navi.AMapNaviViewListener).
 * AMapNaviView here never reports anything, so the interface has no methods.
 */
package com.amap.api.navi;

public interface AMapNaviViewListener {
}
