package com.solrorix.android.taxi.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.overlay.DrivingRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.solrorix.android.R;

/**
 * Driving route overlay with the app's start and end markers. initialize clears what this
 * overlay drew before, so it can be drawn again with addToMap.
 */
public class RouteOverlay extends DrivingRouteOverlay {

    public RouteOverlay(Context context, AMap amap, DrivePath drivePath, LatLonPoint start, LatLonPoint end) {
        super(context, amap, drivePath, start, end);
    }

    /**
     * Removes only what this overlay has drawn; the route given to the constructor is kept, so
     * addToMap can draw it again.
     */
    public void initialize() {
        removeFromMap();
    }

    /**
     * Both overrides replace the library's default start and end icons with the app's drawables.
     */
    @Override
    protected BitmapDescriptor getStartBitmapDescriptor() {
        return BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_start);
    }

    @Override
    protected BitmapDescriptor getEndBitmapDescriptor() {
        return BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_end);
    }
}
