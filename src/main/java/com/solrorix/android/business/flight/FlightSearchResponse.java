/*
 * Holds the flights array of a search response as FlightListModel items. clearData is empty, so
 * calling it leaves the list in place.
 */
package com.solrorix.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.http.ResponseData;

import java.util.ArrayList;

/**
 * 类描述：机票查询响应对象
 */
public class FlightSearchResponse extends ResponseData{

    @SerializedName("flights")
    @Expose
    public ArrayList<FlightListModel> flights;

    @Override
    public void clearData() {

    }
}
