/*
 * One saved order entry returned by SaveOnlineOrder: the ticketing deadline from the ADTK key,
 * plus the flight description, order list and amount, all kept as strings.
 */
package com.solrorix.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SaveOnlineOrderList {
    @Expose
    @SerializedName("ADTK")
    public String timeADTK;
    @Expose
    @SerializedName("FlightDesc")
    public String flightDesc;
    @Expose
    @SerializedName("OrderList")
    public String orderList;
    @Expose
    @SerializedName("Amount")
    public String amount;
}
