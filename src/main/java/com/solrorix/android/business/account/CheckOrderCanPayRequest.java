/*
 * Request for the account module's _1_3/NewCheckOrderForPay call; paystr is its only body field,
 * and caching is turned off.
 */
package com.solrorix.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.enumtype.BusinessEnum;
import com.solrorix.android.http.RequestData;

/**
 * Asks whether the order in paystr can be paid, and how.
 */
public class CheckOrderCanPayRequest extends RequestData {

    /**
     * Written under the lower-case key paystr; the caller must fill it before sending.
     */
    @Expose
    @SerializedName("paystr")
    public String paystr;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_ACCOUNT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_3/NewCheckOrderForPay";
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
