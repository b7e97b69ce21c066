/*
 * Receives the recommended hotels, with Gson mapping the JSON "hotels" array to a list of
 * RecommendHotelModel. clearData is an empty override that leaves the list in place.
 */
package com.solrorix.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.http.ResponseData;

import java.util.ArrayList;

public class RecommendHotelResponse extends ResponseData {

    @Expose
    @SerializedName("hotels")
    public ArrayList<RecommendHotelModel> hotelList;

    @Override
    public void clearData() {

    }
}
