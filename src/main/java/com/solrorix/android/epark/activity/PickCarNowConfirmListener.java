package com.solrorix.android.epark.activity;

import android.app.Dialog;

import com.solrorix.android.R;
import com.solrorix.android.fragment.ProgressDialog;
import com.solrorix.android.helper.DialogHelper;

/**
 * OK on "pick the car up now?" of PickCarActivity: with an order and a terminal, the immediate
 * pickup is sent (no time needed).
 */
class PickCarNowConfirmListener implements DialogHelper.ConfirmCallback {

    private final PickCarActivity activity;

    PickCarNowConfirmListener(PickCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(Dialog dialog) {
        // When validation fails, nothing is shown and nothing is sent.
        if (activity.validateOrder(true)) {
            ProgressDialog progress = new ProgressDialog();
            // The dialog cannot be dismissed by hand; the success or error action closes it.
            progress.setCancelable(false);
            progress.setMessage(activity.getString(R.string.submit));
            progress.show(activity.getFragmentManager(), "");
            activity.submitImmediateRequest(progress);
        }
    }
}
