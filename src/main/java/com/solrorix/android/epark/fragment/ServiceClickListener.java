/*
 * Routes a debounced tap on the service button to ParkingProcessFragment.servicePhoneBtn; the
 * binder argument is not kept.
 */
package com.solrorix.android.epark.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Tap on the service button of ParkingProcessFragment: dials customer service.
 */
class ServiceClickListener extends DebouncingOnClickListener {

    private final ParkingProcessFragment target;

    ServiceClickListener(ParkingProcessFragment$$ViewBinder binder, ParkingProcessFragment target) {
        this.target = target;
    }

    @Override
    public void doClick(View v) {
        target.servicePhoneBtn();
    }
}
