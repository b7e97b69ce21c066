package com.solrorix.android.epark.activity;

import com.solrorix.android.epark.fragment.ParkOrderTimeFragment;
import com.solrorix.android.utils.DateUtils;

import hirondelle.date4j.DateTime;

/**
 * The pickup date and time confirmed in PickCarActivity: shown as "yyyy-MM-dd HH:mm", the text the
 * booking sends.
 */
class PickCarOrderTimeListener implements ParkOrderTimeFragment.OrderTimeSelectListener {

    private final PickCarActivity activity;

    PickCarOrderTimeListener(PickCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeSelected(DateTime date, String time) {
        // Date and time are kept apart; the booking's success step formats selectedDate again and
        // passes selectedTime on unchanged.
        activity.selectedDate = date;
        activity.selectedTime = time;
        activity.pickTimeText.setText(DateUtils.formatDate(DateUtils.toDate(date)) + " " + time);
        activity.hideTimeFragment();
    }
}
