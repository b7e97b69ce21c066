/*
 * Queries _1_3/GetStatusByOrderId for a taxi order's status, sending the order ID and signature,
 * with caching off.
 */
package com.solrorix.android.business.taxi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.enumtype.BusinessEnum;
import com.solrorix.android.http.RequestData;

/**
 * orderId is a String, so a long order ID such as the one in CancelOrderTimelyRequest must be
 * converted to text first.
 */
public class GetStatusByOrderIdRequest extends RequestData {


    /**
     * 订单id
     */
    @Expose
    @SerializedName(value = "order_id")
    public String orderId;


    /**
     * 接口签名
     */
    @Expose
    @SerializedName(value = "sig")
    public String sig;


    @Override
    public String getInterfaceName() {
        return "_1_3/GetStatusByOrderId";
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
