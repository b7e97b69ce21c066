/*
 * Requests the details of the hotel given by hotelId from GetHotelDetail, with a cache key built
 * from that id.
 */
package com.solrorix.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.solrorix.android.enumtype.BusinessEnum;
import com.solrorix.android.http.RequestData;

/**
 * 获取酒店详情请求
 */
public class GetHotelDetailRequest extends RequestData {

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
        return HotelInterface.GRT_HOTEL_DETAIL;
    }

    @Override
    public boolean isNeedCache() {
        return false;
    }

    /**
     * 缓存一天
     */
    @Override
    public long getCachePeriod() {
        // 86400000 ms is one day (24 × 3600 × 1000).
        return 86400000L;
    }

    @Override
    public String getRequestKey() {
        // For hotelId 42 the key is GetHotelDetail42.
        return "GetHotelDetail" + hotelId;
    }

    /**
     * 酒店ID
     */
    @Expose
    public int hotelId;


}
