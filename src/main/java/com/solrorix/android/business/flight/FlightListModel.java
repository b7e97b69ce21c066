/*
 * Holds one flight from a ticket search, as Gson reads it, together with its own fare class and
 * its list of other classes. The fields after subClasses carry no @Expose. They hold display data
 * and filter state: airline names and logo, take-off time in minutes, short airport names, stop
 * details, and the class lists before and after filtering.
 */
package com.solrorix.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 类描述：机票查询结果中的一个航班；它自己的舱位也是 subClasses 的第一项（见 FlightListViewModel.processFlightData）
 */
public class FlightListModel implements Serializable {

    @Expose
    @SerializedName("Flight")
    public String flight; // 航班号

    @Expose
    @SerializedName("AirlineCode")
    public String airlineCode; // 航司代码

    @Expose
    @SerializedName("CraftType")
    public String craftType; // 机型

    @Expose
    @SerializedName("OTAType")
    public int OTAType;

    @Expose
    @SerializedName("TakeOffDate")
    public String takeOffDate; // yyyy-MM-dd

    /**
     * takeOffTimeMinute below is the minutes-of-day form of this value; for example, 08:30 gives
     * 8*60+30 = 510.
     */
    @Expose
    @SerializedName("TakeOffTime")
    public String takeOffTime; // HH:mm

    @Expose
    @SerializedName("ArriveDate")
    public String arriveDate;

    @Expose
    @SerializedName("ArriveTime")
    public String arriveTime;

    @Expose
    @SerializedName("FlyTime")
    public String flyTime; // 飞行时长 HH:mm

    @Expose
    @SerializedName("StopTimes")
    public int stopTimes; // 经停次数

    @Expose
    @SerializedName("DPortCode")
    public String dPortCode;

    @Expose
    @SerializedName("DAirport")
    public String dAirport; // 出发机场名称

    @Expose
    @SerializedName("DPortBuilding")
    public String dPortBuilding; // 出发航站楼

    @Expose
    @SerializedName("APortCode")
    public String aPortCode;

    @Expose
    @SerializedName("AAirport")
    public String aAirport; // 到达机场名称

    @Expose
    @SerializedName("APortBuilding")
    public String aPortBuilding; // 到达航站楼

    @Expose
    @SerializedName("Class")
    public String flightClass; // 舱位等级

    @Expose
    @SerializedName("SubClass")
    public String subClass; // 舱位代码

    /**
     * Field discount is read from the JSON key Rate.
     */
    @Expose
    @SerializedName("Rate")
    public float discount; // 折扣

    @Expose
    @SerializedName("Quantity")
    public int quantity; // 剩余座位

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
     * Field miutripguid is read from the JSON key SolberioGuid.
     */
    @Expose
    @SerializedName("SolberioGuid")
    public String miutripguid;

    /**
     * Gson leaves this null when the reply has no SubClasses key, so check it before iterating.
     */
    @Expose
    @SerializedName("SubClasses")
    public ArrayList<FlightClassModel> subClasses; // 其它舱位

    public String airlineName; // 航司名称

    public String airlineShortName; // 航司简称

    public String airShortName; // 航司名称（填单页显示）

    /**
     * airLineLogo is an int, not a name or a URL.
     */
    public int airLineLogo; // 航司图标

    public int takeOffTimeMinute; // 起飞时间（当天的分钟数）

    public String dAirportShortName;

    public String aAirportShortName;

    public String airCraftTypeString;

    public String airTypeNameString;

    public StopFlightInfo stopFlightInfo; // 经停信息

    /**
     * subClassesTemp is the unfiltered source list, and filterClasses holds the filtered result.
     */
    public ArrayList<FlightClassModel> subClassesTemp; // 过滤前的舱位

    public ArrayList<FlightClassModel> filterClasses; // 过滤后的舱位
}
