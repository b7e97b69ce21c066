/*
 * Groups the outbound flight with the return flight that is used when isbackTrip is set.
 */
package com.solrorix.android.flight.model;

import com.solrorix.android.business.flight.FlightListModel;

/**
 * 航班model
 *
 */
public class FlightModel {

    public boolean isbackTrip;  //是否往返程
    public FlightListModel departModel; //去程或者单程
    public FlightListModel backModel;   //往返程
}
