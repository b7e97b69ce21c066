package com.solrorix.android.epark.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Tap on the terminal text of ParkSelectAirportFragment: shows the terminals of the chosen airport.
 */
class BuildingViewClickListener extends DebouncingOnClickListener {

    private final ParkSelectAirportFragment target;

    BuildingViewClickListener(ParkSelectAirportFragment$$ViewBinder binder, ParkSelectAirportFragment target) {
        this.target = target;
    }

    @Override
    public void doClick(View v) {
        // The debouncing base class drops a quick second tap, so the terminals are shown only
        // once.
        target.showBuildingLayout();
    }
}
