/*
 * Receives the flights list parsed from "flights" as FlightClassModel entries; it has no
 * initializer and stays null until set, so check it before iterating. clearData does nothing.
 */
package com.solrorix.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.http.ResponseData;

import java.util.ArrayList;

/**
 * @ClassName GetMoreFlightListResponse
 */


public class GetMoreFlightListResponse extends ResponseData {

    /**
     * 机票航班列表
     */
    @Expose
    @SerializedName("flights")
    public ArrayList<FlightClassModel> flights;

    @Override
    public void clearData() {

    }
}
