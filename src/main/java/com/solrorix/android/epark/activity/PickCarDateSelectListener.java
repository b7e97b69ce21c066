/*
 * Date-selected hook. Only fromDate is used and toDate is ignored; the day is stored on the
 * activity, the picker is closed, and the day is passed on to the order-time panel.
 */
package com.solrorix.android.epark.activity;

import com.solrorix.android.fragment.DatePickerFragment;

import hirondelle.date4j.DateTime;

/**
 * A day picked in PickCarActivity's date picker: it becomes the pickup day.
 */
class PickCarDateSelectListener implements DatePickerFragment.OnDateSelectedListener {

    private final PickCarActivity activity;

    PickCarDateSelectListener(PickCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSelected(DateTime fromDate, DateTime toDate) {
        activity.selectedDate = fromDate;
        activity.hideDatePicker();
        // selectedDate is written again by PickCarOrderTimeListener when a time is confirmed.
        activity.orderTimeFragment.setSelectedDate(fromDate);
    }
}
