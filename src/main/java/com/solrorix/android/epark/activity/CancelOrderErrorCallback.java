package com.solrorix.android.epark.activity;

import com.solrorix.android.fragment.ProgressDialog;

import rx.functions.Action1;

/**
 * The cancel was refused: the progress dialog of ParkOrderResultActivity shows why and closes.
 */
class CancelOrderErrorCallback implements Action1<Throwable> {

    private final ParkOrderResultActivity activity;
    private final ProgressDialog progress;

    CancelOrderErrorCallback(ParkOrderResultActivity activity, ProgressDialog progress) {
        this.activity = activity;
        this.progress = progress;
    }

    @Override
    public void call(Throwable throwable) {
        // Only the dialog changes. The cancel button stays, so the cancel can be tried again.
        progress.loadFailed(throwable.getMessage());
    }
}
