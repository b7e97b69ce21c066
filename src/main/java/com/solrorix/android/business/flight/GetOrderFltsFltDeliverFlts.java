/*
 * Describes one flight segment within a delivery record: flight number, airports, cities and
 * times, airline, cabin and sub-cabin, terminals, price parts, mailing flag, aircraft type, stop
 * flag, passenger age type, refund-change rule fields and a contact list. Every scalar is a
 * String, including prices, fees and flags such as IsNeedMail, so any numeric or boolean use needs
 * a null check and parsing first. The comments mark fields that differ between domestic and
 * international tickets, such as the terminals, airline code and tax.
 */
package com.solrorix.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * @ClassName GetOrderFltsFltDeliverFlts
 */

public class GetOrderFltsFltDeliverFlts {
    /**
     * 政策游标
     */
    @Expose
    @SerializedName("FlightGuid")
    public String flightGuid;
/**
 * Bound from "RelationID" as a string; it stays null when nothing is assigned, like every other
 * field in this class, since none has an initializer.
 */
@Expose
    @SerializedName("RelationID")
    public String relationID;

    /*订单号*/
    @Expose
    @SerializedName("OrderID")
    public String orderID;

    /* 航班号*/
    @Expose
    @SerializedName("Flight")
    public String flight;


    /*到达机场名称*/
    @Expose
    @SerializedName("APortName")
    public String aPortName;

    /*到达机场代码*/
    @Expose
    @SerializedName("APortCode")
    public String aPortCode;

    /**
     * 出发机场代码
     */
    @Expose
    @SerializedName("DPortCode")
    public String dPortCode;

    /*出发时间*/
    @Expose
    @SerializedName("TakeOffTime")
    public String takeOffTime;

    /*到达时间*/
    @Expose
    @SerializedName("ArrivalTime")
    public String arrivalTime;

    /*到达城市名称*/
    @Expose
    @SerializedName("ACityName")
    public String aCityName;

    /*出发城市名称*/
    @Expose
    @SerializedName("DCityName")
    public String dCityName;



    /*航空公司二字码 国内机票用*/
    @Expose
    @SerializedName("AirLineCode")
    public String airLineCode;

    /*航空公司名称*/
    @Expose
    @SerializedName("AirLineName")
    public String airLineName;

/*航班舱位Y*/
    @Expose
    @SerializedName("Class")
    public String Class;

/*子舱位*/
    @Expose
    @SerializedName("SubClass")
    public String subClass;

    /**
     * 起飞机场楼（国际机票返回为空）
     */
    @Expose
    @SerializedName("DepartAirportBuilding")
    public String departAirportBuilding;
    /**
     * 到达机场楼（国际机票返回为空）
     */
    @Expose
    @SerializedName("ArriveAirportBuilding")
    public String arriveAirportBuilding;
    /**
     * 机票价格（国际表示票面价）
     */
    @Expose
    @SerializedName("Price")
    public String price;

    /**
     * 服务费
     */
    @Expose
    @SerializedName("ServerFee")
    public String serverFee;
    /**
     * 燃油费
     */
    @Expose
    @SerializedName("OilFee")
    public String oilFee;
    /**
     * 基建燃油费 【国际】
     */
    @Expose
    @SerializedName("Tax")
    public String tax;
    /**
     * 原价
     */
    @Expose
    @SerializedName("StandardPrice")
    public String standardPrice;
    /**
     * 优惠价
     */
    @Expose
    @SerializedName("LowestPrice")
    public String lowestPrice;
    /**
     * 儿童价格
     */
    @Expose
    @SerializedName("ChildPrice")
    public String childPrice;
    /**
     * 成人单价（国际票面价+机建燃油费）
     */
    @Expose
    @SerializedName("ADUPrice")
    public String aduPrice;
    /**
     * 单张总额（机票+服务费）
     */
    @Expose
    @SerializedName("TotalPrice")
    public String totalPrice;
    /**
     * 是否需要配送（0 不需要  1  需要）
     */
    @Expose
    @SerializedName("IsNeedMail")
    public String isNeedMail;

    /*机型*/
    @Expose
    @SerializedName("CrafType")
    public String crafType;

    /*是否经停*/
    @Expose
    @SerializedName("IsStop")
    public String isStop;

    /*乘机人年龄类型*/
    @Expose
    @SerializedName("AgeType")
    public String ageType;


//    政策点
    @Expose
    @SerializedName("PriceRate")
    public String priceRate;

    /**
     * Description text for the deduction rule that applies within seven days before departure; its
     * code counterpart is rCofDaysCode, so read the two as a pair.
     */
    @Expose
    @SerializedName("RCofDays")
    public String rCofDays;//出发前7日除原价外扣款描述

    /**
     * Description text for the deduction from departure up to takeoff, paired with rCofPriceCode;
     * like the other fields it is a raw string and may be null.
     */
    @Expose
    @SerializedName("RCofPrice")
    public String rCofPrice;//出发前至起飞前扣款描述

    /**
     * Rule code matching rCofDays; code and description arrive under separate keys, so one may be
     * present while the other is null.
     */
    @Expose
    @SerializedName("RCofDaysCode")
    public String rCofDaysCode;//出发前7日除原价外扣款规则代码

    /**
     * Rule code matching rCofPrice for the period up to takeoff; the key "RCofPriceCode" must stay
     * as written for the code to bind.
     */
    @Expose
    @SerializedName("RCofPriceCode")
    public String rCofPriceCode;//出发前至起飞前扣款描述规则代码

//政策点结束


    /**
     * 流水号
     */
    @Expose
    @SerializedName("Sequence")
    public String sequence;
    /**
     * 申请配送人（联系人）
     */
    @Expose
    @SerializedName("Contact")
    public ArrayList<GetOrderFltsFltDeliverFltsContact> contact;
}
