package com.solrorix.android.epark.activity;

import com.solrorix.android.rx.RequestErrorThrowable;

import rx.functions.Action1;

/**
 * The cities could not be loaded: the loading overlay of PickCarActivity shows why, with retry.
 */
class PickCarCitiesErrorAction implements Action1<Throwable> {

    private final PickCarActivity activity;

    PickCarCitiesErrorAction(PickCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Throwable throwable) {
        // Only a RequestErrorThrowable carries a server code; any other failure is reported with
        // code 0.
        int code = throwable instanceof RequestErrorThrowable ? ((RequestErrorThrowable) throwable).getErrorCode() : 0;
        activity.updateLoading(code, throwable.getMessage());
    }
}
