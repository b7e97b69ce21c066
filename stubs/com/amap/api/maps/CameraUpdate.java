// Stand-in for the AMap map SDK (com.amap.api.maps): not served here (the served versions lack the old
// API the app calls and need native libraries). Plain in-memory stand-in that draws nothing.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

/** A camera change, made by CameraUpdateFactory and applied by AMap. */
public final class CameraUpdate {
    private static final float MIN_ZOOM = 3, MAX_ZOOM = 19;
    private final LatLng target;
    private final Float zoom;
    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(LatLng target, Float zoom, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }

    CameraPosition applyTo(CameraPosition current, int width, int height) {
        if (bounds == null) {
            return new CameraPosition(target != null ? target : current.target,
                    zoom != null ? clamp(zoom) : current.zoom);
        }
        LatLng sw = bounds.southwest, ne = bounds.northeast;
        LatLng centre = new LatLng((sw.latitude + ne.latitude) / 2, (sw.longitude + ne.longitude) / 2);
        float fitted = current.zoom;
        if (width - 2 * padding > 0 && height - 2 * padding > 0) {
            double world0 = Projection.worldSize(0);
            double dx = Projection.x(ne.longitude, world0) - Projection.x(sw.longitude, world0);
            double dy = Projection.y(sw.latitude, world0) - Projection.y(ne.latitude, world0);
            double scale = Math.min(dx > 0 ? (width - 2 * padding) / dx : Double.MAX_VALUE,
                    dy > 0 ? (height - 2 * padding) / dy : Double.MAX_VALUE);
            fitted = scale == Double.MAX_VALUE ? MAX_ZOOM : (float) (Math.log(scale) / Math.log(2));
        }
        return new CameraPosition(centre, clamp(fitted));
    }

    private static float clamp(float z) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, z));
    }
}
