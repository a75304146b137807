/*
 * Stand-in for the AMap location SDK's result class (com.amap.api.location.AMapLocation).
 * The real SDK fills province and city from AMap's online service; that cannot be derived offline,
 * so they are empty unless the Android Location carries the extras "province" / "city" (a run can
 * supply them that way). Error code 0 means a position is known; any other code means none is.
 */
package com.amap.api.location;

import android.location.Location;
import android.os.Bundle;

public class AMapLocation extends Location {
    /** Error code used when no position is known (no provider gave a last known location). */
    static final int ERROR_NO_POSITION = 12;

    private int errorCode;
    private String province = "";
    private String city = "";

    AMapLocation(Location location) {
        super(location);
        Bundle extras = location.getExtras();
        if (extras != null) {
            province = extras.getString("province", "");
            city = extras.getString("city", "");
        }
    }

    AMapLocation(int errorCode) {
        super("");
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }
}
