package com.solrorix.android.epark.activity;

import com.solrorix.android.epark.fragment.ParkTimeFragment;

import hirondelle.date4j.DateTime;

/**
 * A time picked in PickCarActivity's time picker: it goes into the time panel with its day.
 */
class PickCarTimeSelectListener implements ParkTimeFragment.OnConfirmListener {

    private final PickCarActivity activity;

    PickCarTimeSelectListener(PickCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(DateTime date, String time) {
        // The pick only fills the panel; selectedTime is set later, when the panel is confirmed.
        activity.hideTimeSelector();
        activity.orderTimeFragment.setSelectedDate(date);
        activity.orderTimeFragment.setSelectedTime(time);
    }
}
