/*
 * Outside-tap hook of ParkOrderResultActivity's date picker. It only calls hideDatePicker and
 * touches no date or order field, so a day being chosen is dropped.
 */
package com.solrorix.android.epark.activity;

import com.solrorix.android.fragment.DatePickerFragment;

/**
 * A tap outside ParkOrderResultActivity's date picker: it closes.
 */
class CancelClickListener implements DatePickerFragment.OnClickOutsideListener {

    private final ParkOrderResultActivity activity;

    CancelClickListener(ParkOrderResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClickOutside() {
        activity.hideDatePicker();
    }
}
