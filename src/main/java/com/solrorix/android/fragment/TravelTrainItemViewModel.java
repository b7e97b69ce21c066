/*
 * Display fields for one train trip row, which processTravelTrainOrders fills from a trip order,
 * including a formatted duration and the passenger list.
 */
package com.solrorix.android.fragment;

import java.util.ArrayList;

public class TravelTrainItemViewModel {

    public String id;
    public String trainType;
    public String trainNumber;
    public String fromStation;
    public String departTime;
    public String duration;
    public String toStation;
    public String arriveTime;
    public String statusStr;

    public String departDate;
    public ArrayList<TravelItemPassengerModel> passengers;

}
