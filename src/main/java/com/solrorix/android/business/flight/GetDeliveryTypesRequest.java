/*
 * Requests delivery types for one oTAType from _1_1/GetDeliveryTypes, with caching on and a cache
 * period of -1.
 */
package com.solrorix.android.business.flight;

import com.google.gson.annotations.Expose;
import com.solrorix.android.enumtype.BusinessEnum;
import com.solrorix.android.http.RequestData;

public class GetDeliveryTypesRequest extends RequestData {
    @Expose
    public int oTAType;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_FLIGHT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_1/GetDeliveryTypes";
    }

    @Override
    public boolean isNeedCache() {
        return true;
    }

    @Override
    public long getCachePeriod() {
        return -1;
    }

    @Override
    public String getRequestKey() {
        // Each oTAType gets its own cache key. For example, oTAType 1 gives GetDeliveryTypes1.
        return "GetDeliveryTypes" + oTAType;
    }
}
