// Stand-in for the AMap map SDK (com.amap.api.maps): not served here (the served versions lack the old
// API the app calls and need native libraries). Plain in-memory stand-in that draws nothing.
package com.amap.api.maps.model;

import android.graphics.Bitmap;

/** A marker image: a drawable resource id or a bitmap (kept, never drawn). */
public final class BitmapDescriptor {
    final int resourceId;
    final Bitmap bitmap;

    BitmapDescriptor(int resourceId, Bitmap bitmap) {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
    }
}
