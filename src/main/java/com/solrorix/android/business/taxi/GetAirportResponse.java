/*
 * Reads an airport list: ret is parsed into RetCode, and data into AirportListData, whose
 * airportList holds the entries.
 */
package com.solrorix.android.business.taxi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.http.ResponseData;

public class GetAirportResponse extends ResponseData {
    @Expose
    @SerializedName(value = "ret")
    public RetCode retCode;

    @Expose
    @SerializedName(value = "data")
    public AirportListData data;

    @Override
    public void clearData() {

    }
}
