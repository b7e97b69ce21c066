/*
 * Paged, uncached hotel request whose page and pageSize go out as "Page" and "PageSize". The
 * business type is hotel.
 */
package com.solrorix.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.enumtype.BusinessEnum;
import com.solrorix.android.http.RequestData;

/**
 * 获取行程中的酒店订单请求（未离店的订单，与未处理订单同一接口）
 */
public class GetHotelTripOrdersRequest extends RequestData {

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_HOTEL;
    }

    @Override
    public String getInterfaceName() {
        return HotelInterface.GET_PADDING_ORDERS;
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

    /**
     * Page number as the caller sets it; no range check is made here.
     */
    @Expose
    @SerializedName("Page")
    public int page;

    @Expose
    @SerializedName("PageSize")
    public int pageSize;
}
