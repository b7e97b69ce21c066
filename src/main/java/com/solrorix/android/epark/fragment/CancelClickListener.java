package com.solrorix.android.epark.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Tap on the cancel button of ParkingProcessFragment: asks to cancel the order.
 */
class CancelClickListener extends DebouncingOnClickListener {

    private final ParkingProcessFragment target;

    CancelClickListener(ParkingProcessFragment$$ViewBinder binder, ParkingProcessFragment target) {
        this.target = target;
    }

    @Override
    public void doClick(View v) {
        // Because the base class is debouncing, a quick double tap asks only once.
        target.cancelOrderBtn();
    }
}
