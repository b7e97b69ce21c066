// Stand-in for the AMap route SDK (com.amap.api.services.route): a remote routing service, not served
// here (the served versions lack the old API the app calls). A drive route is straight segments from
// the start through any waypoints to the end; answers come through the main looper.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RouteSearch {
    public static final int DrivingDefault = 0;
    /** Result code for a query without a start or an end. */
    private static final int CODE_INVALID_PARAMETER = 1901;

    public static class FromAndTo {
        final LatLonPoint from;
        final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }
    }

    public static class DriveRouteQuery {
        final FromAndTo fromAndTo;
        final int mode;
        final List<LatLonPoint> passedByPoints;
        final List<List<LatLonPoint>> avoidPolygons;
        final String avoidRoad;

        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                               List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
            this.mode = mode;
            this.passedByPoints = passedByPoints;
            this.avoidPolygons = avoidPolygons;
            this.avoidRoad = avoidRoad;
        }
    }

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int rCode);

        void onDriveRouteSearched(DriveRouteResult result, int rCode);

        void onWalkRouteSearched(WalkRouteResult result, int rCode);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    /** One path: straight segments start, waypoints, end; its distance is the sum of their great-circle lengths. */
    public void calculateDriveRouteAsyn(DriveRouteQuery query) {
        // The mode, avoidPolygons and avoidRoad of the query are never read here, so every query
        // gets the same straight route, unlike the AMap service, which plans along roads by
        // strategy and avoided areas.
        final DriveRouteResult result;
        final int code;
        FromAndTo ends = query.fromAndTo;
        if (ends == null || ends.from == null || ends.to == null) {
            result = null;
            code = CODE_INVALID_PARAMETER;
        } else {
            List<LatLonPoint> points = new ArrayList<LatLonPoint>();
            points.add(ends.from);
            if (query.passedByPoints != null) {
                points.addAll(query.passedByPoints);
            }
            points.add(ends.to);
            float distance = 0;
            for (int i = 1; i < points.size(); i++) {
                distance += AMapUtils.calculateLineDistance(latLng(points.get(i - 1)), latLng(points.get(i)));
            }
            result = new DriveRouteResult(ends.from, ends.to, Collections.singletonList(new DrivePath(points, distance)));
            code = AMapException.CODE_AMAP_SUCCESS;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onDriveRouteSearched(result, code);
                }
            }
        });
    }

    private static LatLng latLng(LatLonPoint p) {
        return new LatLng(p.getLatitude(), p.getLongitude());
    }
}
