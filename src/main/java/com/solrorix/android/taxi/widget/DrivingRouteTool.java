/*
 * Draws an AMap driving route with the library's DrivingRouteOverlay and changes only the start
 * and end marker images. The constructor passes every argument to the base overlay, and the two
 * protected getters return descriptors built from the app's own start and end drawables.
 */
package com.solrorix.android.taxi.widget;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.overlay.DrivingRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.solrorix.android.R;

public class DrivingRouteTool extends DrivingRouteOverlay {

    /**
     * Stores nothing itself; the path and the two points go to the base overlay in the order
     * given.
     */
    public DrivingRouteTool(Context context, AMap amap, DrivePath drivePath, LatLonPoint latLonPoint, LatLonPoint latLonPoint1) {
        super(context, amap, drivePath, latLonPoint, latLonPoint1);
    }

    @Override
    //重写始发地图标
    protected BitmapDescriptor getStartBitmapDescriptor() {
        BitmapDescriptor reBitmapDescriptor = null;
        reBitmapDescriptor = BitmapDescriptorFactory.fromResource(com.solrorix.android.R.drawable.ic_marker_start);
        return reBitmapDescriptor;
    }

    @Override
    //重写终点图标
    protected BitmapDescriptor getEndBitmapDescriptor() {
        BitmapDescriptor reBitmapDescriptor = null;
        reBitmapDescriptor = BitmapDescriptorFactory.fromResource(com.solrorix.android.R.drawable.ic_marker_end);
        return reBitmapDescriptor;
    }

}
