// Stand-in for the AMap location SDK (com.amap.api.location): not served here (the served versions lack
// the old API the app calls and need native libraries). It reports one fixed position
// (com.amap.api.StandInPlaces.FIXED_LATITUDE/FIXED_LONGITUDE) through the main looper.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** The newer location client: startLocation reports the fixed position to its listener. */
public class AMapLocationClient {
    private final Handler main = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    /**
     * The stand-in device never moves, so a start gives one fix (repeating it at the option's
     * interval would only repeat the same position). It arrives through the main looper unless
     * stopLocation comes first.
     */
    public void startLocation() {
        started = true;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (started && listener != null) {
                    listener.onLocationChanged(AMapLocation.fixed("lbs"));
                    if (option.onceLocation) {
                        started = false;
                    }
                }
            }
        });
    }

    public void stopLocation() {
        started = false;
    }
}
