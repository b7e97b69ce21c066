/*
 * Gson model of one train passenger, holding the name, seat number and seat type read from
 * PascalCase JSON keys.
 */
package com.solrorix.android.fragment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TravelItemPassengerModel {

    @SerializedName("PassengerName")
    @Expose
    public String passengerName;
    @SerializedName("SeatNo")
    @Expose
    public String seatNo;
    @SerializedName("SeatType")
    @Expose
    public String seatType;

}
