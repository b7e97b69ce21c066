/*
 * Sends flight details in flightStops under "FlightStops" to ask for stopover information; the
 * response returns the same StopFlightInfo type under the same key. The call uses the flight
 * business type, no cache and a null request key.
 */
package com.solrorix.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.enumtype.BusinessEnum;
import com.solrorix.android.http.RequestData;

import java.util.ArrayList;

/**
 * @ClassName GetStopInfoRequest
 */

public class GetStopInfoRequest extends RequestData {


    /**
     * 后台请求的航班信息
     */
    @Expose
    @SerializedName("FlightStops")
    public ArrayList<StopFlightInfo> flightStops;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_FLIGHT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_2/GetStopInfo";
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
