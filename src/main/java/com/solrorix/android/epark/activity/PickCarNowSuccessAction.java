/*
 * Rx success handler for the immediate pickup from PickCarActivity. The dialog is dismissed, a
 * success message is shown, and the activity finishes.
 */
package com.solrorix.android.epark.activity;

import com.solrorix.android.R;
import com.solrorix.android.business.epark.TakingCaiImmediatelyResponse;
import com.solrorix.android.fragment.ProgressDialog;
import com.solrorix.android.helper.DialogHelper;

import rx.functions.Action1;

/**
 * The immediate pickup is booked: PickCarActivity closes with result 100 so the screen that opened
 * it closes or reloads.
 */
class PickCarNowSuccessAction implements Action1<TakingCaiImmediatelyResponse> {

    private final PickCarActivity activity;
    private final ProgressDialog progress;

    PickCarNowSuccessAction(PickCarActivity activity, ProgressDialog progress) {
        this.activity = activity;
        this.progress = progress;
    }

    @Override
    public void call(TakingCaiImmediatelyResponse response) {
        // dismissAllowingStateLoss does not throw if the activity's state has already been saved
        // when the response arrives.
        progress.dismissAllowingStateLoss();
        // The message uses the application context, which outlives the activity that finishes just
        // after.
        DialogHelper.showMessage(activity.getApplicationContext(), activity.getString(R.string.park_pick_now_success));
        // setResult has to come before finish for the caller to receive 100.
        activity.setResult(100);
        activity.finish();
    }
}
