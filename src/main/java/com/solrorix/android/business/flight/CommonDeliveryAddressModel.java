/*
 * Holds a delivery address read from and written to JSON under the UID, AddID, RecipientName,
 * Address, Mobile, Tel, ZipCode, Province, City, Canton and name keys. Three fields have no
 * @Expose: addressString, nameFirstLetter and isTitle. When Gson is set to honour @Expose, those
 * three are skipped in both directions.
 */
package com.solrorix.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CommonDeliveryAddressModel {

    public String addressString;

    @Expose
    @SerializedName("UID")
    public String UID;

    /**
     * This int ID is mapped from AddID.
     */
    @Expose
    @SerializedName("AddID")
    public int addId;

//    收件人	为空为“。”

    @Expose
    @SerializedName("RecipientName")
    public String  receiver;

//    地址	为空不能提交。没有默认值
    @Expose
    @SerializedName("Address")
    public String address;

//    手机	为空不能提交。
    @Expose
    @SerializedName("Mobile")
    public String mobile;

//    固定电话	为空为“。”
    @Expose
    @SerializedName("Tel")
    public String tel;

//    邮编	为空为“。”
    @Expose
    @SerializedName("ZipCode")
    public String zipCode;

//    省份	默认为。1 省份不让用户选择。
    @Expose
    @SerializedName("Province")
    public int provinceId;

//    省份名称
    @Expose
    @SerializedName("ProvinceName")
    public String provinceName;

//    城市	默认为。1  城市不让用户选择
    @Expose
    @SerializedName("City")
    public int cityId;

//    城市名称。
    @Expose
    @SerializedName("CityName")
    public String cityName;

//    Canton_Name	默认为。1  区不让用户选择
    @Expose
    @SerializedName("Canton")
    public int cantonId;

//    区名称
    @Expose
    @SerializedName("Canton_Name")
    public String cantonName;

    public String nameFirstLetter;
    public boolean isTitle;
}
