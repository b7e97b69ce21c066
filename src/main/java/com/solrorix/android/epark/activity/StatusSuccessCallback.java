package com.solrorix.android.epark.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Tap on the driver's phone button of ParkRouteActivity: asks to call the valet.
 */
class StatusSuccessCallback extends DebouncingOnClickListener {

    private final ParkRouteActivity target;

    StatusSuccessCallback(ParkRouteActivity$$ViewBinder binder, ParkRouteActivity target) {
        this.target = target;
    }

    @Override
    public void doClick(View v) {
        // Because the base class is debouncing, a quick double tap asks only once to call the
        // valet.
        target.driverPhone();
    }
}
