/*
 * Builds the flight search request for the _1_1/GetNormalFlights interface under the flight
 * business type, with caching off and no request key.
 */
package com.solrorix.android.business.flight;

import com.google.gson.annotations.Expose;
import com.solrorix.android.enumtype.BusinessEnum;
import com.solrorix.android.http.RequestData;

/**
 * 类描述：机票查询请求
 */
public class FlightSearchRequest extends RequestData {

    /**
     * The search fields default to empty strings rather than null. Gson omits null fields by
     * default, so each key is still written. ClassNumber has no default and is left out while it
     * is null.
     */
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

    @Expose
    public String ClassNumber;
    /**
     * passengerType and FlightSource are private and have no setter, so every request sends these
     * fixed values.
     */
    @Expose
    private String passengerType = "ADU"; // 成人

    @Expose
    private String FlightSource = "TongCheng";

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

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_FLIGHT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_1/GetNormalFlights";
    }
}
