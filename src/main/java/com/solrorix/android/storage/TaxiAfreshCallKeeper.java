/*
 * Keeps one shared holder for a taxi order request, its order type and its start and end points,
 * reached through getInstance.
 */
package com.solrorix.android.storage;

import com.amap.api.services.core.PoiItem;
import com.solrorix.android.business.taxi.PlaceOrderSolberioRequest;

public class TaxiAfreshCallKeeper {

    public PlaceOrderSolberioRequest request;
    public int orderType;
    public PoiItem fromPoiItem;
    public PoiItem toPoiItem;

    public void clear() {

    }

    public static TaxiAfreshCallKeeper getInstance() {
        return Singleton.instance;
    }

    /**
     * The instance is created when the JVM first initializes this nested class, on the first
     * getInstance call.
     */
    private static final class Singleton {
        public static final TaxiAfreshCallKeeper instance = new TaxiAfreshCallKeeper();
    }
}
