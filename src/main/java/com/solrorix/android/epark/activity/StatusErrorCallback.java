package com.solrorix.android.epark.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Tap on the route button of ParkRouteActivity: searches the driving route to the meeting point.
 */
class StatusErrorCallback extends DebouncingOnClickListener {

    private final ParkRouteActivity target;

    StatusErrorCallback(ParkRouteActivity$$ViewBinder binder, ParkRouteActivity target) {
        this.target = target;
    }

    @Override
    public void doClick(View v) {
        // The debouncing base class drops taps that come too soon after one another, so a quick
        // double tap starts one search.
        target.searchRouteBtn();
    }
}
