/*
 * Request body for applying a ticket refund on an order. Gson sends the order ID, passenger IDs,
 * refund type and remark, and the overrides route the request to the flight business's
 * _1_1/SaveApplyRefund interface.
 */
package com.solrorix.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.enumtype.BusinessEnum;
import com.solrorix.android.http.RequestData;

public class SaveApplyRefundRequest extends RequestData{

    @Expose
    @SerializedName("orderId")
    public String orderId; //订单ID
    /**
     * Sent as a JSON array of ints, one ID per passenger being refunded.
     */
    @Expose
    @SerializedName("passengers")
    public int[] passengers; //退票人，数组
    @Expose
    @SerializedName("refundType")
    public String refundType; //退票类型
    @Expose
    @SerializedName("remark")
    public String remark; //备注
    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_FLIGHT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_1/SaveApplyRefund";
    }

    /**
     * Caching is declined for this request, which is matched by the zero period and null key
     * below.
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
