/*
 * Requests the insurance config for one oTAType from _1_1/GetAPIInsuranceConfig, with caching on
 * and a cache period of -1.
 */
package com.solrorix.android.business.flight;

import com.google.gson.annotations.Expose;
import com.solrorix.android.enumtype.BusinessEnum;
import com.solrorix.android.http.RequestData;

/**
 * 类描述：获取保险配置
 */
public class GetAPIInsuranceConfigRequest extends RequestData {
    @Expose(serialize = true, deserialize = true)
    public int oTAType;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_FLIGHT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_1/GetAPIInsuranceConfig";
    }

    @Override
    public boolean isNeedCache() {
        return true;
    }

    @Override
    public long getCachePeriod() {
        return -1L;
    }

    @Override
    public String getRequestKey() {
        // The key embeds oTAType, so each value gets its own cache entry. For example, oTAType 2
        // gives GetAPIInsuranceConfig2.
        return "GetAPIInsuranceConfig" + oTAType;
    }
}
