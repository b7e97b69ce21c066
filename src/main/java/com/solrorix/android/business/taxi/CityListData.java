/*
 * Wraps the citys array of TaxiCityModel. The list starts empty, so a reply lacking that key
 * yields an empty list, not null.
 */
package com.solrorix.android.business.taxi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CityListData implements Serializable{

    @Expose
    @SerializedName(value = "citys")
    public ArrayList<TaxiCityModel> citys = new ArrayList<TaxiCityModel>();
}
