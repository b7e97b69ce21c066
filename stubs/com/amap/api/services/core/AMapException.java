// Stand-in for the AMap search SDK (com.amap.api.services): a remote search service, not served here
// (the served versions lack the old API the app calls). Searches the small place list in
// com.amap.api.StandInPlaces; answers come through the main looper.
package com.amap.api.services.core;

public class AMapException extends Exception {
    /** The result code of a successful search in this (old) API generation. */
    public static final int CODE_AMAP_SUCCESS = 0;
}
