/*
 * Confirm callback of a DialogHelper dialog. It shows a progress dialog with the cancel-order
 * message and hands that dialog to cancelOrder, so the request's result can be reported on it.
 */
package com.solrorix.android.epark.activity;

import android.app.Dialog;

import com.solrorix.android.R;
import com.solrorix.android.fragment.ProgressDialog;
import com.solrorix.android.helper.DialogHelper;

/**
 * OK on "cancel this parking order?" of ParkOrderResultActivity: the order is cancelled.
 */
class CancelErrorCallback implements DialogHelper.ConfirmCallback {

    private final ParkOrderResultActivity activity;

    CancelErrorCallback(ParkOrderResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(Dialog dialog) {
        ProgressDialog progress = new ProgressDialog();
        // Not cancelable, so the user cannot dismiss it while the request runs.
        progress.setCancelable(false);
        progress.setMessage(activity.getString(R.string.cancel_order_progress));
        // The dialog is shown before cancelOrder starts the request.
        progress.show(activity.getFragmentManager(), "");
        activity.cancelOrder(progress);
    }
}
