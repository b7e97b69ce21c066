/*
 * Builds the districts lookup request: the one exposed field, CityID, is the whole body. The
 * RequestData overrides turn caching off, file the call under the common business type and point
 * it at the GetDistricts interface path.
 */
package com.solrorix.android.business.comm;

import com.google.gson.annotations.Expose;
import com.solrorix.android.enumtype.BusinessEnum;
import com.solrorix.android.http.RequestData;

public class GetDistrictsRequest extends RequestData{

    @Expose
    public int CityID;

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
        return BusinessEnum.BUSINESS_COMMON;
    }

    @Override
    public String getInterfaceName() {
        return "_1_1/GetDistricts";
    }
}
