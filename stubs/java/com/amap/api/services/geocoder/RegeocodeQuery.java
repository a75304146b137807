/*
 * Stand-in for the AMap search SDK's reverse-geocoding query
 * (com.amap.api.services.geocoder.RegeocodeQuery): point, radius in metres, coordinate type.
 */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
    private final LatLonPoint point;

    /**
     * Radius and latLonType are ignored here, unlike in the SDK's query.
     */
    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
    }

    LatLonPoint getPoint() {
        return point;
    }
}
