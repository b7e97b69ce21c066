/*
 * Rx success handler for the order cancel. The same cancelled text goes to the progress dialog and
 * the title. The cancel button is hidden and the time-selection row is disabled.
 */
package com.solrorix.android.epark.activity;

import android.view.View;

import com.solrorix.android.R;
import com.solrorix.android.business.epark.CancelOrderResponse;
import com.solrorix.android.fragment.ProgressDialog;

import rx.functions.Action1;

/**
 * The order is cancelled: the screen says so and offers no more changes.
 */
class CancelOrderSuccessCallback implements Action1<CancelOrderResponse> {

    private final ParkOrderResultActivity activity;
    private final ProgressDialog progress;

    CancelOrderSuccessCallback(ParkOrderResultActivity activity, ProgressDialog progress) {
        this.activity = activity;
        this.progress = progress;
    }

    @Override
    public void call(CancelOrderResponse response) {
        progress.loadSuccess(activity.getString(R.string.park_order_cancelled));
        activity.successTitle.setText(activity.getString(R.string.park_order_cancelled));
        activity.cancelBtn.setVisibility(View.GONE);
        // Disabling the time row blocks further time changes on a cancelled order.
        activity.findViewById(R.id.select_time_layout).setEnabled(false);
    }
}
