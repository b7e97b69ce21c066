/*
 * Requests the mail config for one oTAType from _1_1/GetAPIMailConfig under the flight business
 * type. Unlike the insurance config request, caching is off and no request key is built, so the
 * oTAType value does not enter any cache key.
 */
package com.solrorix.android.business.flight;

import com.google.gson.annotations.Expose;
import com.solrorix.android.enumtype.BusinessEnum;
import com.solrorix.android.http.RequestData;

/**
 * 类描述：获取邮寄配置接口
 */
public class GetAPIMailConfigRequest extends RequestData{
    @Expose(serialize = true, deserialize = true)
    public int oTAType;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_FLIGHT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_1/GetAPIMailConfig";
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
