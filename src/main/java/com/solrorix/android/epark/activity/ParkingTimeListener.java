package com.solrorix.android.epark.activity;

import com.solrorix.android.R;
import com.solrorix.android.epark.fragment.ParkOrderTimeFragment;
import com.solrorix.android.fragment.ProgressDialog;
import com.solrorix.android.utils.DateUtils;

import hirondelle.date4j.DateTime;

/**
 * A new time confirmed in ParkOrderResultActivity: it is shown (the change request sends the shown
 * text) and sent as the new pickup time for a pickup order, else as the new parking time.
 */
class ParkingTimeListener implements ParkOrderTimeFragment.OrderTimeSelectListener {

    private final ParkOrderResultActivity activity;

    ParkingTimeListener(ParkOrderResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeSelected(DateTime date, String time) {
        // The time panel closes before the progress dialog goes over the activity.
        activity.hideTimeFragment();
        // The text is set before the request starts, so the change sends this new time and not the
        // old one.
        activity.parkingTimeText.setText(DateUtils.formatDate(DateUtils.toDate(date)) + " " + time);
        ProgressDialog progress = new ProgressDialog();
        // The user cannot dismiss the dialog while the change runs; the modify call receives it to
        // close it.
        progress.setCancelable(false);
        progress.setMessage(activity.getString(R.string.submit));
        progress.show(activity.getFragmentManager(), "");
        // Every type other than TYPE_PICKUP changes the parking time.
        if (activity.resultType == ParkOrderResultActivity.TYPE_PICKUP) {
            activity.modifyTakingTime(progress);
        } else {
            activity.modifyParkingTime(progress);
        }
    }
}
