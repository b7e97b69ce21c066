package com.solrorix.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.http.RequestData;
import com.solrorix.android.enumtype.BusinessEnum;

/**
 * Asks which payment methods the signed-in user's company allows for one business and trip
 * purpose.
 */
public class GetPaymentMethodRequest extends RequestData {

    /**
     * true for a business (public) trip
     */
    @Expose
    @SerializedName("IsPub")
    public boolean isPub;

    /**
     * 业务类型: 0 flight, 1 hotel, 2 train, 4 taxi
     */
    @Expose
    @SerializedName("BusinessType")
    public int businessType;

    /**
     * Sent to the account module even when businessType names a hotel, train or taxi.
     */
    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_ACCOUNT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_5/GetPaymentMethod";
    }

    /**
     * Not cached, so each booking asks for the company's current payment methods.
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
