/*
 * Stand-in for the AMap map SDK's place (com.amap.api.maps.model.Poi): name, position, place id.
 * Used as start/end of a navigation request (see com.amap.api.navi.AmapNaviPage).
 */
package com.amap.api.maps.model;

public class Poi {
    private final String name;
    private final LatLng coordinate;
    private final String poiId;

    public Poi(String name, LatLng coordinate, String poiId) {
        this.name = name;
        this.coordinate = coordinate;
        this.poiId = poiId;
    }
}
