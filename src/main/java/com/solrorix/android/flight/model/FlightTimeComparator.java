package com.solrorix.android.flight.model;

import com.solrorix.android.business.flight.FlightListModel;
import com.solrorix.android.user.model.ScheduletemViewModel;

import java.util.Comparator;

/**
 * Orders by takeOffTime as plain strings, so the order is lexical; the values need the same format
 * for this to follow time order.
 */
public class FlightTimeComparator implements Comparator<FlightListModel> {

    public int compare(FlightListModel object1, FlightListModel object2) {
        // Unlike the other comparators, a null model is not checked and throws here.
        String dur1= object1.takeOffTime;
        String dur2= object2.takeOffTime;

        // A null takeOffTime sorts first; two nulls are equal.
        if(dur1==null) return dur2==null ? 0 : -1;
        if(dur2==null) return 1;

        return dur1.compareTo(dur2);
    }

    /**
     * The same rule for schedule items, except that two null times still give -1; this is a
     * separate method, not part of the Comparator interface.
     */
    public int compareApprovle(ScheduletemViewModel object1, ScheduletemViewModel object2) {
        String dur1= object1.takeOffTime;
        String dur2= object2.takeOffTime;

        if(dur1==null) return -1;
        if(dur2==null) return 1;

        return dur1.compareTo(dur2);
    }

}
