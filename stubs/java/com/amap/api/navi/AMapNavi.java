/*
 * Stand-in for the AMap navigation SDK's navigator (com.amap.api.navi.AMapNavi). Route calculation
 * needs AMap's online routing service, so calculateDriveRoute starts nothing, answers false and
 * reports onCalculateRouteFailure (error code 2, no routing service) to the added listeners on the
 * main thread.
 * strategyConvert packs the five preferences (congestion, avoid speed, avoid cost, avoid highway,
 * prefer highway) as bits.
 */
package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

public class AMapNavi {
    private static AMapNavi instance;
    private final List<AMapNaviListener> listeners = new ArrayList<>();

    /**
     * The context is ignored here, while the SDK builds its navigator on it.
     */
    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) {
            instance = new AMapNavi();
        }
        return instance;
    }

    public int strategyConvert(boolean congestion, boolean avoidSpeed, boolean cost, boolean avoidHighway,
                               boolean prioritiseHighway) {
        return (congestion ? 1 : 0) | (avoidSpeed ? 2 : 0) | (cost ? 4 : 0) | (avoidHighway ? 8 : 0)
                | (prioritiseHighway ? 16 : 0);
    }

    /**
     * The points and the strategy are ignored, and the answer is always false; the SDK plans a
     * route from them and answers whether the calculation could start.
     */
    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> wayPoints,
                                       int strategy) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (AMapNaviListener l : new ArrayList<>(listeners)) {
                    l.onCalculateRouteFailure(2);
                }
            }
        });
        return false;
    }

    public void addAMapNaviListener(AMapNaviListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeAMapNaviListener(AMapNaviListener listener) {
        listeners.remove(listener);
    }
}
