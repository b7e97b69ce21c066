/*
 * Turns a failed first-page request into the error message that HotelAroundActivity shows in its
 * loading fragment.
 */
package com.solrorix.android.hotel.activity;

import com.solrorix.android.R;
import com.solrorix.android.rx.RequestErrorThrowable;
import com.solrorix.android.utils.StringUtils;

import rx.functions.Action1;

/**
 * A failed first page shows the server's message (or the default one) in the loading fragment.
 */
public class HotelAroundFirstPageError implements Action1<Throwable> {

    private HotelAroundActivity activity;

    public HotelAroundFirstPageError(HotelAroundActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Throwable throwable) {
        String message = null;
        // Only the message of a request error is used; any other throwable falls through to the
        // default text.
        if (throwable instanceof RequestErrorThrowable) {
            message = throwable.getMessage();
        }
        if (StringUtils.isEmpty(message)) {
            message = activity.getString(R.string.defalut_error_msg);
        }
        activity.showLoadingError(message);
    }
}
