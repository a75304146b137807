/*
 * Stand-in for the AMap navigation SDK's route point (com.amap.api.navi.model.NaviLatLng), used by
 * cn.privera.circle.map for start/end points of AMapNavi.calculateDriveRoute.
 */
package com.amap.api.navi.model;

public class NaviLatLng {
    private double latitude;
    private double longitude;

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
