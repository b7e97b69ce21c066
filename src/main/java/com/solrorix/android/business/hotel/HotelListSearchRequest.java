/*
 * Gathers the parameters of a hotel list search: city, paging, position or nearby coordinates,
 * keyword, price range, star rating, sort order, stay dates, fee and reserve types, and
 * facilities. Each exposed field is sent under the JSON key in its annotation. The overrides bind
 * the request to the hotel business type and the SearchHotels interface path, turn caching off,
 * and report no cache period and no request key.
 */
package com.solrorix.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.enumtype.BusinessEnum;
import com.solrorix.android.http.RequestData;

public class HotelListSearchRequest extends RequestData {
    @Expose
    @SerializedName("CityId")
    public int cityID;
    @Expose
    @SerializedName("page")
    public int page;
    @Expose
    @SerializedName("pageSize")
    public int pageSize = 10;
    @Expose
    @SerializedName("HotelPosition")
    public String hotelPostion;// 具体位置,附近搜素时使用。

    @Expose
    @SerializedName("HotelPositionId")
    public String hotelPostionId;// 位置ID
    @Expose
    @SerializedName("HotelName")
    public String hotelKeyWord;// 酒店名称关键字。附近搜素时使用。
    /**
     * priceLow and priceHigh are whole-number ints, so any fractional bound is dropped before it
     * is sent.
     */
    @Expose
    @SerializedName("PriceLow")
    public int priceLow;// 最低价格范围。
    @Expose
    @SerializedName("PriceHigh")
    public int priceHigh;// 最高价格范围。
    @Expose
    @SerializedName("StarRated")
    public String starRated;// 酒店星级。如为空,则不控制。 alternateEnumInfo
    @Expose
    @SerializedName("Longitude")
    public String longitude;//              string
    // 经度,使用GCJ-02(国测局加密) 坐标系统。
    @Expose
    @SerializedName("Latitude")
    public String latitude;//          string
    // 纬度,使用GCJ-02(国测局加密) 坐标系统。
    @Expose
    @SerializedName("Radius")
    public int radius;// 查询半径
    @Expose
    @SerializedName("LocationType")
    public int locationType;//       int // 搜索位置类型。1 关键字位置搜索；2附近酒店搜索。
    @Expose
    @SerializedName("SortBy")
    public int sortBy;//   int //默认0：人气高；1：距离近；2：价格从低到高；3：星级从高到低；4：点评分从高到低；5：价格从高到低；6：点评分从低到高；
    /**
     * Check-in and check-out dates are plain Strings; nothing here checks their format or that
     * check-out comes after check-in.
     */
    @Expose
    @SerializedName("ComeDate")
    public String checkInDate;// 入住日期。
    @Expose
    @SerializedName("LeaveDate")
    public String checkOutDate;// 离店日期。
    @Expose
    @SerializedName("FeeType")
    public int feeType;//     int //房费是否含早：1，含早；2，不含早；
    @Expose
    @SerializedName("ReserveType")
    public int reserveType;// int //预订类型 1，预付；2，到付；
    @Expose
    @SerializedName("Facility")
    public String facility;//  设施ID集合，多个ID以逗号分隔：1,2,3。
    /**
     * Starts false, so the flag is sent as false unless a caller sets it.
     */
    @Expose
    @SerializedName("IsPrePay")
    public boolean isPrePay =false;//  是否使用预付的价格作为最低价格。

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_HOTEL;
    }

    @Override
    public String getInterfaceName() {
        return "_1_2/SearchHotels";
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
