/*
 * Holds one place as text fields that Gson reads from lowercase keys of the same names.
 */
package com.solrorix.android.business.taxi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PlaceData implements Serializable {
    @SerializedName("displayname") @Expose
    public String displayname;
    @SerializedName("area") @Expose
    public String area;
    @SerializedName("address") @Expose
    public String address;
    /**
     * Coordinates stay strings here, unlike the doubles in TaxiOrderModel, so parse them before
     * any arithmetic.
     */
    @SerializedName("lng") @Expose
    public String lng;
    @SerializedName("lat") @Expose
    public String lat;
    @SerializedName("city") @Expose
    public String city;
}
