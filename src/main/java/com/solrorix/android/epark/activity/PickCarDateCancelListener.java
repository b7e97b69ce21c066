/*
 * Outside-tap hook of PickCarActivity's date picker. It only calls hideDatePicker, so selectedDate
 * and the order-time panel keep their earlier values.
 */
package com.solrorix.android.epark.activity;

import com.solrorix.android.fragment.DatePickerFragment;

/**
 * A tap outside PickCarActivity's date picker: it closes.
 */
class PickCarDateCancelListener implements DatePickerFragment.OnClickOutsideListener {

    private final PickCarActivity activity;

    PickCarDateCancelListener(PickCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClickOutside() {
        activity.hideDatePicker();
    }
}
