package com.solrorix.android.epark.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Tap on the time row of ParkOrderTimeFragment: opens the host's time picker.
 */
class SelectTimeClickListener extends DebouncingOnClickListener {

    private final ParkOrderTimeFragment target;

    /**
     * The binder is not kept; only the target fragment is called.
     */
    SelectTimeClickListener(ParkOrderTimeFragment$$ViewBinder binder, ParkOrderTimeFragment target) {
        this.target = target;
    }

    @Override
    public void doClick(View v) {
        target.selectTime();
    }
}
