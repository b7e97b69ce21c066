/*
 * Request for the hotels around one centre hotel. It names the hotel business and the
 * "_1_3/GetHotelPeripheral" interface, and turns caching off. Its exposed fields carry the centre
 * hotel, the stay dates, the company and the centre hotel's lowest price, and pageIndex and
 * pageSize select one page of results.
 */
package com.solrorix.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.enumtype.BusinessEnum;
import com.solrorix.android.http.RequestData;

/**
 * 获取周边酒店请求
 */
public class GetHotelPeripheralRequest extends RequestData {

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_HOTEL;
    }

    @Override
    public String getInterfaceName() {
        // The interface name is a literal here, not a HotelInterface constant like the trip-order
        // request uses.
        return "_1_3/GetHotelPeripheral";
    }

    /**
     * Caching is off for this request, and the zero period and null request key below go with
     * that.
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
     * 中心酒店ID
     */
    @Expose
    @SerializedName("hotelId")
    public String hotelId;

    /**
     * 入住日期
     */
    @Expose
    @SerializedName("comeDate")
    public String comeDate;

    /**
     * 离店日期
     */
    @Expose
    @SerializedName("leaveDate")
    public String leaveDate;

    /**
     * 公司ID
     */
    @Expose
    @SerializedName("corpId")
    public int corpId;

    /**
     * 请求类型，3 为周边酒店
     */
    @Expose
    @SerializedName("requestType")
    public int requestType;

    /**
     * 是否代理加价
     */
    @Expose
    @SerializedName("isAgentAddPrice")
    public boolean isAgentAddPrice;

    /**
     * 中心酒店最低价
     */
    @Expose
    @SerializedName("minPrice")
    public float minPrice;

    /**
     * 页码，从 1 开始
     */
    @Expose
    @SerializedName("pageIndex")
    public int pageIndex;

    /**
     * 每页条数
     */
    @Expose
    @SerializedName("pageSize")
    public int pageSize;
}
