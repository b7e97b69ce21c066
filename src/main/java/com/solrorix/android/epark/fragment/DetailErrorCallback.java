package com.solrorix.android.epark.fragment;

import com.solrorix.android.helper.DialogHelper;

import rx.functions.Action1;

/**
 * The order's detail could not be had: its message is shown; the next poll tries again.
 */
class DetailErrorCallback implements Action1<Throwable> {

    private final ParkingProcessFragment fragment;

    DetailErrorCallback(ParkingProcessFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Throwable throwable) {
        // The fragment may already be detached when the request fails, and then nothing is shown.
        if (fragment.getActivity() != null) {
            DialogHelper.showMessage(fragment.getActivity(), throwable.getMessage());
        }
    }
}
