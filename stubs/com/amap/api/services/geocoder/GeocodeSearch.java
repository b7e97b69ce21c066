// Stand-in for the AMap search SDK (com.amap.api.services): a remote search service, not served here
// (the served versions lack the old API the app calls). Searches the small place list in
// com.amap.api.StandInPlaces; answers come through the main looper.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.StandInPlaces;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

/** Reverse geocoding over the stand-in place list. */
public class GeocodeSearch {
    public static final String AMAP = "autonavi";
    /** Beyond this distance from every known place a point has no address. */
    private static final float KNOWN_AREA_M = 50000f;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /**
     * The address is that of the nearest known place (province, city, district and, when it lies
     * within the query radius, its street); the POIs are the places within the radius, nearest first.
     */
    public void getFromLocationAsyn(final RegeocodeQuery query) {
        // The query's latLonType is never read here, though the AMap service uses it to tell GPS
        // from AMap coordinates; the search also runs on the calling thread, and only the answer
        // is posted.
        LatLng at = new LatLng(query.getPoint().getLatitude(), query.getPoint().getLongitude());
        final List<StandInPlaces.Place> near = new ArrayList<StandInPlaces.Place>();
        final List<Float> distances = new ArrayList<Float>();
        StandInPlaces.Place nearest = null;
        float nearestDistance = Float.MAX_VALUE;
        for (StandInPlaces.Place place : StandInPlaces.PLACES) {
            float d = AMapUtils.calculateLineDistance(at, new LatLng(place.latitude, place.longitude));
            if (d < nearestDistance) {
                nearest = place;
                nearestDistance = d;
            }
            if (d <= query.radius) {
                int i = 0;
                while (i < distances.size() && distances.get(i) <= d) {
                    i++;
                }
                near.add(i, place);
                distances.add(i, d);
            }
        }
        List<PoiItem> pois = new ArrayList<PoiItem>();
        for (StandInPlaces.Place place : near) {
            pois.add(place.toPoiItem());
        }
        RegeocodeAddress address;
        if (nearest == null || nearestDistance > KNOWN_AREA_M) {
            address = new RegeocodeAddress("", "", "", pois);
        } else {
            String format = nearest.province + (nearest.city.equals(nearest.province) ? "" : nearest.city)
                    + nearest.district + (nearestDistance <= query.radius ? nearest.address : "");
            address = new RegeocodeAddress(format, nearest.province, nearest.city, pois);
        }
        final RegeocodeResult result = new RegeocodeResult(query, address);
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRegeocodeSearched(result, AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }
}
