/*
 * Receives stopover details as StopFlightInfo entries from "FlightStops", the same shape the
 * request sends; null until parsed, and clearData does nothing.
 */
package com.solrorix.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.http.ResponseData;

import java.util.ArrayList;

/**
 * @ClassName GetStopInfoResponse
 */

public class GetStopInfoResponse extends ResponseData {

    /**
     * 经停航班信息列表
     */
    @Expose
    @SerializedName("FlightStops")
    public ArrayList<StopFlightInfo> flightStops;

    @Override
    public void clearData() {

    }
}
