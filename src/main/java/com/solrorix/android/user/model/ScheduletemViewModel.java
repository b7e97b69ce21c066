package com.solrorix.android.user.model;

import com.solrorix.android.business.account.ApprovalDTO;
import com.solrorix.android.business.account.ApprovalItemModel;
import com.solrorix.android.business.epark.ResultModel;
import com.solrorix.android.business.flight.FlightOrderModel;
import com.solrorix.android.business.hotel.HotelApprovalOnline;
import com.solrorix.android.business.hotel.HotelOrderModel;
import com.solrorix.android.business.hotel.TravelHotelItemModel;
import com.solrorix.android.business.taxi.TaxiOrderModel;
import com.solrorix.android.fragment.TravelTrainItemViewModel;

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

    /**
     * What the home alerts hold this row for: 0 flight approval, 1 hotel approval, 2 taxi on its
     * way, 3 taxi to pay, 4 flight, 5 hotel and 6 train orders to pay.
     */
    public int orderType;

    public ApprovalItemModel approvalItemModel;
    public HotelOrderModel hotelItemModel;

    /**
     * An approval's detail (GetApprovalInfo) shown by the flight, hotel or train approval screen.
     */
    public ApprovalDTO flightApprovalItem;
    public ApprovalDTO hotelApprovalItem;

    public TravelTrainItemViewModel travelTrainOrderItemModel;
    public TravelHotelItemModel travelHotelItemModel;
    public TaxiOrderModel taxiOrderNewModel;
    public ResultModel resultModel;
}
