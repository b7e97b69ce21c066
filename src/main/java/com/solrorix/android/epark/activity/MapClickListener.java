/*
 * Cancel hook of ParkTimeFragment. It only calls hideTimePicker and leaves timeFragment untouched,
 * so no time is taken.
 */
package com.solrorix.android.epark.activity;

import com.solrorix.android.epark.fragment.ParkTimeFragment;

/**
 * Cancel on ParkOrderResultActivity's time picker: it closes.
 */
class MapClickListener implements ParkTimeFragment.OnCancelListener {

    private final ParkOrderResultActivity activity;

    MapClickListener(ParkOrderResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancelCall() {
        activity.hideTimePicker();
    }
}
