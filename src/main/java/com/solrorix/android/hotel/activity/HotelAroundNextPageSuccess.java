package com.solrorix.android.hotel.activity;

import com.solrorix.android.business.hotel.GetHotelPeripheralResponse;

import rx.functions.Action1;

/**
 * A later page of hotels around is appended to the list.
 */
public class HotelAroundNextPageSuccess implements Action1<GetHotelPeripheralResponse> {

    private HotelAroundActivity activity;

    public HotelAroundNextPageSuccess(HotelAroundActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(GetHotelPeripheralResponse response) {
        // false marks a later page, so handleResponse appends rather than replaces.
        activity.handleResponse(response, false);
    }
}
