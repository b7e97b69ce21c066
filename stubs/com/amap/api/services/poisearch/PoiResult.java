// Stand-in for the AMap search SDK (com.amap.api.services): a remote search service, not served here
// (the served versions lack the old API the app calls). Searches the small place list in
// com.amap.api.StandInPlaces; answers come through the main looper.
package com.amap.api.services.poisearch;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

public class PoiResult {
    private final PoiSearch.Query query;
    private final ArrayList<PoiItem> pois;

    PoiResult(PoiSearch.Query query, ArrayList<PoiItem> pois) {
        this.query = query;
        this.pois = pois;
    }

    /** The very query object that was searched. */
    public PoiSearch.Query getQuery() {
        return query;
    }

    public ArrayList<PoiItem> getPois() {
        return pois;
    }
}
