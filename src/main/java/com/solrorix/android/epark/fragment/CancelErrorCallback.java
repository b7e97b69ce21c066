/*
 * Receives the error from the cancel request and reports it through the progress dialog that was
 * opened for that request.
 */
package com.solrorix.android.epark.fragment;

import com.solrorix.android.fragment.ProgressDialog;

import rx.functions.Action1;

/**
 * The cancel was refused: the progress dialog shows why and closes.
 */
class CancelErrorCallback implements Action1<Throwable> {

    private final ParkingProcessFragment fragment;
    private final ProgressDialog progressDialog;

    CancelErrorCallback(ParkingProcessFragment fragment, ProgressDialog progressDialog) {
        this.fragment = fragment;
        this.progressDialog = progressDialog;
    }

    @Override
    public void call(Throwable throwable) {
        // The dialog is not dismissed here; it shows the throwable's message, and the order and
        // its polling are left as they were.
        progressDialog.loadFailed(throwable.getMessage());
    }
}
