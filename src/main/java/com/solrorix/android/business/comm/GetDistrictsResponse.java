/*
 * Reply to the districts lookup: Gson reads the Data array into a list of GetDistrictsData
 * entries.
 */
package com.solrorix.android.business.comm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.http.ResponseData;

import java.util.ArrayList;

public class GetDistrictsResponse extends ResponseData {

    @Expose
    @SerializedName("Data")
    public ArrayList<GetDistrictsData> data;

    /**
     * The body is empty, so calling it leaves the parsed data list as it is.
     */
    @Override
    public void clearData() {
    }
}
