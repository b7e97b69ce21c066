/*
 * Calls _1_1/GetDeliveryTypes, the same interface as GetDeliveryTypesRequest, but declares no
 * exposed fields of its own. Only what RequestData contributes is sent, caching is off and there
 * is no request key.
 */
package com.solrorix.android.business.flight;

import com.solrorix.android.enumtype.BusinessEnum;
import com.solrorix.android.http.RequestData;

/**
 * 类描述：获取机票快递接口请求对象
 */
public class GetDeliveryTypesAddressRequest extends RequestData{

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
