/*
 * Stopover details for one flight: the flight number and takeoff date, with the stop read from the
 * Stop key into a StopItem.
 */
package com.solrorix.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StopFlightInfo {

    @Expose
    @SerializedName("FlightNo")
    public String flightNo; // 航班号
    @Expose
    @SerializedName("TakeOffDate")
    public String takeOffDate; // 起飞日期
    @Expose
    @SerializedName("Stop")
    public StopItem stopItem;
}
