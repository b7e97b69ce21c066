/*
 * Sends a single card number to _1_2/ValidateCreditCard in the hotel business, with caching off.
 */
package com.solrorix.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.solrorix.android.enumtype.BusinessEnum;
import com.solrorix.android.http.RequestData;

public class ValidateCreditCardRequest extends RequestData {

    /**
     * 信用卡号
     */
    @Expose
    public String cardNumber;

    @Override
    public String getInterfaceName() {
        return "_1_2/ValidateCreditCard";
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

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_HOTEL;
    }
}
