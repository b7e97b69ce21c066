// Stand-in for the AMap search SDK (com.amap.api.services): a remote search service, not served here
// (the served versions lack the old API the app calls). Searches the small place list in
// com.amap.api.StandInPlaces; answers come through the main looper.
package com.amap.api.services.geocoder;

public class RegeocodeResult {
    private final RegeocodeQuery query;
    private final RegeocodeAddress address;

    RegeocodeResult(RegeocodeQuery query, RegeocodeAddress address) {
        this.query = query;
        this.address = address;
    }

    public RegeocodeQuery getRegeocodeQuery() {
        return query;
    }

    public RegeocodeAddress getRegeocodeAddress() {
        return address;
    }
}
