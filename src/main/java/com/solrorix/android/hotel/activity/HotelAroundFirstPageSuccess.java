package com.solrorix.android.hotel.activity;

import com.solrorix.android.business.hotel.GetHotelPeripheralResponse;

import rx.functions.Action1;

/**
 * The first page (or a refresh) of hotels around replaces the list.
 */
public class HotelAroundFirstPageSuccess implements Action1<GetHotelPeripheralResponse> {

    private HotelAroundActivity activity;

    public HotelAroundFirstPageSuccess(HotelAroundActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(GetHotelPeripheralResponse response) {
        // true marks a first page, so handleResponse replaces the list instead of appending.
        activity.handleResponse(response, true);
    }
}
