// Stand-in for the AMap route SDK (com.amap.api.services.route): a remote routing service, not served
// here (the served versions lack the old API the app calls). A drive route is straight segments from
// the start through any waypoints to the end; answers come through the main looper.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class DrivePath {
    private final List<LatLonPoint> polyline;
    private final float distance;

    DrivePath(List<LatLonPoint> polyline, float distance) {
        this.polyline = polyline;
        this.distance = distance;
    }

    /** Metres along the path. */
    public float getDistance() {
        return distance;
    }

    /** The path's points, start first. */
    public List<LatLonPoint> getPolyline() {
        return polyline;
    }
}
