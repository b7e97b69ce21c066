/*
 * Sorts train results by the departTime string in ascending text order, with a null first argument
 * placed before the other.
 */
package com.solrorix.android.train.model;

import com.solrorix.android.business.train.TrainListModel;

import java.util.Comparator;

public class TrainDepartTimeComparator implements Comparator<TrainListModel> {

    @Override
    public int compare(TrainListModel object1, TrainListModel object2) {
        if (object1 == null) {
            return -1;
        } else if (object2 == null) {
            return 1;
        } else {
            String s1 = object1.departTime;
            String s2 = object2.departTime;
            // Text order matches clock order only for zero-padded times: "08:05" sorts before
            // "10:30", but "8:05" would sort after it.
            return s1.compareTo(s2);
        }

    }
}
