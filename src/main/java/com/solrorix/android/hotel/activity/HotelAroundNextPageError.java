package com.solrorix.android.hotel.activity;

import rx.functions.Action1;

/**
 * A failed later page steps the page index back, so the page that failed is the one asked for next.
 */
public class HotelAroundNextPageError implements Action1<Throwable> {

    private HotelAroundActivity activity;

    public HotelAroundNextPageError(HotelAroundActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Throwable throwable) {
        // Nothing is shown to the user; only the page index is restored for the next request.
        activity.peripheralRequest.pageIndex--;
    }
}
