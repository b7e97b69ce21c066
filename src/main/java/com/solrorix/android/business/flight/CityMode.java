/*
 * Holds one city with its IDs and codes and its list of CantonMode districts, read from PascalCase
 * keys (iCode and BriefCode included). Field names match the keys.
 */
package com.solrorix.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CityMode {

    @Expose
    @SerializedName("CityID")
    public int CityID;

    /**
     * This is a second int code beside CityID, mapped from the lowercase-first key iCode.
     */
    @Expose
    @SerializedName("iCode")
    public int iCode;

    @Expose
    @SerializedName("CityName")
    public String CityName;

    @Expose
    @SerializedName("CityNameEn")
    public String CityNameEn;

    @Expose
    @SerializedName("CityCode")
    public String CityCode;

    @Expose
    @SerializedName("ProvinceID")
    public int ProvinceID;

    @Expose
    @SerializedName("BriefCode")
    public String BriefCode;

    @Expose
    @SerializedName("AirportCode")
    public String AirportCode;

    /**
     * This is a nested JSON array of CantonMode objects, and it stays null if the key is absent.
     */
    @Expose
    @SerializedName("Cantons")
    public List<CantonMode> Cantons;

}
