/*
 * Sends a phone number and an existing order ID to _1_3/DiReCreateOrderId in the taxi business.
 * Caching is off: flag false, period 0, key null.
 */
package com.solrorix.android.business.taxi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.enumtype.BusinessEnum;
import com.solrorix.android.http.RequestData;

/**
 * orderId is a String here, unlike the long orderId in CancelOrderTimelyRequest.
 */
public class DiReCreateOrderIdRequest extends RequestData {

    /**
     * 手机号
     */
    @Expose
    @SerializedName(value = "phone")
    public String phone;


    /**
     * 订单ID
     */
    @Expose
    @SerializedName(value = "order_id")
    public String orderId;


    @Override
    public String getInterfaceName() {
        return "_1_3/DiReCreateOrderId";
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
        return BusinessEnum.BUSINESS_TAXI;
    }
}
