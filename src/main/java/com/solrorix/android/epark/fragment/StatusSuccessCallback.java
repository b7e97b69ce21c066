/*
 * Handles each status poll of ParkingProcessFragment and fetches the full order detail only when
 * the polled code differs from the shown one.
 */
package com.solrorix.android.epark.fragment;

import com.solrorix.android.business.epark.ParkStatusResultRespone;

import rx.functions.Action1;

/**
 * A polled status: when it differs from the order shown, the order's detail is fetched again.
 */
class StatusSuccessCallback implements Action1<ParkStatusResultRespone> {

    private final ParkingProcessFragment fragment;

    StatusSuccessCallback(ParkingProcessFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(ParkStatusResultRespone response) {
        // Responses that arrive after the fragment is detached are dropped.
        if (fragment.getActivity() == null) {
            return;
        }
        // The server's wait time is adopted only while no order model is shown, so the on-screen
        // timer follows the server during dispatch.
        if (response.waitSeconds != null && fragment.orderModel == null) {
            fragment.setWaitSeconds(response.waitSeconds);
        }
        // -1 stands for nothing shown. For example, with 12 shown, a polled 13 fetches the detail
        // again and a polled 12 does nothing.
        int shownStatus = fragment.orderModel == null ? -1 : fragment.orderModel.orderDetail.statusCode;
        if (response.statusCode != shownStatus) {
            fragment.fetchOrderDetail();
        }
    }
}
