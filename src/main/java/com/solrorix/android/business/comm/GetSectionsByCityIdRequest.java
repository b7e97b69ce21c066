/*
 * Builds the request for the sections of one city. The single exposed field is the body, and the
 * overrides put the call under the common business type, aim it at GetSectionsByCityId and keep it
 * out of the cache.
 */
package com.solrorix.android.business.comm;

import com.google.gson.annotations.Expose;
import com.solrorix.android.enumtype.BusinessEnum;
import com.solrorix.android.http.RequestData;

public class GetSectionsByCityIdRequest extends RequestData{

    @Expose
    public int cityId;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_COMMON;
    }

    @Override
    public String getInterfaceName() {
        return "_1_1/GetSectionsByCityId";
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
