package com.solrorix.android.business.epark;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.enumtype.BusinessEnum;
import com.solrorix.android.http.RequestData;

/**
 * 停车服务 创建订单: the airport and terminal, the parking appointment ("yyyy-MM-dd HH:mm"), the car's plate and, when given, the flight.
 */
public class ParkCreateOrderRequest extends RequestData {

    @Expose
    @SerializedName("airportName")
    public String airportName;

    @Expose
    @SerializedName("terminalName")
    public String terminalName;

    /**
     * Minute precision with no seconds, unlike ModifyParkingTimeRequest, which may take seconds.
     */
    @Expose
    @SerializedName("parkingTime")
    public String parkingTime;

    /**
     * The car's plate number.
     */
    @Expose
    @SerializedName("carNumber")
    public String carNumber;

    /**
     * Optional. Left null, it is left out of the JSON under Gson's default settings.
     */
    @Expose
    @SerializedName("flightNumber")
    public String flightNumber;

    /**
     * The parking calls go to URLHelper.PARK_URL, so no business module is picked from this.
     */
    @Override
    public BusinessEnum getBusinessType() {
        return null;
    }

    @Override
    public String getInterfaceName() {
        return null;
    }

    /**
     * Creating an order must reach the server every time, so caching is off.
     */
    @Override
    public boolean isNeedCache() {
        return false;
    }

    @Override
    public long getCachePeriod() {
        return 0;
    }

    @Override
    public String getRequestKey() {
        return null;
    }
}
