/*
 * Serves as one row of the change-flight search list: a flight row when isTitle is true, otherwise
 * one of that flight's fare classes. Gson fills the exposed fields and reads the airline and both
 * airports as nested objects, while isTitle has no annotation.
 */
package com.solrorix.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 类描述：改签航班查询结果中的航班（isTitle）或它的一个舱位
 */
public class FlightMModel implements Serializable {

    @Expose
    @SerializedName("Flight")
    public String Flight; // 航班号
    /**
     * Airline, DAirport and AAirport are nested objects that stay null when the reply lacks them,
     * so check them before reading their fields.
     */
    @Expose
    @SerializedName("Airline")
    public AirlineInfo Airline; // 航司
    @Expose
    @SerializedName("DAirport")
    public AirportInfo DAirport; // 出发机场
    @Expose
    @SerializedName("AAirport")
    public AirportInfo AAirport; // 到达机场
    @Expose
    @SerializedName("DPortCode")
    public String DPortCode;
    @Expose
    @SerializedName("APortCode")
    public String APortCode;
    @Expose
    @SerializedName("DPortBuilding")
    public String DPortBuilding;
    @Expose
    @SerializedName("APortBuilding")
    public String APortBuilding;
    @Expose
    @SerializedName("TakeOffDate")
    public String TakeOffDate; // yyyy-MM-dd
    @Expose
    @SerializedName("TakeOffTime")
    public String TakeOffTime; // HH:mm
    @Expose
    @SerializedName("ArriveTime")
    public String ArriveTime;
    @Expose
    @SerializedName("Class")
    public String Class; // 舱位等级
    @Expose
    @SerializedName("SubClass")
    public String SubClass; // 舱位代码
    /**
     * OTAType is a primitive int and reads as 0 when the key is absent.
     */
    @Expose
    @SerializedName("OTAType")
    public int OTAType;
    @Expose
    @SerializedName("Guid")
    public String Guid;

    public boolean isTitle; // 航班行（true）或舱位行（false）

    /**
     * 航司
     */
    public static class AirlineInfo implements Serializable {
        @Expose
        @SerializedName("AirLine")
        public String AirLine; // 航司代码
        @Expose
        @SerializedName("ShortName")
        public String ShortName;
    }

    /**
     * 机场
     */
    public static class AirportInfo implements Serializable {
        /**
         * The two names describe the same airport, so pick whichever one the screen needs.
         */
        @Expose
        @SerializedName("AirPortNewName")
        public String AirPortNewName;
        @Expose
        @SerializedName("AirportShortName")
        public String AirportShortName;
    }
}
