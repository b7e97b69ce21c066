/*
 * Asks _1_3/GetDriverByOrderId for the driver of a taxi order, identified by phone, order ID and
 * the order's start POI ID, with a signature in sig. Caching is off: flag false, period 0, key
 * null.
 */
package com.solrorix.android.business.taxi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.enumtype.BusinessEnum;
import com.solrorix.android.http.RequestData;

/**
 * All four values are strings, so an order ID held as a long elsewhere must be turned into text
 * before it is set here.
 */
public class GetDriverByOrderIdRequest extends RequestData {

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

    /**
     * 订单开始的poiid
     */
    @Expose
    @SerializedName(value = "start_poi_id")
    public String startPoiId;


    /**
     * 接口签名
     */
    @Expose
    @SerializedName(value = "sig")
    public String sig;


    @Override
    public String getInterfaceName() {
        return "_1_3/GetDriverByOrderId";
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
