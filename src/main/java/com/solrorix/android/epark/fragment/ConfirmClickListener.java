package com.solrorix.android.epark.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Tap on the confirm button of ParkOrderTimeFragment: hands the chosen date and time to the listener.
 */
class ConfirmClickListener extends DebouncingOnClickListener {

    private final ParkOrderTimeFragment target;

    ConfirmClickListener(ParkOrderTimeFragment$$ViewBinder binder, ParkOrderTimeFragment target) {
        this.target = target;
    }

    @Override
    public void doClick(View v) {
        // Because the base class is debouncing, a quick double tap does not hand the same choice
        // twice to the listener.
        target.confirm();
    }
}
