package com.solrorix.android.epark.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Tap on the meeting place of ParkingProcessFragment: opens the valet's route.
 */
class MapClickListener extends DebouncingOnClickListener {

    private final ParkingProcessFragment target;

    /**
     * The binder is not kept; only the target fragment is called.
     */
    MapClickListener(ParkingProcessFragment$$ViewBinder binder, ParkingProcessFragment target) {
        this.target = target;
    }

    @Override
    public void doClick(View v) {
        target.addressMapBtn();
    }
}
