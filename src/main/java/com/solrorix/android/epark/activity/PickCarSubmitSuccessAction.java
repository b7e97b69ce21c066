package com.solrorix.android.epark.activity;

import android.content.Intent;

import com.solrorix.android.business.epark.TakingCarResponse;
import com.solrorix.android.fragment.ProgressDialog;
import com.solrorix.android.utils.DateUtils;

import rx.functions.Action1;

/**
 * The pickup is booked: its result screen opens (a pickup order, which can still be picked up at
 * once), and PickCarActivity closes with result 100 so the screen that opened it closes or reloads.
 */
class PickCarSubmitSuccessAction implements Action1<TakingCarResponse> {

    private final PickCarActivity activity;
    private final ProgressDialog progress;

    PickCarSubmitSuccessAction(PickCarActivity activity, ProgressDialog progress) {
        this.activity = activity;
        this.progress = progress;
    }

    @Override
    public void call(TakingCarResponse response) {
        // Allowing state loss lets the dialog close even if the activity's state was already
        // saved.
        progress.dismissAllowingStateLoss();
        Intent intent = new Intent(activity, ParkOrderResultActivity.class);
        // TYPE_PICKUP makes the result screen send any later time change as a new pickup time.
        intent.putExtra("tag", ParkOrderResultActivity.TYPE_PICKUP);
        // Only the day is formatted here; the time travels separately as "timeString".
        intent.putExtra("dateTime", DateUtils.formatDate(DateUtils.toDate(activity.selectedDate)));
        intent.putExtra("timeString", activity.selectedTime);
        // The order number is passed through from the intent that opened this activity.
        intent.putExtra("orderNumber", activity.getIntent().getStringExtra("orderNumber"));
        // terminal must already be set here, or this line throws.
        intent.putExtra("terminalName", activity.terminal.terminalName);
        activity.startActivity(intent);
        activity.setResult(100);
        activity.finish();
    }
}
