/*
 * Holds one district entry from the districts reply; Gson fills id from the JSON key ID and
 * districtName from DistrictName.
 */
package com.solrorix.android.business.comm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetDistrictsData {

    @Expose
    @SerializedName("ID")
    public int id;

    @Expose
    @SerializedName("DistrictName")
    public String districtName;
}
