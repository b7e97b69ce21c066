package com.solrorix.android.epark.activity;

import com.solrorix.android.epark.fragment.ParkTimeFragment;

import hirondelle.date4j.DateTime;

/**
 * A time picked in ParkOrderResultActivity's time picker: it goes into the time panel with its
 * day.
 */
class OrderStatusReceiver implements ParkTimeFragment.OnConfirmListener {

    private final ParkOrderResultActivity activity;

    OrderStatusReceiver(ParkOrderResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(DateTime date, String time) {
        // The picker closes first. Both day and time are then set, because the picker hands back
        // its day with the time.
        activity.hideTimePicker();
        activity.timeFragment.setSelectedDate(date);
        activity.timeFragment.setSelectedTime(time);
    }
}
