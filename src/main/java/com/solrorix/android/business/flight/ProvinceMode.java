/*
 * Describes one province for Gson: its numeric ID, Chinese and English names, and the cities
 * nested under it.
 */
package com.solrorix.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProvinceMode {

    @Expose
    @SerializedName("ProvinceID")
    public int ProvinceID;
    /**
     * This is null, not empty, when the JSON has no Citys key.
     */
    @Expose
    @SerializedName("Citys")
    public List<CityMode> Citys;
    @Expose
    @SerializedName("ProvinceNameEn")
    public String ProvinceNameEn;
    @Expose
    @SerializedName("ProvinceName")
    public String ProvinceName;

}
