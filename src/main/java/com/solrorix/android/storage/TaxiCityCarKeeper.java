/*
 * Singleton that keeps a shared list of TaxiCityModel entries in a public field. clear empties the
 * list in place. destroy sets it to null, and clear has no null check, so it relies on destroy not
 * having run.
 */
package com.solrorix.android.storage;

import com.solrorix.android.business.taxi.TaxiCityModel;

import java.util.ArrayList;

public class TaxiCityCarKeeper {
    public ArrayList<TaxiCityModel> cityCars;

    private static final class Singleton {
        public static final TaxiCityCarKeeper instance = new TaxiCityCarKeeper();
    }

    public static TaxiCityCarKeeper getInstance() {
        return Singleton.instance;
    }

    private TaxiCityCarKeeper() {
        cityCars = new ArrayList<TaxiCityModel>();
    }

    public void clear() {
        cityCars.clear();
    }

    public void destroy() {
        if(cityCars != null) {
            cityCars.clear();
            cityCars = null;
        }
    }
}
