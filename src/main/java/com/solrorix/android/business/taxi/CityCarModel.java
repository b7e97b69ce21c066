/*
 * Holds one city's taxi setup: area code, name, district and the car levels it offers.
 */
package com.solrorix.android.business.taxi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;

public class CityCarModel implements Serializable {

    @Expose
    @SerializedName(value = "area")
    public int area;

    @Expose
    @SerializedName(value = "name")
    public String name;

    /**
     * Gson builds this map from the nested require_level object, one CityCarLevel per member name.
     */
    @Expose
    @SerializedName(value = "require_level")
    public HashMap<String, CityCarLevel> requireLevel;

    @Expose
    @SerializedName(value = "district")
    public String district;
}
