/*
 * Stand-in for the AMap map SDK's coordinate (com.amap.api.maps.model.LatLng); the real SDK needs
 * native libraries.
 */
package com.amap.api.maps.model;

public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
