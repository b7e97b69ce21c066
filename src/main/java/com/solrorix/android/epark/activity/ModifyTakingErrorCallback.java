package com.solrorix.android.epark.activity;

import com.solrorix.android.fragment.ProgressDialog;

import rx.functions.Action1;

/**
 * The new pickup time was refused: ParkOrderResultActivity shows the order's time again and the
 * progress dialog shows why.
 */
class ModifyTakingErrorCallback implements Action1<Throwable> {

    private final ParkOrderResultActivity activity;
    private final ProgressDialog progress;

    ModifyTakingErrorCallback(ParkOrderResultActivity activity, ProgressDialog progress) {
        this.activity = activity;
        this.progress = progress;
    }

    @Override
    public void call(Throwable throwable) {
        // Shows the stored dateTime and timeString again, replacing the time that was refused.
        activity.showAllotTime(activity.dateTime + "", activity.timeString);
        progress.loadFailed(throwable.getMessage());
    }
}
