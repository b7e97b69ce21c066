/*
 * Holds one district of a city, read from the CID, CityID, Canton_Name and Canton_EnName keys; it
 * is used as the element type of CityMode's Cantons list.
 */
package com.solrorix.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CantonMode {

    @Expose
    @SerializedName("CID")
    public int CID;

    @Expose
    @SerializedName("CityID")
    public int CityID;

    @Expose
    @SerializedName("Canton_Name")
    public String Canton_Name;

    @Expose
    @SerializedName("Canton_EnName")
    public String Canton_EnName;

}
