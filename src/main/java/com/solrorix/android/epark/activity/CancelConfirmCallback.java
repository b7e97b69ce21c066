package com.solrorix.android.epark.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import com.solrorix.android.R;
import com.solrorix.android.fragment.ProgressDialog;
import com.solrorix.android.helper.DialogHelper;

/**
 * OK on a confirm dialog of two screens: "pick the car up now?" of ParkOrderResultActivity (the
 * order is checked, then the immediate pickup is sent), and "call the valet?" of
 * ParkRouteActivity (dials the valet).
 */
class CancelConfirmCallback implements DialogHelper.ConfirmCallback {

    /**
     * Exactly one of these is set, depending on the constructor used. onConfirm picks its branch
     * by it.
     */
    private ParkOrderResultActivity resultActivity;
    private ParkRouteActivity routeActivity;

    CancelConfirmCallback(ParkOrderResultActivity activity) {
        this.resultActivity = activity;
    }

    CancelConfirmCallback(ParkRouteActivity activity) {
        this.routeActivity = activity;
    }

    @Override
    public void onConfirm(Dialog dialog) {
        if (resultActivity != null) {
            // If the check fails, nothing is sent and no progress dialog appears.
            if (resultActivity.checkOrderInfo()) {
                ProgressDialog progress = new ProgressDialog();
                // Not cancellable. The dialog stays until the pickup answer calls loadSuccess or
                // loadFailed on it.
                progress.setCancelable(false);
                progress.setMessage(resultActivity.getString(R.string.submit));
                progress.show(resultActivity.getFragmentManager(), "");
                resultActivity.takeCarNow(progress);
            }
        } else {
            // ACTION_DIAL fills in the valet's number. The user still presses call.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + routeActivity.driverMobile));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            routeActivity.startActivity(intent);
        }
    }
}
