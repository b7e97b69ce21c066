/*
 * Sends one order id, as a String under OrderId, to the account business's
 * _1_5/GetApprvoalIDByOrderID interface, with caching off and no request key.
 */
package com.solrorix.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.http.RequestData;
import com.solrorix.android.enumtype.BusinessEnum;

public class GetApprovalIDByOrderIDRequest extends RequestData{

    /**
     * 订单id
     */
    @Expose
    @SerializedName("OrderId")
    public String orderId;


    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_ACCOUNT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_5/GetApprvoalIDByOrderID";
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
