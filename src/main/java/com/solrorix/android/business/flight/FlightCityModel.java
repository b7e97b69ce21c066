package com.solrorix.android.business.flight;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 机场城市对象
 */
public class FlightCityModel implements Parcelable {

    /**
     * Only code, name and enName survive a parcel round trip; the list flags come back at their
     * defaults.
     */
    public String code;     // 城市三字码
    public String name;     // 中文名
    public String enName;   // 英文名
    public boolean isHot;   // 是否热门
    public boolean isHistory; // 是否来自历史记录
    public boolean isTitle = false;
    public String title;

    public FlightCityModel() {
        super();
    }

    /**
     * Index letter of the city: the upper-cased first letter of its English name.
     */
    public String getFirstLetter() {
        // enName must be non-null and non-empty, or this throws NullPointerException or
        // StringIndexOutOfBoundsException. Example: "Beijing" gives "B".
        return enName.substring(0, 1).toUpperCase();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of the writes must match the reads in createFromParcel (code, name, enName),
        // or the values land in the wrong fields.
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(enName);
    }

    public static final Parcelable.Creator<FlightCityModel> CREATOR = new Parcelable.Creator<FlightCityModel>() {

        @Override
        public FlightCityModel createFromParcel(Parcel source) {
            FlightCityModel instance = new FlightCityModel();
            instance.code = source.readString();
            instance.name = source.readString();
            instance.enName = source.readString();
            return instance;
        }

        @Override
        public FlightCityModel[] newArray(int size) {
            return new FlightCityModel[size];
        }
    };
}
