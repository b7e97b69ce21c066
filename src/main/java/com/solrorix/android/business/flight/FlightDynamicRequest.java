/*
 * Request for the flight-status lookup. It carries four exposed query fields and names the flight
 * module and the _1_3/GetVarFlight interface. It reports no caching (false, with a cache period of
 * 0) and no request key.
 */
package com.solrorix.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.enumtype.BusinessEnum;
import com.solrorix.android.http.RequestData;

/**
 * 类描述：航班动态查询请求；按航班号（fnum）或按出发、到达机场（dep、arr）查询某天（date）的航班
 */
public class FlightDynamicRequest extends RequestData {

    @Expose
    @SerializedName("dep")
    public String dep;
    @Expose
    @SerializedName("arr")
    public String arr;
    @Expose
    @SerializedName("date")
    public String date;
    @Expose
    @SerializedName("fnum")
    public String fnum;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_FLIGHT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_3/GetVarFlight";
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
