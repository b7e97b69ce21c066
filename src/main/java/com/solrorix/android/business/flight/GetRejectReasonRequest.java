/*
 * Fetches one order's reject reasons under the flight business type, with caching on.
 */
package com.solrorix.android.business.flight;

import com.google.gson.annotations.Expose;
import com.solrorix.android.enumtype.BusinessEnum;
import com.solrorix.android.http.RequestData;

/**
 * @ClassName GetRejectReasonRequest
 */
public class GetRejectReasonRequest extends RequestData {
    @Expose
    public String orderId;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_FLIGHT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_1/GetRejectReason";
    }

    @Override
    public boolean isNeedCache() {
        return true;
    }

    @Override
    public long getCachePeriod() {
        // 24 * 60 * 60 * 1000 = 86,400,000, the milliseconds in one day; the product fits in int
        // before widening to long.
        return 24 * 60 * 60 * 1000;
    }

    @Override
    public String getRequestKey() {
        // For example, orderId "A1" gives "GetRejectReasonA1", keeping each order's entry apart; a
        // null orderId yields "GetRejectReasonnull".
        return "GetRejectReason" + orderId;
    }
}
