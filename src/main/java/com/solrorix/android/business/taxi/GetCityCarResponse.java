/*
 * Reads the city car data as a map from each member name of the data object to its CityCarModel;
 * clearData does nothing.
 */
package com.solrorix.android.business.taxi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.http.ResponseData;

import java.util.HashMap;

public class GetCityCarResponse extends ResponseData {
    @Expose
    @SerializedName(value = "data")
    public HashMap<String, CityCarModel> data;


    @Override
    public void clearData() {

    }
}
