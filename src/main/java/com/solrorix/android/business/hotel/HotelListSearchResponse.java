/*
 * Wraps the hotel search reply; Gson puts the JSON "Data" object into data. clearData is an empty
 * override and leaves data as it is.
 */
package com.solrorix.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.http.ResponseData;

public class HotelListSearchResponse extends ResponseData {

    @Expose
    @SerializedName("Data")
    public HotelListDataModel data;

    @Override
    public void clearData() {

    }

}
