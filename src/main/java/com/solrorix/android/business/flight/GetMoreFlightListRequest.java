/*
 * Requests more flights for a route and date, carrying cities, class, airline, trip type, the
 * domestic segment and a source flag, under the flight business type with caching off.
 */
package com.solrorix.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.enumtype.BusinessEnum;
import com.solrorix.android.http.RequestData;

/**
 * @ClassName GetMoreFlightListRequest
 */

public class GetMoreFlightListRequest extends RequestData {

    @Expose
    public String DepartCity = "";
    @Expose
    public String ClassNo = "";
    @Expose
    public String ArriveCity = "";
    @Expose
    public String DepartDate = "";
    @Expose
    public String Airline = "";
    @Expose
    public String FlightWay = "";

    /**
     * 国内机票的Flight航段
     */
    @Expose
    @SerializedName("Flight")
    public String flight;


    /**
     * 1国内  2国际
     */
    @Expose
    @SerializedName("FlightSource")
    public int FlightSource;


    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_FLIGHT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_3/GetMoreFlightList";
    }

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
