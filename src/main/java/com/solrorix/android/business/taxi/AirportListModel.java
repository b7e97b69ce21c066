package com.solrorix.android.business.taxi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One airport of the yhzc airport list: its name (with the terminal, e.g. "首都机场T3"), position
 * and the taxi city it belongs to.
 */
public class AirportListModel implements Serializable {

    /**
     * These are primitives, so an absent key leaves lat and lng at 0.0 and cityId at 0.
     */
    @SerializedName("name") @Expose
    public String name;
    @SerializedName("lat") @Expose
    public double lat;
    @SerializedName("lng") @Expose
    public double lng;
    @SerializedName("cityId") @Expose
    public int cityId;
}
