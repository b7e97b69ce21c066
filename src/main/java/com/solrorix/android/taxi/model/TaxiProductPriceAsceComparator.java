/*
 * Orders taxi products by price, lowest first, for use with sorting calls.
 */
package com.solrorix.android.taxi.model;

import com.solrorix.android.business.taxi.TaxiProductModel;

import java.util.Comparator;

public class TaxiProductPriceAsceComparator implements Comparator<TaxiProductModel> {


    @Override
    public int compare(TaxiProductModel object1, TaxiProductModel object2) {

        // Stays -1 when object1 is null, so a null first argument sorts before the other one; a
        // null second argument with a non-null first gives 1.
        int flag = -1;

        if (object1 != null) {
            if (object2 == null) {
                flag = 1;
            } else {
                // The cast drops any fraction, so prices that differ only after the decimal point
                // compare equal.
                int s1 = (int) object1.price;
                int s2 = (int) object2.price;

                if (s1 > s2) {
                    flag = 1;
                } else if (s1 < s2) {
                    flag = -1;
                } else {
                    flag = 0;
                }

            }
        }

        return flag;

    }
}
