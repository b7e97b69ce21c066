// Stand-in for the AMap route SDK (com.amap.api.services.route): a remote routing service, not served
// here (the served versions lack the old API the app calls). A drive route is straight segments from
// the start through any waypoints to the end; answers come through the main looper.
package com.amap.api.services.route;

/** Result of a walking route search (the app asks only for drive routes, so none is ever made). */
public class WalkRouteResult {
}
