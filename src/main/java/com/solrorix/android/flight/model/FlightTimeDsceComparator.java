/*
 * Orders flight list entries by take-off time string, latest first, with null times placed last.
 */
package com.solrorix.android.flight.model;

import com.solrorix.android.business.flight.FlightListModel;

import java.util.Comparator;

public class FlightTimeDsceComparator implements Comparator<FlightListModel> {

    @Override
    public int compare(FlightListModel object1, FlightListModel object2) {
        String str1 = object1.takeOffTime;
        String str2 = object2.takeOffTime;
        // Null times sort to the end; two nulls are equal.
        if (str1 == null) {
            return str2 == null ? 0 : 1;
        }else if (str2 == null) {
            return -1;
        }else {
            //descending order
            return str2.compareTo(str1);
        }
    }
}
