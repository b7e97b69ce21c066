/*
 * Confirm callback of a DialogHelper dialog. It builds a tel: URI from the service phone stored in
 * preferences and starts ACTION_DIAL, which opens the dialer with the number filled in but does
 * not place the call.
 */
package com.solrorix.android.epark.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import com.solrorix.android.helper.DialogHelper;
import com.solrorix.android.storage.PreferencesKeeper;

/**
 * OK on "call customer service?" of ParkOrderResultActivity: dials the service phone.
 */
class CallPhoneListener implements DialogHelper.ConfirmCallback {

    private final ParkOrderResultActivity activity;

    CallPhoneListener(ParkOrderResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(Dialog dialog) {
        // The number is read when OK is tapped, so the current preference value is used.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + PreferencesKeeper.getServicePhone(activity.getApplicationContext())));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
