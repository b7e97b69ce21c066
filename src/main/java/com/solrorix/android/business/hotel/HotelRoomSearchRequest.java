/*
 * Carries a room search for one city and one hotel ID string, with stay dates, a price range and a
 * prepay flag, each sent under its annotated JSON key. It binds the request to the hotel business
 * type and the SearchHotelRooms interface path, with caching turned off.
 */
package com.solrorix.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.enumtype.BusinessEnum;
import com.solrorix.android.http.RequestData;

public class HotelRoomSearchRequest extends RequestData {
    @Expose
    @SerializedName("CityId")
    public int cityId;
    @Expose
    @SerializedName("HotelIds")
    public String hotelId;
    @Expose
    @SerializedName("ComeDate")
    public String checkInDate;
    @Expose
    @SerializedName("LeaveDate")
    public String checkOutDate;
    @Expose
    @SerializedName("PriceLow")
    public int priceLow;
    @Expose
    @SerializedName("PriceHigh")
    public int priceHigh;
    @Expose
    @SerializedName("IsPrePay")
    public boolean isPrePay;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_HOTEL;
    }

    @Override
    public String getInterfaceName() {
        return "_1_2/SearchHotelRooms";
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
