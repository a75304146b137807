/*
 * Stand-in for the AMap navigation SDK's travel mode (com.amap.api.navi.AmapNaviType). The served
 * navi artifact does not fit the app's calls and bundles native libraries (see AmapNaviPage).
 */
package com.amap.api.navi;

public enum AmapNaviType {
    DRIVER
}
