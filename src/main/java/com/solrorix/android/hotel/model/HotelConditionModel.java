/*
 * Holds hotel search conditions, such as city, stay dates, nights, price bounds, position and
 * keyword, and moves them between Android components as a Parcelable. writeToParcel and
 * CREATOR.createFromParcel must handle the same fields in the same order, because a Parcel is read
 * back strictly in sequence. Dates travel as "YYYY-MM-DD" text and booleans as ints. districtId,
 * districtName and selectedPriceIndex are not written, so a recreated model keeps their field
 * defaults.
 */
package com.solrorix.android.hotel.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.solrorix.android.business.account.ReasonModel;
import com.solrorix.android.business.hotel.HotelsRoomPricePolicie;
import com.solrorix.android.utils.DateUtils;

import hirondelle.date4j.DateTime;

import java.util.Date;

public class HotelConditionModel implements Parcelable {
    /**
     * Rebuilds a model by reading values in exactly the order writeToParcel wrote them. Adding or
     * moving a field on only one side shifts every later read.
     */
    public static final Creator<HotelConditionModel> CREATOR = new Creator<HotelConditionModel>() {
        @Override
        public HotelConditionModel createFromParcel(Parcel source) {
            // The no-argument constructor runs first, so its today-based dates and defaults are
            // set and then replaced by the reads below.
            HotelConditionModel conditionModel = new HotelConditionModel();
            conditionModel.checkInCity = source.readParcelable(HotelCityModel.class.getClassLoader());
            conditionModel.checkInDate = new DateTime(source.readString());
            conditionModel.checkOutDate = new DateTime(source.readString());
            conditionModel.checkDays = source.readInt();
            conditionModel.isForPublic = source.readInt() == 0;
            conditionModel.isForSelf = source.readInt() == 0;
            conditionModel.policyMaxPrice = source.readInt();
            conditionModel.policyText = source.readString();
            conditionModel.cityName = source.readString();
            conditionModel.hasPolicy = source.readInt() == 0;
            conditionModel.isPrePay = source.readInt() == 0;
            conditionModel.latitude = source.readDouble();
            conditionModel.longitude = source.readDouble();
            conditionModel.isSearchNearBy = source.readInt() == 0;
            conditionModel.hotelPosition = source.readString();
            conditionModel.hotelPositionId = source.readString();
            conditionModel.locationType = source.readInt();
            conditionModel.starRated = source.readString();
            conditionModel.leftPricIndex = source.readInt();
            conditionModel.rightPricIndex = source.readInt();
            conditionModel.priceLow = source.readInt();
            conditionModel.priceHigh = source.readInt();
            conditionModel.keyWord = source.readString();
            // Nested Parcelables need their own class loader to be found. A null written by
            // writeParcelable reads back as null.
            conditionModel.selectedReason = source.readParcelable(ReasonModel.class.getClassLoader());
            conditionModel.pricePolicie = source.readParcelable(HotelsRoomPricePolicie.class.getClassLoader());
            conditionModel.isHotelBooking = source.readString();

            return conditionModel;
        }

        @Override
        public HotelConditionModel[] newArray(int size) {
            return new HotelConditionModel[size];
        }
    };
    public static final int DEFAULT_PRICE_LOW = 0;
    /**
     * HotelListViewModel.getPriceRange maps price index 5 to this same value.
     */
    public static final int DEFAULT_PRICE_HIGH = 100000;
    public HotelCityModel checkInCity;
    public DateTime checkInDate;
    public DateTime checkOutDate;
    public int checkDays;
    public boolean isForPublic;
    public boolean isForSelf;
    public int policyMaxPrice;
    public String policyText;
    public String cityName;
    public boolean hasPolicy;
    public boolean isPrePay;
    public double latitude;
    public double longitude;
    public boolean isSearchNearBy;
    public String hotelPosition;
    public String hotelPositionId;
    public int locationType;
    public String starRated;
    public String districtId = "";
    public String districtName = "";
    public int selectedPriceIndex = -1;
    public int leftPricIndex;
    /**
     * With leftPricIndex at 0 and this at 5, the defaults line up with getPriceRange(0) = 0 and
     * getPriceRange(5) = 100000, the same as priceLow and priceHigh.
     */
    public int rightPricIndex = 5;
    public int priceLow = DEFAULT_PRICE_LOW;
    public int priceHigh = DEFAULT_PRICE_HIGH;
    public String keyWord;
    public ReasonModel selectedReason;
    public HotelsRoomPricePolicie pricePolicie;
    public String isHotelBooking;

    /**
     * Sets a one-night stay from today: checkOutDate is computed from checkInDate plus checkDays,
     * so checkDays 1 gives the next day. Any change to checkDays here must stay before that line.
     */
    public HotelConditionModel() {
        DateTime today = new DateTime(DateUtils.formatDate(new Date()));
        checkDays = 1;
        checkInDate = today;
        checkOutDate = checkInDate.plusDays(checkDays);
        isForPublic = true;
        isForSelf = true;
        isPrePay = false;
        priceLow = DEFAULT_PRICE_LOW;
        priceHigh = DEFAULT_PRICE_HIGH;
        locationType = 0;
        hotelPositionId = "";
        rightPricIndex=5;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag is passed on to the nested object's own writeToParcel. A null checkInCity is
        // written as a null marker.
        dest.writeParcelable(checkInCity, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        // Both dates must be non-null, since format is called on them. date4j writes year, month
        // and day joined by hyphens, which the DateTime(String) constructor in CREATOR parses
        // back.
        dest.writeString(checkInDate.format("YYYY-MM-DD"));
        dest.writeString(checkOutDate.format("YYYY-MM-DD"));
        dest.writeInt(checkDays);
        // 0 stands for true and 1 for false, matching the == 0 tests in createFromParcel. The
        // other flags follow the same rule.
        dest.writeInt(isForPublic ? 0 : 1);
        dest.writeInt(isForSelf ? 0 : 1);
        dest.writeInt(policyMaxPrice);
        dest.writeString(policyText);
        dest.writeString(cityName);
        dest.writeInt(hasPolicy ? 0 : 1);
        dest.writeInt(isPrePay ? 0 : 1);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeInt(isSearchNearBy ? 0 : 1);
        dest.writeString(hotelPosition);
        dest.writeString(hotelPositionId);
        dest.writeInt(locationType);
        dest.writeString(starRated);
        dest.writeInt(leftPricIndex);
        dest.writeInt(rightPricIndex);
        dest.writeInt(priceLow);
        dest.writeInt(priceHigh);
        dest.writeString(keyWord);
        dest.writeParcelable(selectedReason, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        dest.writeParcelable(pricePolicie, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        // Last value written. A new field must be appended here and at the same position in
        // createFromParcel.
        dest.writeString(isHotelBooking);
    }
}
