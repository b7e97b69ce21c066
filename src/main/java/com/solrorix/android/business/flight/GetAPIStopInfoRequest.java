/*
 * Requests stop information from _1_1/GetAPIStopInfo, sending fDate, oa, aa and fNo under those
 * names as exposed fields. Caching is off, the cache period is 0 and no request key is given.
 */
package com.solrorix.android.business.flight;

import com.google.gson.annotations.Expose;
import com.solrorix.android.enumtype.BusinessEnum;
import com.solrorix.android.http.RequestData;

/**
 * 类描述：乘机经停信息
 */
public class GetAPIStopInfoRequest extends RequestData{
    @Expose
    public String fDate;
    @Expose
    public String oa;
    @Expose
    public String aa;
    @Expose
    public String fNo;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_FLIGHT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_1/GetAPIStopInfo";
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
