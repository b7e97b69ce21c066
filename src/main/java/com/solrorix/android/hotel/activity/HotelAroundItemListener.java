package com.solrorix.android.hotel.activity;

import com.solrorix.android.business.hotel.HotelPeripheralModel;
import com.solrorix.android.hotel.adapter.HotelAroundListAdapter;

/**
 * Opens the detail of the hotel tapped in the list of hotels around.
 */
public class HotelAroundItemListener implements HotelAroundListAdapter.OnEditFinishedListener {

    private HotelAroundActivity activity;

    public HotelAroundItemListener(HotelAroundActivity activity) {
        this.activity = activity;
    }

    @Override
    public void setOnEditFinished(HotelPeripheralModel model) {
        // setOnEditFinished is called with the tapped hotel, and that hotel is opened in detail.
        activity.openHotelDetail(model);
    }
}
