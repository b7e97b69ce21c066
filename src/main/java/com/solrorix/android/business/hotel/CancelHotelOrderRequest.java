/*
 * Builds the request that cancels a hotel order. The caller fills orderId and reasonId, which go
 * out under the JSON keys OrderID and ReasonID, and the overrides route the request to the
 * CancelOrder interface.
 */
package com.solrorix.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.enumtype.BusinessEnum;
import com.solrorix.android.http.RequestData;

/**
 * 取消酒店订单请求
 */
public class CancelHotelOrderRequest extends RequestData {

    /**
     * 获取业务类型
     */
    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_HOTEL;
    }

    /**
     * 获取接口名称
     */
    @Override
    public String getInterfaceName() {
        return HotelInterface.CANCEL_ORDER;
    }

    /**
     * Caching is off for cancellation; the zero period and null key below match that.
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

    /**
     * 订单ID
     */
    @Expose
    @SerializedName("OrderID")
    public String orderId;

    /**
     * 原因ID
     */
    @Expose
    @SerializedName("ReasonID")
    public int reasonId;
}
