/*
 * Orders flight entries from cheapest to dearest by the adultPrice of each entry's first
 * subClasses element, cast to int. Every entry needs at least one element there, and a null entry
 * sorts first.
 */
package com.solrorix.android.flight.model;

import com.solrorix.android.business.flight.FlightListModel;

import java.util.Comparator;

public class FlightPriceAsceComparator implements Comparator<FlightListModel> {

    public int compare(FlightListModel object1, FlightListModel object2) {
        if(object1==null) return -1;
        if(object2==null) return 1;

        int price1 = (int)object1.subClasses.get(0).adultPrice;
        int price2 = (int)object2.subClasses.get(0).adultPrice;

        if(price1>price2) {
            return 1;
        }
        if(price1<price2) {
            return -1;
        }
        return 0;
    }
}
