/*
 * Holds one flight from an approval record as Gson reads it, with every field a string. It covers
 * the route type, flight and airline, cities and airport short names, date and times, class,
 * discount, amount and fees, and the three policy-breach notes.
 */
package com.solrorix.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 类描述：审批单中的一个航班（ApprovalSearch 的航班信息）；金额和折扣为文本；三项违反差标的说明没有时为 null
 */
public class FlightInfoModel implements Serializable {

    @Expose
    @SerializedName("RouteType")
    public String routeType; // 单程、往返

    @Expose
    @SerializedName("FlightNumber")
    public String flightNumber; // 航班号

    @Expose
    @SerializedName("AirLineName")
    public String airLineName;

    @Expose
    @SerializedName("DepatureCity")
    public String depatureCity;

    @Expose
    @SerializedName("ArriveCity")
    public String arriveCity;

    @Expose
    @SerializedName("DepatureAirportShortName")
    public String depatureAirportShortName;

    @Expose
    @SerializedName("ArriveAirportShortName")
    public String arriveAirportShortName;

    /**
     * The date carries no year, so a full date needs the year from somewhere else.
     */
    @Expose
    @SerializedName("DepatureDate")
    public String depatureDate; // MM-dd

    @Expose
    @SerializedName("DepatureTime")
    public String depatureTime; // HH:mm

    @Expose
    @SerializedName("ArriveTime")
    public String arriveTime; // HH:mm

    @Expose
    @SerializedName("SpaceType")
    public String spaceType; // 舱位

    /**
     * Discount, amount and fee are text, so parse them before any arithmetic and expect parsing to
     * fail on a non-numeric string.
     */
    @Expose
    @SerializedName("Discount")
    public String discount; // 折扣

    @Expose
    @SerializedName("Amount")
    public String amount; // 金额

    @Expose
    @SerializedName("Fee")
    public String fee; // 机建燃油费

    @Expose
    @SerializedName("DiscountPolicy")
    public String discountPolicy; // 违反折扣差标

    @Expose
    @SerializedName("LowestPricePolicy")
    public String lowestPricePolicy; // 违反最低价差标

    @Expose
    @SerializedName("AdvanceReservationPolicy")
    public String advanceReservationPolicy; // 违反提前预订差标
}
