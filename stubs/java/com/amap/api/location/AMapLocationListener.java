/*
 * Stand-in for the AMap location SDK (com.amap.api.location). The real SDK asks AMap's online
 * positioning service; here nothing leaves the device. Only what the app calls is present.
 */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation aMapLocation);
}
