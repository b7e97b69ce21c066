// Stand-in for the AMap location SDK (com.amap.api.location): not served here (the served versions lack
// the old API the app calls and need native libraries). It reports one fixed position
// (com.amap.api.StandInPlaces.FIXED_LATITUDE/FIXED_LONGITUDE) through the main looper.
package com.amap.api.location;

import android.location.Location;

import com.amap.api.StandInPlaces;

public class AMapLocation extends Location {

    public AMapLocation(String provider) {
        super(provider);
    }

    /** 0 for a good fix; the stand-in's fix is always good. */
    public int getErrorCode() {
        // Unlike the real SDK, which returns a nonzero code when locating fails.
        return 0;
    }

    /** The stand-in device's fix: the fixed position, accurate to 30 m, taken now. */
    static AMapLocation fixed(String provider) {
        AMapLocation location = new AMapLocation(provider);
        location.setLatitude(StandInPlaces.FIXED_LATITUDE);
        location.setLongitude(StandInPlaces.FIXED_LONGITUDE);
        location.setAccuracy(30f);
        location.setTime(System.currentTimeMillis());
        return location;
    }
}
