/*
 * Orders train results by arrival, joining each item's arriveDate and arriveTime with a space and
 * comparing the two strings character by character.
 */
package com.solrorix.android.train.model;

import com.solrorix.android.business.train.TrainListModel;

import java.util.Comparator;

public class TrainArriveTimeComparator implements Comparator<TrainListModel> {

    @Override
    public int compare(TrainListModel object1, TrainListModel object2) {
        if (object1 == null) {
            return -1;
        } else if (object2 == null) {
            return 1;
        } else {
            String s1 = object1.arriveDate + " " + object1.arriveTime;
            String s2 = object2.arriveDate + " " + object2.arriveTime;
            // This is chronological only while dates and times share a fixed, zero-padded format,
            // so that text order matches time order.
            return s1.compareTo(s2);
        }
    }
}
