// Stand-in for the AMap location SDK (com.amap.api.location): not served here (the served versions lack
// the old API the app calls and need native libraries). It reports one fixed position
// (com.amap.api.StandInPlaces.FIXED_LATITUDE/FIXED_LONGITUDE) through the main looper.
package com.amap.api.location;

import android.location.Location;
import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {
    void onLocationChanged(AMapLocation location);

    /** Fixes come as AMapLocation; plain platform fixes are not delivered. */
    @Override
    default void onLocationChanged(Location location) {
    }
}
