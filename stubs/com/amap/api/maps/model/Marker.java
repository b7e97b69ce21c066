// Stand-in for the AMap map SDK (com.amap.api.maps): not served here (the served versions lack the old
// API the app calls and need native libraries). Plain in-memory stand-in that draws nothing.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

/** A marker kept by the stand-in AMap; its info window is shown as a child view of the MapView. */
public final class Marker {
    private final AMap map;
    private final MarkerOptions options;

    /** Made by AMap.addMarker. */
    public Marker(AMap map, MarkerOptions options) {
        this.map = map;
        this.options = options;
    }

    public String getTitle() {
        return options.title;
    }

    public String getSnippet() {
        return options.snippet;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public void showInfoWindow() {
        map.standInShowInfoWindow(this);
    }

    public void hideInfoWindow() {
        map.standInHideInfoWindow(this);
    }

    public void remove() {
        map.standInRemoveMarker(this);
    }
}
