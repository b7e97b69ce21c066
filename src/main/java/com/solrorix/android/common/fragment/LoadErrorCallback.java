/*
 * Rx error handler for ApprovalGroupFragment's cost center load. Only a RequestErrorThrowable
 * arriving while the fragment is attached reaches the loading view; other throwables and a
 * detached fragment change nothing.
 */
package com.solrorix.android.common.fragment;

import com.solrorix.android.fragment.LoadingFragment;
import com.solrorix.android.rx.RequestErrorThrowable;

import rx.functions.Action1;

/**
 * ApprovalGroupFragment's failed cost center request: the loading view shows the error and offers
 * a retry.
 */
class LoadErrorCallback implements Action1<Throwable> {

    private final ApprovalGroupFragment fragment;

    LoadErrorCallback(ApprovalGroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Throwable throwable) {
        if (throwable instanceof RequestErrorThrowable && fragment.getActivity() != null) {
            RequestErrorThrowable error = (RequestErrorThrowable) throwable;
            // Null when the loading fragment has already been removed, for example after a
            // successful load; the error is then dropped.
            LoadingFragment loadingFragment = fragment.findLoadingFragment();
            if (loadingFragment != null) {
                loadingFragment.showErrorView(error.getErrorCode(), error.getMessage(), false);
            }
        }
    }
}
