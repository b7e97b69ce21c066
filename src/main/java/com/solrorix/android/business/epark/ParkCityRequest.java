package com.solrorix.android.business.epark;

import com.solrorix.android.enumtype.BusinessEnum;
import com.solrorix.android.http.RequestData;

/**
 * 停车服务 获取所有城市列表: no fields of its own; the server answers every city with its airports.
 */
public class ParkCityRequest extends RequestData {

    /**
     * The parking calls go to URLHelper.PARK_URL, so no business module is picked from this.
     */
    @Override
    public BusinessEnum getBusinessType() {
        return null;
    }

    /**
     * Returns null, like getBusinessType, for every parking call.
     */
    @Override
    public String getInterfaceName() {
        return null;
    }

    /**
     * Not cached, so the city list is loaded each time.
     */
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
