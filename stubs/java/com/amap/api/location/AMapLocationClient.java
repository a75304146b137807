/*
 * Stand-in for the AMap location SDK's client (com.amap.api.location.AMapLocationClient).
 * The real client asks AMap's online positioning service (not served on Maven Central as source,
 * and an outside service). Here the position comes from Android's LocationManager: the newest
 * getLastKnownLocation over all providers (a Robolectric run can set it with ShadowLocationManager).
 * startLocation delivers one result to the listener on the main thread: error code 0 with the
 * position, or a non-zero error code when no position is known. Province and city are not
 * derivable offline (see AMapLocation). stopLocation and onDestroy drop a result still pending.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private final Context context;
    private AMapLocationListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public AMapLocationClient(Context context) {
        this.context = context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /**
     * This stub delivers one result and stops; the real client by default keeps reporting
     * positions at a fixed interval until stopLocation.
     */
    public void startLocation() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Location last = lastKnownLocation();
                AMapLocation result = last != null ? new AMapLocation(last)
                        : new AMapLocation(AMapLocation.ERROR_NO_POSITION);
                if (listener != null) {
                    listener.onLocationChanged(result);
                }
            }
        });
    }

    public void stopLocation() {
        handler.removeCallbacksAndMessages(null);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private Location lastKnownLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location best = null;
        for (String provider : manager.getAllProviders()) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // no permission or unknown provider: skip it
            }
        }
        return best;
    }
}
