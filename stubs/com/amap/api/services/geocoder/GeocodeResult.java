// Stand-in for the AMap search SDK (com.amap.api.services): a remote search service, not served here
// (the served versions lack the old API the app calls). Searches the small place list in
// com.amap.api.StandInPlaces; answers come through the main looper.
package com.amap.api.services.geocoder;

/** Result of a forward geocode; the app asks only for reverse geocodes, so none is ever made. */
public class GeocodeResult {
}
