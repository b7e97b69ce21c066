/*
 * Asks for the guarantee and booking policy of one room price and sends it to GetGuaranteePolicy
 * without caching. The caller sets the dates, hotel, room type and price policy. The check-in and
 * check-out dates travel under the JSON keys comeDate and leaveDate rather than their Java names.
 */
package com.solrorix.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.enumtype.BusinessEnum;
import com.solrorix.android.http.RequestData;

/**
 * 获取保证金和预定政策请求
 */
public class GetGuaranteePolicyRequest extends RequestData {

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
        return HotelInterface.GET_GUARANTEE_POLICY;
    }

    /**
     * No caching for this request, so getCachePeriod and getRequestKey return 0 and null to match.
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
     * 入住日期
     */
    @Expose
    @SerializedName("comeDate")
    public String checkInDate;

    /**
     * 离店日期
     */
    @Expose
    @SerializedName("leaveDate")
    public String checkOutDate;

    /**
     * 酒店ID
     */
    @Expose
    @SerializedName("hotelId")
    public int hotelId;

    /**
     * 房型ID
     */
    @Expose
    @SerializedName("roomTypeId")
    public String roomTypeId;

    /**
     * 价格政策ID
     */
    @Expose
    @SerializedName("pricePolicyId")
    public String pricePolicyId;

}
