package com.solrorix.android.business.epark;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A city served by valet parking, with its airports. isSucessLocation marks the located current
 * city, which the airport list shows first.
 */
public class CityModel implements Serializable {

    @SerializedName("cityName")
    public String cityName;

    @SerializedName("airports")
    public ArrayList<AirportModel> airports;

    /**
     * A local flag that is not in the JSON. It is set after locating, so this city is listed
     * first.
     */
    public boolean isSucessLocation;
}
