/*
 * Gson model of the rebooking flight search reply: "Flights" maps to a list of ChangeFlight, and
 * each ChangeFlight pairs one "Flight" object with its "Classes" array, both read as FlightMModel.
 */
package com.solrorix.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.http.ResponseData;

import java.util.ArrayList;

/**
 * 类描述：可改签航班查询响应；每一项是一个航班和它的舱位
 */
public class SearchChangeFlightResponse extends ResponseData {

    /**
     * Starts as an empty list, so a reply without the "Flights" key leaves it empty rather than
     * null.
     */
    @Expose
    @SerializedName("Flights")
    public ArrayList<ChangeFlight> flights = new ArrayList<>();

    /**
     * 一个航班（flightMModel）和它的舱位（flightMModelArrayList）
     */
    public static class ChangeFlight {
        @Expose
        @SerializedName("Flight")
        public FlightMModel flightMModel;
        @Expose
        @SerializedName("Classes")
        public ArrayList<FlightMModel> flightMModelArrayList = new ArrayList<>();
    }

    @Override
    public void clearData() {

    }
}
