/*
 * Wraps an AMap location client that is set up for a single high-accuracy fix, and stores the
 * latitude and longitude of a successful result. Callers call startLocation and then either
 * register a listener or poll hasGetLocation and getLocation. The listener is not replayed, so a
 * caller that registers after the fix must check hasGetLocation.
 */
package com.solrorix.android.helper;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;

/**
 * Gets one location fix through the AMap location client and keeps it. A listener set before the
 * fix arrives is told of it.
 */
public class LocationHelper {

    public interface OnLocationChangedListener {
        void onLocationChanged(LatLng latLng);
    }

    private AMapLocationClient locationClient;
    private LatLng location;
    private OnLocationChangedListener onLocationChangedListener;

    public void startLocation(Context context) {
        // The application context keeps the client from holding on to the calling activity; each
        // call builds a new client and replaces the reference to any earlier one.
        locationClient = new AMapLocationClient(context.getApplicationContext());
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setOnceLocation(true);
        locationClient.setLocationOption(option);
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // Only an error code of 0 counts as a fix; a null or failed result leaves the
                // previous location, if any, and the listener is not called.
                if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                    location = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                    if (onLocationChangedListener != null) {
                        onLocationChangedListener.onLocationChanged(location);
                    }
                }
            }
        });
        locationClient.startLocation();
    }

    /**
     * Stops a location request still running; the fix already got is kept.
     */
    public void stopLocation() {
        if (locationClient != null) {
            locationClient.stopLocation();
        }
    }

    public boolean hasGetLocation() {
        return location != null;
    }

    /**
     * null until the first fix.
     */
    public LatLng getLocation() {
        return location;
    }

    public void setOnLocationChangedListener(OnLocationChangedListener listener) {
        this.onLocationChangedListener = listener;
    }
}
