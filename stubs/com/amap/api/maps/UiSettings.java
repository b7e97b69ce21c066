// Stand-in for the AMap map SDK (com.amap.api.maps): not served here (the served versions lack the old
// API the app calls and need native libraries). Plain in-memory stand-in that draws nothing.
package com.amap.api.maps;

/** Which map controls would be shown (none are drawn). */
public final class UiSettings {
    boolean myLocationButtonEnabled;
    boolean zoomControlsEnabled = true;
    int logoPosition;

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public void setLogoPosition(int position) {
        logoPosition = position;
    }
}
