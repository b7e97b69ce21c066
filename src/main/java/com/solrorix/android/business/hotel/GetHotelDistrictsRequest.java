/*
 * Requests the popular business districts of the city given by cityId, sent to GetDistricts
 * without caching.
 */
package com.solrorix.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.solrorix.android.enumtype.BusinessEnum;
import com.solrorix.android.http.RequestData;

/**
 * 获取所有热搜商圈请求体
 */
public class GetHotelDistrictsRequest extends RequestData {

    /**
     * 获取业务类型
     */
    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_HOTEL;
    }

    /**
     * 获取接口名称
     */
    @Override
    public String getInterfaceName() {
        return HotelInterface.GET_DISTRICT;
    }

    @Override
    public boolean isNeedCache() {
        return false;
    }

    @Override
    public long getCachePeriod() {
        return 0;
    }

    /**
     * A null key goes with caching being off.
     */
    @Override
    public String getRequestKey() {
        return null;
    }

    /**
     * 城市ID
     */
    @Expose
    public int cityId;
}
