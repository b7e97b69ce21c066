/*
 * Requests a page of hotel orders with optional filters and sends it to GetOrders without caching.
 * The fields start as page 1, 10 per page, status 0 and empty strings for order ID and dates. A
 * request that sets only some of them therefore still carries a value for every key.
 */
package com.solrorix.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.enumtype.BusinessEnum;
import com.solrorix.android.http.RequestData;

/**
 * 获取酒店订单请求
 */
public class GetHotelOrdersRequest extends RequestData {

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
        return HotelInterface.GET_ORDERS;
    }

    /**
     * Caching is off; the zero period and null key go with that.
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
     * 页码
     */
    @Expose
    @SerializedName("Page")
    public int page = 1;

    /**
     * 页大小
     */
    @Expose
    @SerializedName("PageSize")
    public int pageSize = 10;

    /**
     * 状态
     */
    @Expose
    @SerializedName("Status")
    public int status = 0;

    /**
     * 订单ID
     */
    @Expose
    @SerializedName("OrderID")
    public String orderId = "";

    /**
     * 开始日期
     */
    @Expose
    @SerializedName("StartDate")
    public String startDate = "";

    /**
     * 截止日期
     */
    @Expose
    @SerializedName("EndDate")
    public String endDate = "";


}
