/*
 * Rx success handler for the immediate pickup on ParkOrderResultActivity. The same success text is
 * reported on the progress dialog and written into successTitle, so it stays on screen.
 */
package com.solrorix.android.epark.activity;

import android.view.View;

import com.solrorix.android.R;
import com.solrorix.android.business.epark.TakingCaiImmediatelyResponse;
import com.solrorix.android.fragment.ProgressDialog;

import rx.functions.Action1;

/**
 * The immediate pickup is booked: the screen says so and the button goes.
 */
class FragmentHandler implements Action1<TakingCaiImmediatelyResponse> {

    private final ParkOrderResultActivity activity;
    private final ProgressDialog progress;

    FragmentHandler(ParkOrderResultActivity activity, ProgressDialog progress) {
        this.activity = activity;
        this.progress = progress;
    }

    @Override
    public void call(TakingCaiImmediatelyResponse response) {
        progress.loadSuccess(activity.getString(R.string.park_pick_now_success));
        activity.successTitle.setText(activity.getString(R.string.park_pick_now_success));
        // Only pickNowBtn is hidden, so the immediate pickup cannot be sent again from this
        // screen; other controls stay as they are.
        activity.pickNowBtn.setVisibility(View.GONE);
    }
}
