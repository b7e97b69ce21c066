// Stand-in for the AMap map SDK's route overlay (com.amap.api.maps.overlay): not served here (the
// served versions lack the old API the app calls and need native libraries). It puts start, end
// and (optionally) node markers on the in-memory AMap; the line itself is not drawn.
package com.amap.api.maps.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;

import java.util.ArrayList;
import java.util.List;

public class DrivingRouteOverlay {
    private static final int SPAN_PADDING_PX = 50;
    private final AMap map;
    private final DrivePath path;
    private final LatLonPoint start;
    private final LatLonPoint end;
    private final List<Marker> markers = new ArrayList<Marker>();
    private boolean nodeIconVisible = true;

    public DrivingRouteOverlay(Context context, AMap map, DrivePath path, LatLonPoint start, LatLonPoint end) {
        this.map = map;
        this.path = path;
        this.start = start;
        this.end = end;
    }

    /** Start marker icon; null is the map's default marker. */
    protected BitmapDescriptor getStartBitmapDescriptor() {
        return null;
    }

    /** End marker icon; null is the map's default marker. */
    protected BitmapDescriptor getEndBitmapDescriptor() {
        return null;
    }

    public void setNodeIconVisibility(boolean visible) {
        nodeIconVisible = visible;
    }

    public void addToMap() {
        markers.add(map.addMarker(new MarkerOptions().position(latLng(start)).icon(getStartBitmapDescriptor())));
        markers.add(map.addMarker(new MarkerOptions().position(latLng(end)).icon(getEndBitmapDescriptor())));
        List<LatLonPoint> points = path.getPolyline();
        if (nodeIconVisible) {
            for (int i = 1; i < points.size() - 1; i++) {
                markers.add(map.addMarker(new MarkerOptions().position(latLng(points.get(i)))));
            }
        }
    }

    public void removeFromMap() {
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
    }

    /** Moves the camera so the whole route fits in the map view. */
    public void zoomToSpan() {
        LatLngBounds.Builder bounds = new LatLngBounds.Builder().include(latLng(start)).include(latLng(end));
        for (LatLonPoint p : path.getPolyline()) {
            bounds.include(latLng(p));
        }
        map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), SPAN_PADDING_PX));
    }

    private static LatLng latLng(LatLonPoint p) {
        return new LatLng(p.getLatitude(), p.getLongitude());
    }
}
