/*
 * Ends the cancel flow after a successful response: it closes the request's progress dialog, stops
 * the once-a-second tick and finishes the host activity.
 */
package com.solrorix.android.epark.fragment;

import com.solrorix.android.business.epark.CancelOrderResponse;
import com.solrorix.android.fragment.ProgressDialog;

import rx.functions.Action1;

/**
 * The order is cancelled: the polling stops and the screen closes.
 */
class CancelSuccessCallback implements Action1<CancelOrderResponse> {

    private final ParkingProcessFragment fragment;
    private final ProgressDialog progressDialog;

    CancelSuccessCallback(ParkingProcessFragment fragment, ProgressDialog progressDialog) {
        this.fragment = fragment;
        this.progressDialog = progressDialog;
    }

    @Override
    public void call(CancelOrderResponse response) {
        // State loss is allowed because the response can arrive after the activity has saved its
        // state, and a plain dismiss throws in that case.
        progressDialog.dismissAllowingStateLoss();
        fragment.stopCountdown();
        // The fragment may already be detached by the time the response comes back.
        if (fragment.getActivity() != null) {
            fragment.getActivity().finish();
        }
    }
}
