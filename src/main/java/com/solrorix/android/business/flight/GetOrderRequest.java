/*
 * Asks for a single flight order by ID; orderId has no @SerializedName, so under Gson's default
 * naming it is sent as "orderId". It uses the flight business type, no caching and a null request
 * key.
 */
package com.solrorix.android.business.flight;

import com.google.gson.annotations.Expose;
import com.solrorix.android.enumtype.BusinessEnum;
import com.solrorix.android.http.RequestData;

/**
 * @ClassName GetOrderRequest
 */
public class GetOrderRequest extends RequestData {
    @Expose
    public String orderId;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_FLIGHT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_1/GetOrder";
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
