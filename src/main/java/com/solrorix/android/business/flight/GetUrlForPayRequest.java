/*
 * Asks for a payment page address given a payment string, sent as "paystr" under Gson's default
 * naming.
 */
package com.solrorix.android.business.flight;

import com.google.gson.annotations.Expose;
import com.solrorix.android.enumtype.BusinessEnum;
import com.solrorix.android.http.RequestData;

/**
 * @ClassName GetUrlForPayRequest
 *
 * 聚合航旅获得第三方支付站的URI
 */

public class GetUrlForPayRequest extends RequestData {
    @Expose
    public String paystr;

    @Override
    public BusinessEnum getBusinessType() {
        // This request is filed under the account business type, not flight, although it sits with
        // the flight classes.
        return BusinessEnum.BUSINESS_ACCOUNT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_1/GetUrlForPay";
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
