/*
 * Links the confirm button of the cancel dialog to ParkingProcessFragment.cancelOrder; the dialog
 * passed in is left untouched.
 */
package com.solrorix.android.epark.fragment;

import android.app.Dialog;

import com.solrorix.android.helper.DialogHelper;

/**
 * OK on "cancel the order?": cancels it.
 */
class CancelConfirmCallback implements DialogHelper.ConfirmCallback {

    private final ParkingProcessFragment fragment;

    CancelConfirmCallback(ParkingProcessFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm(Dialog dialog) {
        fragment.cancelOrder();
    }
}
