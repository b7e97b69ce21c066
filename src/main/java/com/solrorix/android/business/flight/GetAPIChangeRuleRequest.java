/*
 * Builds the request for the _1_3/GetAPIChangeRule interface under the flight business type. Each
 * exposed field is sent under its own name, caching is off and no request key is given.
 */
package com.solrorix.android.business.flight;

import com.google.gson.annotations.Expose;
import com.solrorix.android.enumtype.BusinessEnum;
import com.solrorix.android.http.RequestData;

/**
 * 类描述：获得改签规则接口
 */
public class GetAPIChangeRuleRequest extends RequestData {

    @Expose
    public int corpId;
    @Expose
    public String flightDate;
    @Expose
    public String fNo;
    @Expose
    public String dstAirportCode;
    @Expose
    public String orgAirportCode;
    @Expose
    public String room;
    @Expose
    public int oTAType;
    @Expose
    public String guid;
    /**
     * pType is private, has no setter and starts at 0, so every request sends 0 for it.
     */
    @Expose
    private int pType = 0;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_FLIGHT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_3/GetAPIChangeRule";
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
