/*
 * Holds the conditions for a train search and writes them into an Android Parcel. The constructor
 * sets a default origin and destination city and sets the travel date to today. Other code assigns
 * the chosen cities and remaining fields before parceling. writeToParcel emits the cities, the
 * date as text, the flags and the other fields in one fixed sequence. The reading side, supplied
 * through CREATOR, has to consume the values in exactly that sequence.
 */
package com.solberio.android.train.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.solberio.android.business.account.ReasonModel;
import com.solberio.android.business.train.TrainCityModel;
import com.solberio.android.util.DateUtils;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.Date;

public class TrainConditionModel implements Parcelable {

    public static final Creator<TrainConditionModel> CREATOR = new TrainConditionModelCreator();
    /**
     * Must be non-null before writeToParcel runs, because its name and pinyin are read unguarded;
     * toCity has the same precondition.
     */
    public TrainCityModel fromCity;
    public TrainCityModel toCity;
    public DateTime date;

    public boolean includeStudent = true;
    public boolean includeTransfer = true;
    public String trainNumber;
    public String seatClass;
    public boolean excludeHighSpeed;
    public int passengerCount;
    public int ticketType;
    public int sortType;
    public String remark;
    public String startDateText;
    public String endDateText;
    /**
     * Not written by writeToParcel, so it does not survive a round trip through the parcel;
     * neither do the two default cities.
     */
    public ArrayList<ReasonModel> reasons;

    public TrainCityModel defaultFromCity = new TrainCityModel();
    public TrainCityModel defaultToCity;

    public TrainConditionModel() {
        defaultFromCity.cityName = "上海";
        defaultFromCity.cityPinyin = "shanghai";

        defaultToCity = new TrainCityModel();
        defaultToCity.cityName = "北京";
        defaultToCity.cityPinyin = "beijing";

        // DateUtils turns the current time into text that date4j then wraps, so date starts as
        // today rather than null.
        date = new DateTime(DateUtils.formatDate(new Date()));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fromCity.cityName);
        dest.writeString(fromCity.cityPinyin);
        dest.writeString(toCity.cityName);
        dest.writeString(toCity.cityPinyin);
        // Only the calendar date crosses the parcel: a four-digit year and two-digit month and day
        // joined by dashes, with no time of day.
        dest.writeString(date.format("YYYY-MM-DD"));
        // boolean flags are stored as 0 for true and 1 for false
        dest.writeInt(includeStudent ? 0 : 1);
        dest.writeInt(includeTransfer ? 0 : 1);
        dest.writeString(trainNumber);
        dest.writeString(seatClass);
        dest.writeInt(excludeHighSpeed ? 0 : 1);
        dest.writeInt(passengerCount);
        dest.writeInt(ticketType);
        dest.writeInt(sortType);
        dest.writeString(remark);
        dest.writeString(startDateText);
        dest.writeString(endDateText);
    }
}
