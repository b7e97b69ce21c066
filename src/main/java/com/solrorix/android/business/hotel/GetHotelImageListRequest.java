/*
 * Requests one page of a hotel's images. The caller sets hotelId, page and pageSize, all of which
 * default to 0 when left unset, and the request goes to GetHotelImageList with no caching.
 */
package com.solrorix.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.solrorix.android.enumtype.BusinessEnum;
import com.solrorix.android.http.RequestData;

/**
 * 获取酒店图片列表请求
 */
public class GetHotelImageListRequest extends RequestData {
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
        return HotelInterface.GET_HOTEL_IMAGE_LIST;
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
     * 酒店ID
     */
    @Expose
    public int hotelId;

    /**
     * 页码
     */
    @Expose
    public int page;

    /**
     * 页大小
     */
    @Expose
    public int pageSize;
}
