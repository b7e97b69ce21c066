/*
 * Orders flight entries by their flyTime text. A null entry goes first, a null flyTime goes after
 * any non-null one, and otherwise String.compareTo decides.
 */
package com.solrorix.android.flight.model;

import com.solrorix.android.business.flight.FlightListModel;

import java.util.Comparator;

public class FlightDurationComparator implements Comparator<FlightListModel> {

    public int compare(FlightListModel object1, FlightListModel object2) {
        if(object1==null) return -1;
        if(object2==null) return 1;

        String dur1= object1.flyTime;
        String dur2= object2.flyTime;

        if(dur1==null) return dur2==null ? 0 : 1;
        if(dur2==null) return -1;

        return dur1.compareTo(dur2);
    }
}
