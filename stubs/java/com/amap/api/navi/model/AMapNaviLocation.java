/*
 * Stand-in for the AMap navigation SDK's navigation position (com.amap.api.navi.model); it only
 * appears in INaviInfoCallback.onLocationChange, which is never called here.
 */
package com.amap.api.navi.model;

public class AMapNaviLocation {
}
