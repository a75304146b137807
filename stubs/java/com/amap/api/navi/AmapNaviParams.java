/*
 * Stand-in for the AMap navigation SDK's route request (com.amap.api.navi.AmapNaviParams): start,
 * way points, end and travel mode.
 */
package com.amap.api.navi;

import com.amap.api.maps.model.Poi;

import java.util.List;

public class AmapNaviParams {
    private final Poi start;
    private final List<Poi> wayPoints;
    private final Poi end;
    private final AmapNaviType type;

    public AmapNaviParams(Poi start, List<Poi> wayPoints, Poi end, AmapNaviType type) {
        this.start = start;
        this.wayPoints = wayPoints;
        this.end = end;
        this.type = type;
    }
}
