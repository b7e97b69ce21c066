/*
 * Describes one leg of a new ticket order as Gson writes it: the flight and airline, cities,
 * airports and terminals, times, and the chosen fare class with its adult and child fares. It also
 * holds the travel-policy checks. For each of three policies (days booked ahead, lowest price and
 * discount) it keeps the standard as an int, the code of the reason for breaking it, and a
 * free-text remark.
 */
package com.solrorix.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 类描述：创建机票订单的航段（FirstRoute 去程 / SecRoute 返程）
 */
public class FlightFirstRoute {

    @Expose
    @SerializedName("Flight")
    public String Flight; // 航班号

    @Expose
    @SerializedName("OTAType")
    public int OTAType;

    @Expose
    @SerializedName("AirlineCode")
    public String AirlineCode;

    @Expose
    @SerializedName("DepartCityCode")
    public String DepartCityCode;

    @Expose
    @SerializedName("ArriveCityCode")
    public String ArriveCityCode;

    @Expose
    @SerializedName("DPortCode")
    public String DPortCode;

    @Expose
    @SerializedName("DPortBuilding")
    public String DPortBuilding;

    @Expose
    @SerializedName("APortCode")
    public String APortCode;

    @Expose
    @SerializedName("APortBuilding")
    public String APortBuilding;

    /**
     * Date and time travel as separate strings, TakeOffDate with TakeOffTime and ArriveDate with
     * ArriveTime, so keep both halves consistent when changing one.
     */
    @Expose
    @SerializedName("TakeOffDate")
    public String TakeOffDate;

    @Expose
    @SerializedName("TakeOffTime")
    public String TakeOffTime;

    @Expose
    @SerializedName("ArriveDate")
    public String ArriveDate;

    @Expose
    @SerializedName("ArriveTime")
    public String ArriveTime;

    @Expose
    @SerializedName("FlyTime")
    public String FlyTime;

    @Expose
    @SerializedName("CraftType")
    public String CraftType;

    @Expose
    @SerializedName("StopTimes")
    public int StopTimes;

    @Expose
    @SerializedName("Class")
    public String Class; // 舱位等级

    @Expose
    @SerializedName("SubClass")
    public String SubClass; // 舱位代码

    /**
     * Rate and the fares are float, while LowestPrice and LargestPrice are int, so convert to one
     * type before comparing them.
     */
    @Expose
    @SerializedName("Rate")
    public float Rate; // 折扣

    @Expose
    @SerializedName("Quantity")
    public int Quantity; // 剩余座位

    @Expose
    @SerializedName("AdultPrice")
    public float AdultPrice;

    @Expose
    @SerializedName("AdultStandardPrice")
    public float AdultStandardPrice;

    @Expose
    @SerializedName("AdultTax")
    public float AdultTax;

    @Expose
    @SerializedName("AdultOilFee")
    public float AdultOilFee;

    @Expose
    @SerializedName("ChildPrice")
    public float ChildPrice;

    @Expose
    @SerializedName("ChildStandardPrice")
    public float ChildStandardPrice;

    @Expose
    @SerializedName("ChildTax")
    public float ChildTax;

    @Expose
    @SerializedName("ChildOilFee")
    public float ChildOilFee;

    /**
     * IsLowestPrice is a primitive boolean, so when left unset it is sent as false.
     */
    @Expose
    @SerializedName("IsLowestPrice")
    public boolean IsLowestPrice;

    @Expose
    @SerializedName("LowestPrice")
    public int LowestPrice; // 差标内最低价

    @Expose
    @SerializedName("LargestPrice")
    public int LargestPrice;

    @Expose
    @SerializedName("Remarks")
    public String Remarks;

    @Expose
    @SerializedName("Guid")
    public String Guid;

    @Expose
    @SerializedName("SolberioGuid")
    public String SolberioGuid;

    /**
     * The RC standards are primitive ints, so a standard of 0 and an unset one are sent the same
     * way.
     */
    @Expose
    @SerializedName("RCofDays")
    public int RCofDays; // 提前预订天数标准

    @Expose
    @SerializedName("RCofDaysCode")
    public String RCofDaysCode; // 违反提前预订天数原因

    /**
     * Each remark is free text that sits next to its reason code.
     */
    @Expose
    @SerializedName("RCofDaysRemark")
    public String RCofDaysRemark;

    @Expose
    @SerializedName("RCofPrice")
    public int RCofPrice; // 最低价标准

    @Expose
    @SerializedName("RCofPriceCode")
    public String RCofPriceCode; // 违反最低价原因

    @Expose
    @SerializedName("RCofPriceRemark")
    public String RCofPriceRemark;

    @Expose
    @SerializedName("RCofRate")
    public int RCofRate; // 折扣标准

    @Expose
    @SerializedName("RCofRateCode")
    public String RCofRateCode; // 违反折扣原因

    @Expose
    @SerializedName("RCofRateRemark")
    public String RCofRateRemark;
}
