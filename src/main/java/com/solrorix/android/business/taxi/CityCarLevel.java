/*
 * Describes one car level offered in a city: display name, level code, default flag and pricing.
 * Pricing covers price, start price, per-unit price, and a dynamic surcharge with its check
 * string.
 */
package com.solrorix.android.business.taxi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CityCarLevel implements Serializable {


    @Expose
    @SerializedName(value = "name")
    public String name;

    @Expose
    @SerializedName(value = "car_level")
    public String carLevel;

    @Expose
    @SerializedName(value = "code")
    public int code;

    /**
     * isDefault is kept as the raw is_default string, not converted to a boolean.
     */
    @Expose
    @SerializedName(value = "is_default")
    public String isDefault;

    @Expose
    @SerializedName(value = "price")
    public int price;

    /**
     * startPrice and price are ints, while normalUnitPrice and dynamicPrice are floats.
     */
    @Expose
    @SerializedName(value = "start_price")
    public int startPrice;

    @Expose
    @SerializedName(value = "normal_unit_price")
    public float normalUnitPrice;

    /**
     * 动态调价（溢价）金额
     */
    @Expose
    @SerializedName(value = "dynamic_price")
    public float dynamicPrice;

    /**
     * 动态调价的校验串，下单时回传
     */
    @Expose
    @SerializedName(value = "dynamic_md5")
    public String dynamicMD5;

}
