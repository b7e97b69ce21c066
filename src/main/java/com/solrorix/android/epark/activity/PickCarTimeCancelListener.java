/*
 * Links the cancel button of the time picker back to PickCarActivity, which hides the selector; no
 * time is chosen or stored here.
 */
package com.solrorix.android.epark.activity;

import com.solrorix.android.epark.fragment.ParkTimeFragment;

/**
 * Cancel on PickCarActivity's time picker: it closes.
 */
class PickCarTimeCancelListener implements ParkTimeFragment.OnCancelListener {

    private final PickCarActivity activity;

    PickCarTimeCancelListener(PickCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancelCall() {
        activity.hideTimeSelector();
    }
}
