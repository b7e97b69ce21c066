/*
 * Holds a corporate address read from PascalCase keys: ID, corp ID, recipient, address, phones,
 * zip code, province, city and district IDs and names, a default flag and a creator. It implements
 * Serializable, so Java serialization can write it, addressString included.
 */
package com.solrorix.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CorpAddressModel implements Serializable {
    /**
     * The field names copy the JSON keys letter for letter.
     */
    @Expose
    @SerializedName("ID")
    public int ID;

    @Expose
    @SerializedName("CorpId")
    public int CorpId;

    @Expose
    @SerializedName("RecipientName")
    public String RecipientName;

    @Expose
    @SerializedName("Address")
    public String Address;

    @Expose
    @SerializedName("Mobile")
    public String Mobile;

    @Expose
    @SerializedName("Tel")
    public String Tel;

    @Expose
    @SerializedName("ZipCode")
    public String ZipCode;

    @Expose
    @SerializedName("ProvinceId")
    public int ProvinceId;

    @Expose
    @SerializedName("ProvinceName")
    public String ProvinceName;

    @Expose
    @SerializedName("CityId")
    public int CityId;

    @Expose
    @SerializedName("CityName")
    public String CityName;

    @Expose
    @SerializedName("CantonId")
    public int CantonId;

    @Expose
    @SerializedName("CantonName")
    public String CantonName;

    /**
     * This is a primitive boolean, so a missing IsDefault reads as false.
     */
    @Expose
    @SerializedName("IsDefault")
    public boolean IsDefault;

    @Expose
    @SerializedName("CreateUser")
    public String CreateUser;

    public String addressString;
}
