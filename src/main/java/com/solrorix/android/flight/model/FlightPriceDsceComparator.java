/*
 * Reverses the ascending price comparator: the higher first-subclass adultPrice, cast to int,
 * sorts first, and equal prices tie at 0. A null entry still sorts first.
 */
package com.solrorix.android.flight.model;

import com.solrorix.android.business.flight.FlightListModel;

import java.util.Comparator;

public class FlightPriceDsceComparator implements Comparator<FlightListModel> {

    public int compare(FlightListModel object1, FlightListModel object2) {
        if(object1==null) return -1;
        if(object2==null) return 1;

        int price1 = (int)object1.subClasses.get(0).adultPrice;
        int price2 = (int)object2.subClasses.get(0).adultPrice;

        if(price1>price2) {
            return -1;
        }
        if(price1<price2) {
            return 1;
        }
        return 0;
    }
}
