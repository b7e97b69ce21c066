/*
 * Holds one flight's live status as the flight-status lookup returns it. It covers the route,
 * airports and terminals; the planned, expected and actual times; the state; and the check-in
 * counter, gate and baggage belt. Two short airport names with no annotation sit at the end.
 */
package com.solrorix.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 类描述：航班动态（GetVarFlight 的 FltVarFlightResult 中的一项）；时间为 yyyy-MM-dd HH:mm:ss，没有时为空串
 */
public class FlightDynamicModel implements Serializable {

    @Expose
    @SerializedName("FlightNo")
    public String flightNo; // 航班号

    @Expose
    @SerializedName("FlightCompany")
    public String flightCompany; // 航司

    @Expose
    @SerializedName("FlightDep")
    public String flightDep; // 出发城市

    @Expose
    @SerializedName("FlightArr")
    public String flightArr; // 到达城市

    @Expose
    @SerializedName("FlightDepcode")
    public String flightDepcode; // 出发机场三字码

    @Expose
    @SerializedName("FlightArrcode")
    public String flightArrcode; // 到达机场三字码

    @Expose
    @SerializedName("FlightDepAirport")
    public String flightDepAirport; // 出发机场

    @Expose
    @SerializedName("FlightArrAirport")
    public String flightArrAirport; // 到达机场

    @Expose
    @SerializedName("FlightHTerminal")
    public String flightHTerminal; // 出发航站楼

    @Expose
    @SerializedName("FlightTerminal")
    public String flightTerminal; // 到达航站楼

    /**
     * Times are kept as text, and an empty string means the time is not known yet, so check for an
     * empty value before parsing.
     */
    @Expose
    @SerializedName("FlightDeptimePlanDate")
    public String flightDeptimePlanDate; // 计划起飞

    @Expose
    @SerializedName("FlightArrtimePlanDate")
    public String flightArrtimePlanDate; // 计划到达

    @Expose
    @SerializedName("FlightDeptimeReadyDate")
    public String flightDeptimeReadyDate; // 预计起飞

    @Expose
    @SerializedName("FlightArrtimeReadyDate")
    public String flightArrtimeReadyDate; // 预计到达

    @Expose
    @SerializedName("FlightDeptimeDate")
    public String flightDeptimeDate; // 实际起飞

    @Expose
    @SerializedName("FlightArrtimeDate")
    public String flightArrtimeDate; // 实际到达

    /**
     * flightState is free text, not an enum, so compare it against the exact words the service
     * sends.
     */
    @Expose
    @SerializedName("FlightState")
    public String flightState; // 计划、起飞、到达、延误、取消、备降

    @Expose
    @SerializedName("CheckinTable")
    public String checkinTable; // 值机柜台

    @Expose
    @SerializedName("BoardGate")
    public String boardGate; // 登机口

    @Expose
    @SerializedName("BaggageID")
    public String baggageID; // 行李转盘

    @Expose
    @SerializedName("error_code")
    public String error_code; // 查不到时的错误码

    /**
     * Field errorMsg is read from the JSON key error.
     */
    @Expose
    @SerializedName("error")
    public String errorMsg; // 错误说明

    public String dAirportShortName;

    public String aAirportShortName;
}
