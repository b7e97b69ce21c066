/*
 * Holds the business summary counts that Gson maps from the server. These are pending and total
 * counts for flight and hotel orders, and detailed and total counts of common names.
 */
package com.solrorix.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.http.ResponseData;

public class GetBizSummaryResponse extends ResponseData {

    @Expose
    @SerializedName("FlightOrdersPending")
    public int flightOrdersPending;

    @Expose
    @SerializedName("FlightOrdersTotal")
    public int flightOrdersTotal;

    @Expose
    @SerializedName("HotelOrdersPending")
    public int hotelOrdersPending;

    @Expose
    @SerializedName("HotelOrdersTotal")
    public int hotelOrdersTotal;

    @Expose
    @SerializedName("CommonNamesDetailed")
    public int commonNamesDetailed;

    @Expose
    @SerializedName("CommonNamesTotal")
    public int commonNamesTotal;

    /**
     * Empty, so the counts survive a call to clearData.
     */
    @Override
    public void clearData() {

    }
}
