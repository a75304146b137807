/*
 * Stand-in for the AMap search SDK's GeocodeSearch (com.amap.api.services.geocoder), which asks
 * AMap's online service (an outside service). Reverse geocoding here uses android.location.Geocoder:
 * each address it returns becomes one place (its feature name, else its first address line), the
 * first gives the formatted address and city. If it returns nothing (or fails, or the point is out
 * of range) the address is empty with no places. The listener is called on the main thread with
 * AMap's success code 1000.
 */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {
    private static final int CODE_SUCCESS = 1000;

    private final Context context;
    private OnGeocodeSearchListener listener;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode);

        void onGeocodeSearched(GeocodeResult geocodeResult, int rCode);
    }

    public GeocodeSearch(Context context) {
        this.context = context;
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /**
     * The Geocoder lookup runs inside the posted Runnable, so on the main thread, and the code is
     * always 1000 even when nothing was found; the SDK searches in the background and reports
     * failures with other codes.
     */
    public void getFromLocationAsyn(final RegeocodeQuery query) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                RegeocodeResult result = new RegeocodeResult(lookUp(query.getPoint()));
                if (listener != null) {
                    listener.onRegeocodeSearched(result, CODE_SUCCESS);
                }
            }
        });
    }

    private RegeocodeAddress lookUp(LatLonPoint point) {
        List<Address> found = null;
        try {
            // At most 10 addresses, and so at most 10 places, are asked for, and the query's
            // radius plays no part, unlike in the SDK.
            found = new Geocoder(context).getFromLocation(point.getLatitude(), point.getLongitude(), 10);
        } catch (Exception e) {
            // no geocoder answer (offline, or the point is out of range)
        }
        List<PoiItem> pois = new ArrayList<>();
        if (found == null || found.isEmpty()) {
            return new RegeocodeAddress("", "", pois);
        }
        for (Address address : found) {
            String name = address.getFeatureName() != null ? address.getFeatureName() : address.getAddressLine(0);
            if (name != null) {
                pois.add(new PoiItem(name));
            }
        }
        Address first = found.get(0);
        String line = first.getAddressLine(0);
        String city = first.getLocality();
        return new RegeocodeAddress(line != null ? line : "", city != null ? city : "", pois);
    }
}
