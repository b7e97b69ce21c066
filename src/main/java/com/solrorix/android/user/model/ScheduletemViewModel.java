package com.solrorix.android.user.model;

import com.solrorix.android.business.account.ApprovalItemModel;
import com.solrorix.android.business.flight.FlightOrderModel;
import com.solrorix.android.business.hotel.HotelApprovalOnline;
import com.solrorix.android.business.hotel.HotelOrderModel;
import com.solrorix.android.business.taxi.TaxiOrderModel;

import java.io.Serializable;

/**
 * Holds one schedule row that can carry a flight, train, hotel, taxi or approval entry. Which
 * fields are filled is not checked here. Implements Serializable, so every field type must also be
 * serializable.
 */
public class ScheduletemViewModel implements Serializable {
    public FlightOrderModel flightOrderModel;
    public Long fltCountDown;

    public TrainOrderItemViewModel trainOrderItemModel;

    public HotelApprovalOnline approvalHotelItemModel;
    public HotelOrderModel hotelOrderModel;

    public TaxiOrderModel taxiOrderModel;
    public Long countDown;
    public String takeOffTime;

    /**
     * Starts false for every new row.
     */
    public boolean isDelete = false;
    public int modelType;

    public ApprovalItemModel approvalItemModel;
    public HotelOrderModel hotelItemModel;
}
