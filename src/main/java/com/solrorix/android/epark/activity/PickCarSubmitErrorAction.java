package com.solrorix.android.epark.activity;

import com.solrorix.android.fragment.ProgressDialog;

import rx.functions.Action1;

/**
 * The pickup booking was refused: the progress dialog of PickCarActivity shows why and closes.
 */
class PickCarSubmitErrorAction implements Action1<Throwable> {

    private final PickCarActivity activity;
    private final ProgressDialog progress;

    PickCarSubmitErrorAction(PickCarActivity activity, ProgressDialog progress) {
        this.activity = activity;
        this.progress = progress;
    }

    @Override
    public void call(Throwable throwable) {
        // The activity stays open with the chosen time, so the booking can be sent again.
        progress.loadFailed(throwable.getMessage());
    }
}
