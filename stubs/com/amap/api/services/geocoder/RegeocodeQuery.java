// Stand-in for the AMap search SDK (com.amap.api.services): a remote search service, not served here
// (the served versions lack the old API the app calls). Searches the small place list in
// com.amap.api.StandInPlaces; answers come through the main looper.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
    private final LatLonPoint point;
    final float radius;
    final String latLonType;

    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
        this.radius = radius;
        this.latLonType = latLonType;
    }

    public LatLonPoint getPoint() {
        return point;
    }
}
