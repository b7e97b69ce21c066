/*
 * Reads the city list reply: ret into RetCode, and data into CityListData, whose citys list stays
 * empty when that key is missing.
 */
package com.solrorix.android.business.taxi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.http.ResponseData;

public class GetCityListResponse extends ResponseData {
    @Expose
    @SerializedName(value = "ret")
    public RetCode retCode;

    @Expose
    @SerializedName(value = "data")
    public CityListData data;

    @Override
    public void clearData() {

    }
}
