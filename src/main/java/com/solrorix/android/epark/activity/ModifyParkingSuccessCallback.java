/*
 * Rx success handler for a parking time change. The time the user picked is read back from
 * parkingTimeText and split into a date and a time string. Both are stored on the activity,
 * redrawn with showAllotTime, and reported as changed.
 */
package com.solrorix.android.epark.activity;

import com.solrorix.android.R;
import com.solrorix.android.business.epark.ModifyParkingTimeResponse;
import com.solrorix.android.fragment.ProgressDialog;
import com.solrorix.android.utils.DateUtils;

import hirondelle.date4j.DateTime;

import java.util.Date;

import rx.functions.Action1;

/**
 * The new parking time is taken: it becomes the order's time on ParkOrderResultActivity.
 */
class ModifyParkingSuccessCallback implements Action1<ModifyParkingTimeResponse> {

    private final ParkOrderResultActivity activity;
    private final ProgressDialog progress;

    ModifyParkingSuccessCallback(ParkOrderResultActivity activity, ProgressDialog progress) {
        this.activity = activity;
        this.progress = progress;
    }

    @Override
    public void call(ModifyParkingTimeResponse response) {
        // ParkingTimeListener wrote this text before sending the request, so it holds the accepted
        // time. Storing it in dateTime and timeString makes it the value
        // ModifyParkingErrorCallback restores after a later refusal.
        Date date = DateUtils.parse(activity.parkingTimeText.getText().toString());
        activity.dateTime = new DateTime(DateUtils.formatDate(date));
        activity.timeString = DateUtils.formatTime(date);
        activity.showAllotTime(activity.dateTime + "", activity.timeString);
        progress.loadSuccess(activity.getString(R.string.park_time_changed));
    }
}
