// Stand-in for the AMap location SDK (com.amap.api.location): not served here (the served versions lack
// the old API the app calls and need native libraries). It reports one fixed position
// (com.amap.api.StandInPlaces.FIXED_LATITUDE/FIXED_LONGITUDE) through the main looper.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/** The old location manager: listeners registered with requestLocationData get the fixed position. */
public class LocationManagerProxy {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<AMapLocationListener> listeners = new ArrayList<AMapLocationListener>();
    private boolean gpsEnabled;
    private boolean destroyed;

    private LocationManagerProxy() {
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy();
    }

    public void setGpsEnable(boolean enable) {
        gpsEnabled = enable;
    }

    /**
     * The stand-in device never moves, so whatever the minimum time and distance, one fix is all a
     * request produces. It arrives through the main looper unless removed first.
     */
    public void requestLocationData(final String provider, long minTime, float minDistance, final AMapLocationListener listener) {
        if (destroyed || listener == null || listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listeners.contains(listener)) {
                    listener.onLocationChanged(AMapLocation.fixed(gpsEnabled ? provider : "lbs"));
                }
            }
        });
    }

    public void removeUpdates(AMapLocationListener listener) {
        listeners.remove(listener);
    }

    public void destory() {
        listeners.clear();
        destroyed = true;
    }
}
