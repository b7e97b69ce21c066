/*
 * Requests the credit card bank policy list through HotelInterface.GET_BANKS_POLICY. It has no
 * fields of its own, and caching is off.
 */
package com.solrorix.android.business.hotel;

import com.solrorix.android.enumtype.BusinessEnum;
import com.solrorix.android.http.RequestData;

/**
 * 获取信用卡银行政策
 */
public class GetLongCooperativeBanksRequest extends RequestData {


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
        return HotelInterface.GET_BANKS_POLICY;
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
