/*
 * Carries hotel search and booking conditions between screens as a Parcelable. The constructor
 * starts with check-in today and check-out one day later. writeToParcel flattens the fields in a
 * fixed sequence, and the reader built by HotelConditionModelCreator must match it field for
 * field. selectedIndex, sortKey and filterKey are not written, so they do not travel in the
 * parcel.
 */
package com.solberio.android.hotel.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.solberio.android.business.account.ReasonModel;
import com.solberio.android.business.hotel.HotelsRoomPricePolicie;
import com.solberio.android.util.DateUtils;

import hirondelle.date4j.DateTime;

import java.util.Date;

public class HotelConditionModel implements Parcelable {
    /**
     * Default bounds of the price filter; minPrice and maxPrice start here, so a fresh model
     * filters from 0 to 100000.
     */
    public static final int PRICE_MIN = 0, PRICE_MAX = 100000;
    public HotelCityModel cityModel;//当前城市
    //入住/登出日期
    public DateTime checkInDate, checkOutDate;
    public int stayDays = 1;//住店天数
    public boolean isBookable = true;//预订
    public boolean isSearchable = true;//搜索酒店
    public boolean isInternational = false;//国际
    public boolean isAvailable = true;//有房
    public boolean isAllDay;//是否全日房

    public int starLevel;
    public double latitude, longitude;
    public String address, searchText = "", brandCode, hotelName, requestId, remark, keyword, sortKey = "", filterKey = "";
    public boolean isAllowCredit;//是否允许使用信用住
    public int selectedIndex = -1, sortType = 0;//筛选下标,排序
    public int roomCount, pageSize = 5;
    public int minPrice = PRICE_MIN, maxPrice = PRICE_MAX;//最低价最高价

    public ReasonModel reason;
    public HotelsRoomPricePolicie pricePolicy;//差标

    public HotelConditionModel() {
        // Formats the current date to text and parses it back into a date4j DateTime. Field
        // initialisers have already run, so stayDays is 1 and check-out is the next day.
        DateTime dateTime = new DateTime(DateUtils.formatDate(new Date()));
        checkInDate = dateTime;
        checkOutDate = dateTime.plusDays(stayDays);
    }

    public static final Creator<HotelConditionModel> CREATOR = new HotelConditionModelCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(cityModel, 1);
        // Dates travel as text in date4j's YYYY-MM-DD pattern, so any time part is dropped, and a
        // null date throws here.
        dest.writeString(checkInDate.format("YYYY-MM-DD"));
        dest.writeString(checkOutDate.format("YYYY-MM-DD"));
        dest.writeInt(stayDays);
        // Booleans are written inverted, true as 0 and false as 1, so the reader must map 0 back
        // to true.
        dest.writeInt(isBookable ? 0 : 1);
        dest.writeInt(isSearchable ? 0 : 1);
        dest.writeInt(starLevel);
        dest.writeString(hotelName);
        dest.writeString(remark);
        dest.writeInt(isAllDay ? 0 : 1);
        dest.writeInt(isInternational ? 0 : 1);
        dest.writeInt(isAvailable ? 0 : 1);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeInt(isAllowCredit ? 0 : 1);
        dest.writeString(address);
        dest.writeString(searchText);
        dest.writeInt(sortType);
        dest.writeString(brandCode);
        dest.writeInt(roomCount);
        dest.writeInt(pageSize);
        dest.writeInt(minPrice);
        dest.writeInt(maxPrice);
        dest.writeString(keyword);
        dest.writeParcelable(reason, 1);
        dest.writeParcelable(pricePolicy, 1);
        dest.writeString(requestId);
    }
}
