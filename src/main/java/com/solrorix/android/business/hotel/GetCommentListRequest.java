/*
 * Requests a hotel's comment list by hotelId and asks for the reply to be cached for a day under a
 * key built from that id.
 */
package com.solrorix.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.solrorix.android.enumtype.BusinessEnum;
import com.solrorix.android.http.RequestData;

/**
 * 获取点评列表请求
 */
public class GetCommentListRequest extends RequestData {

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
        return HotelInterface.GET_COMMENT_LIST;
    }

    @Override
    public boolean isNeedCache() {
        return true;
    }

    /**
     * 缓存一天
     */
    @Override
    public long getCachePeriod() {
        // 24 h × 60 min × 60 s × 1000 ms = 86400000 milliseconds.
        return 86400000L;
    }

    @Override
    public String getRequestKey() {
        // Each hotel gets its own key, so hotelId 123 gives GetCommentList123.
        return "GetCommentList" + hotelId;
    }

    /**
     * 酒店id
     */
    @Expose
    public int hotelId;
}
