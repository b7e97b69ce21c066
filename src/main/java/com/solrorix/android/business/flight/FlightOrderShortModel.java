/*
 * Holds one ticket-order summary in the recent-orders list as Gson reads it: id, status code and
 * text, creation time, flight, airline, class, times, airports with terminals, and the face price.
 */
package com.solrorix.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 类描述：最近订单列表中的一条机票订单摘要；时间为 yyyy-MM-dd HH:mm，creatTime 为 /Date(毫秒)/
 */
public class FlightOrderShortModel {

    @Expose
    @SerializedName("OrderID")
    public String orderId; // 订单ID

    /**
     * status is an int code, and statusStr is its text.
     */
    @Expose
    @SerializedName("Status")
    public int status; // 订单状态

    @Expose
    @SerializedName("StatusStr")
    public String statusStr;

    /**
     * creatTime keeps the /Date(ms)/ wrapper, so strip the wrapper and parse the number to get
     * epoch milliseconds; for example, /Date(1000)/ gives 1000.
     */
    @Expose
    @SerializedName("CreateTime")
    public String creatTime;

    @Expose
    @SerializedName("FlightNum")
    public String FlightNum; // 航班号

    @Expose
    @SerializedName("AirLineName")
    public String airLineName;

    @Expose
    @SerializedName("ClassName")
    public String className; // 舱位名称

    @Expose
    @SerializedName("TakeOffTimeStr")
    public String takeOffTimeStr;

    @Expose
    @SerializedName("ArrivalTimeStr")
    public String arrivalTimeStr;

    @Expose
    @SerializedName("DPortName")
    public String dPortName; // 起飞机场

    @Expose
    @SerializedName("DepartAirportBuilding")
    public String DepartAirportBuilding;

    @Expose
    @SerializedName("APortName")
    public String aPortName; // 到达机场

    @Expose
    @SerializedName("ArriveAirportBuilding")
    public String ArriveAirportBuilding;

    @Expose
    @SerializedName("ParPrice")
    public float parPrice; // 票面价

    public boolean isExistPending; // 是否有待确认的支付宝支付
}
