/*
 * Describes one fare class of a flight: the class and sub-class codes, the discount, seats left,
 * and adult and child fares with tax and oil fee.
 */
package com.solrorix.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 类描述：航班的一个舱位；flight、takeOffDate、dPortCode、aPortCode 由所属航班填入
 */
public class FlightClassModel implements Serializable {

    @Expose
    @SerializedName("Class")
    public String flightClass; // 舱位等级

    @Expose
    @SerializedName("SubClass")
    public String subClass; // 舱位代码

    @Expose
    @SerializedName("Rate")
    public float discount; // 折扣

    @Expose
    @SerializedName("Quantity")
    public int quantity; // 剩余座位

    /**
     * OTAType is a primitive int and reads as 0 when the key is absent.
     */
    @Expose
    @SerializedName("OTAType")
    public int OTAType;

    /**
     * Prices are float, so a sum of fare, tax and oil fee can carry rounding error; round before
     * showing an amount.
     */
    @Expose
    @SerializedName("AdultPrice")
    public float adultPrice;

    @Expose
    @SerializedName("AdultStandardPrice")
    public float adultStandardPrice;

    @Expose
    @SerializedName("AdultTax")
    public float adultTax;

    @Expose
    @SerializedName("AdultOilFee")
    public float adultOilFee;

    @Expose
    @SerializedName("ChildPrice")
    public float childPrice;

    @Expose
    @SerializedName("ChildStandardPrice")
    public float childStandardPrice;

    @Expose
    @SerializedName("ChildTax")
    public float childTax;

    @Expose
    @SerializedName("ChildOilFee")
    public float childOilFee;

    @Expose
    @SerializedName("ServerFee")
    public float serverFee; // 服务费

    @Expose
    @SerializedName("Guid")
    public String guid;

    /**
     * Field miutripguid is read from the JSON key SolberioGuid, so search by the key, not the
     * field name, when tracing it.
     */
    @Expose
    @SerializedName("SolberioGuid")
    public String miutripguid;

    public String flight; // 航班号

    public String takeOffDate;

    public String dPortCode;

    public String aPortCode;

    public String changeRuleText; // 退改签规则
}
