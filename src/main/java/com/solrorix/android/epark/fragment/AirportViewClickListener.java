package com.solrorix.android.epark.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Tap on the airport text of ParkSelectAirportFragment: shows the airport list again.
 */
class AirportViewClickListener extends DebouncingOnClickListener {

    private final ParkSelectAirportFragment target;

    AirportViewClickListener(ParkSelectAirportFragment$$ViewBinder binder, ParkSelectAirportFragment target) {
        this.target = target;
    }

    @Override
    public void doClick(View v) {
        // The debouncing base class drops a quick second tap, so the list is shown only once.
        target.showAirportLayout();
    }
}
