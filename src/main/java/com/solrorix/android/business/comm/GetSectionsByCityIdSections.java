/*
 * Holds one section entry: Gson maps Id, Name and CityId onto its fields, so it stays tied to its
 * city by number.
 */
package com.solrorix.android.business.comm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetSectionsByCityIdSections {

    @Expose
    @SerializedName("Id")
    public int id;

    @Expose
    @SerializedName("Name")
    public String name;

    @Expose
    @SerializedName("CityId")
    public int cityId;
}
