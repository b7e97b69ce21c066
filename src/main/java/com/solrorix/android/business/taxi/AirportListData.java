/*
 * Wraps the airportList array. The list starts empty, so a reply without that key yields an empty
 * list, not null.
 */
package com.solrorix.android.business.taxi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AirportListData {
    @Expose
    @SerializedName(value = "airportList")
    public ArrayList<AirportListModel> airportList = new ArrayList<AirportListModel>();
}
