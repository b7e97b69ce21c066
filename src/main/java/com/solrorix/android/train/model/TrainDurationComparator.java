/*
 * Sorts train results by runTime in ascending order, shortest trip first, with a null first
 * argument placed before the other.
 */
package com.solrorix.android.train.model;

import com.solrorix.android.business.train.TrainListModel;

import java.util.Comparator;

public class TrainDurationComparator implements Comparator<TrainListModel> {

    @Override
    public int compare(TrainListModel object1, TrainListModel object2) {
        if (object1 == null) {
            return -1;
        } else if (object2 == null) {
            return 1;
        } else {
            int s1 = object1.runTime;
            int s2 = object2.runTime;
            // With runTime values 120 and 95, this returns 1, so the 95-minute train comes first.
            // This is the same result Integer.compare would give.
            if (s1 > s2) {
                return 1;
            } else if (s1 == s2) {
                return 0;
            } else {
                return -1;
            }
        }
    }
}
