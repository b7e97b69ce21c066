package com.solrorix.android.epark.activity;

import com.solrorix.android.fragment.DatePickerFragment;

import hirondelle.date4j.DateTime;

/**
 * A day picked in ParkOrderResultActivity's date picker: it becomes the day of the new time.
 */
class ServiceClickListener implements DatePickerFragment.OnDateSelectedListener {

    private final ParkOrderResultActivity activity;

    ServiceClickListener(ParkOrderResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSelected(DateTime fromDate, DateTime toDate) {
        // Only the start of the picked range is kept; the time panel gets the same day, so the new
        // time uses it.
        activity.parkingDate = fromDate;
        activity.hideDatePicker();
        activity.timeFragment.setSelectedDate(fromDate);
    }
}
