package com.solrorix.android.epark.fragment;

import rx.functions.Action1;

/**
 * The status could not be had: while no valet has the order this shows the failed state (call
 * customer service); once one has it the last shown state stays.
 */
class StatusErrorCallback implements Action1<Throwable> {

    private final ParkingProcessFragment fragment;

    StatusErrorCallback(ParkingProcessFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Throwable throwable) {
        // Once orderModel is set, a failed poll changes nothing and the next tick polls again.
        if (fragment.getActivity() != null && fragment.mTextViewTop != null && fragment.orderModel == null) {
            fragment.showDispatchFailed();
        }
    }
}
