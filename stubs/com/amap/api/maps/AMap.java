// Stand-in for the AMap map SDK (com.amap.api.maps): not served here (the served versions lack the old
// API the app calls and need native libraries). Plain in-memory stand-in that draws nothing.
package com.amap.api.maps;

import android.graphics.PointF;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amap.api.StandInPlaces;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * The map of one MapView: camera, markers and the "my location" layer kept in memory. Listener
 * calls go through the main looper, as a real map reports them after its render pass.
 */
public class AMap {
    public static final int LOCATION_TYPE_LOCATE = 1;

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    private final MapView view;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<Marker>();
    private CameraPosition camera = new CameraPosition(new LatLng(StandInPlaces.FIXED_LATITUDE, StandInPlaces.FIXED_LONGITUDE), 10);
    private LocationSource locationSource;
    private boolean myLocationEnabled;
    private int myLocationType = LOCATION_TYPE_LOCATE;
    private MyLocationStyle myLocationStyle;
    private Location myLocation;
    private Marker infoWindowMarker;
    private View infoWindowView;
    private OnMapClickListener mapClickListener;
    private OnCameraChangeListener cameraChangeListener;
    private InfoWindowAdapter infoWindowAdapter;
    private OnMapLoadedListener mapLoadedListener;
    private OnMarkerClickListener markerClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;

    private final LocationSource.OnLocationChangedListener myLocationLayer = new LocationSource.OnLocationChangedListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (myLocationEnabled) {
                myLocation = location;
            }
        }
    };

    AMap(MapView view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        // The style is only stored and nothing is drawn with it, whereas AMap draws the location
        // marker and accuracy circle in this style.
        myLocationStyle = style;
    }

    public void setLocationSource(LocationSource source) {
        if (myLocationEnabled && locationSource != null && locationSource != source) {
            locationSource.deactivate();
        }
        LocationSource old = locationSource;
        locationSource = source;
        if (myLocationEnabled && source != null && source != old) {
            source.activate(myLocationLayer);
        }
    }

    /** Switching the layer on activates the location source; switching it off deactivates it. */
    public void setMyLocationEnabled(boolean enabled) {
        if (enabled == myLocationEnabled) {
            return;
        }
        myLocationEnabled = enabled;
        if (locationSource != null) {
            if (enabled) {
                locationSource.activate(myLocationLayer);
            } else {
                locationSource.deactivate();
                myLocation = null;
            }
        }
    }

    public void setMyLocationType(int type) {
        // The type is only stored and nothing reads it, so the layer never moves the camera,
        // whereas in AMap the locate type centres the map on the first fix.
        myLocationType = type;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    /** Nothing has to be fetched or drawn, so the map counts as loaded on the next main-loop turn. */
    public void setOnMapLoadedListener(final OnMapLoadedListener listener) {
        mapLoadedListener = listener;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && mapLoadedListener == listener) {
                    listener.onMapLoaded();
                }
            }
        });
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        return new Projection(camera, view.getWidth(), view.getHeight());
    }

    public void moveCamera(CameraUpdate update) {
        changeCamera(update, null);
    }

    /** Nothing is drawn, so the animation ends at once; the callback still comes through the main looper. */
    public void animateCamera(CameraUpdate update, long durationMs, CancelableCallback callback) {
        changeCamera(update, callback);
    }

    private void changeCamera(CameraUpdate update, final CancelableCallback callback) {
        camera = update.applyTo(camera, view.getWidth(), view.getHeight());
        final CameraPosition moved = camera;
        // Each change gives one onCameraChange and one onCameraChangeFinish, both with the end
        // position, and onCancel is never called; AMap reports onCameraChange repeatedly while the
        // camera moves and calls onCancel when an animation is stopped before it ends.
        main.post(new Runnable() {
            @Override
            public void run() {
                if (cameraChangeListener != null) {
                    cameraChangeListener.onCameraChange(moved);
                    cameraChangeListener.onCameraChangeFinish(moved);
                }
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        return marker;
    }

    /** Removes every marker (and an open info window). */
    public void clear() {
        standInHideInfoWindow(infoWindowMarker);
        markers.clear();
    }

    // ---- stand-in internals, used by Marker and MapView ----

    public void standInShowInfoWindow(final Marker marker) {
        if (!markers.contains(marker)) {
            return;
        }
        standInHideInfoWindow(infoWindowMarker);
        View window = infoWindowAdapter != null ? infoWindowAdapter.getInfoWindow(marker) : null;
        if (window == null && infoWindowAdapter != null) {
            window = infoWindowAdapter.getInfoContents(marker);
        }
        if (window == null) {
            TextView text = new TextView(view.getContext());
            text.setText(marker.getSnippet() == null || marker.getSnippet().length() == 0
                    ? marker.getTitle() : marker.getTitle() + "\n" + marker.getSnippet());
            window = text;
        }
        window.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (infoWindowClickListener != null) {
                    infoWindowClickListener.onInfoWindowClick(marker);
                }
            }
        });
        // The window is centred in the map view instead of being anchored above the marker, where
        // AMap draws it.
        view.addView(window, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        infoWindowMarker = marker;
        infoWindowView = window;
    }

    public void standInHideInfoWindow(Marker marker) {
        if (marker != null && marker == infoWindowMarker) {
            view.removeView(infoWindowView);
            infoWindowMarker = null;
            infoWindowView = null;
        }
    }

    public void standInRemoveMarker(Marker marker) {
        standInHideInfoWindow(marker);
        markers.remove(marker);
    }

    /** A tap on the view: a marker within 24dp of it is clicked, otherwise the map is. */
    void tap(float x, float y) {
        Projection projection = getProjection();
        float reach = 24 * view.getResources().getDisplayMetrics().density;
        Marker hit = null;
        for (Marker marker : markers) {
            PointF p = projection.toScreen(marker.getPosition());
            float d = (float) Math.hypot(p.x - x, p.y - y);
            if (d <= reach) {
                hit = marker;
                reach = d;
            }
        }
        if (hit != null) {
            if (markerClickListener == null || !markerClickListener.onMarkerClick(hit)) {
                hit.showInfoWindow();
            }
        } else if (mapClickListener != null) {
            mapClickListener.onMapClick(projection.fromScreen(x, y));
        }
    }

    void restoreCamera(CameraPosition position) {
        camera = position;
    }

    void destroy() {
        if (myLocationEnabled && locationSource != null) {
            locationSource.deactivate();
        }
        myLocationEnabled = false;
        markers.clear();
    }
}
