package com.solrorix.android.epark.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Tap on the call button of ParkingProcessFragment: dials the valet.
 */
class CallPhoneListener extends DebouncingOnClickListener {

    private final ParkingProcessFragment target;

    CallPhoneListener(ParkingProcessFragment$$ViewBinder binder, ParkingProcessFragment target) {
        this.target = target;
    }

    @Override
    public void doClick(View v) {
        // Because the base class is debouncing, a quick double tap dials the valet only once.
        target.callPhoneBtn();
    }
}
