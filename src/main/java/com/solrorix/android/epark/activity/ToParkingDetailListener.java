package com.solrorix.android.epark.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Tap on the detail button of ParkingOrderFinishActivity: opens the order's detail.
 */
class ToParkingDetailListener extends DebouncingOnClickListener {

    private final ParkingOrderFinishActivity target;

    ToParkingDetailListener(ParkingOrderFinishActivity$$ViewBinder binder, ParkingOrderFinishActivity target) {
        this.target = target;
    }

    @Override
    public void doClick(View v) {
        // The debouncing base class drops a quick second tap, so the detail does not open twice.
        target.toParkingDetail();
    }
}
