/*
 * Describes one city for city lists. Gson fills the exposed fields; enNameDiDi, cityCarLevel,
 * isTitle and title carry no @Expose, so a Gson that honors @Expose leaves them at their defaults.
 * As a Parcelable it can pass between Android components, but only three of its fields go into the
 * parcel.
 */
package com.solrorix.android.business.taxi;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;

public class TaxiCityModel implements Serializable, Parcelable{

    @SerializedName("cityId")
    @Expose
    public int cityId;
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("enName")
    @Expose
    public String enName;

    @SerializedName("abbr")
    @Expose
    public String abbr;

    /**
     * 搜索地点时使用的区域名
     */
    @SerializedName("district")
    @Expose
    public String district;

    public String enNameDiDi;

    public HashMap<String,CityCarLevel> cityCarLevel;// 神州城市车型

    public boolean isTitle = false;// 是否为字母分类头

    public String title;

    /**
     * Needs enName set and non-empty. "beijing" gives "B", null throws NullPointerException, and
     * "" throws StringIndexOutOfBoundsException.
     */
    public String getFirstLetter(){
        return enName.substring(0, 1).toUpperCase();
    }
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes cityId, name and enNameDiDi in that order, and createFromParcel reads them back in
     * the same order, so the two must change together. Every other field comes back null or false.
     */
    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeInt(cityId);
        dest.writeString(name);
        dest.writeString(enNameDiDi);
    }
    public static final Creator<TaxiCityModel> CREATOR = new Creator<TaxiCityModel>() {

        @Override
        public TaxiCityModel createFromParcel(Parcel source) {
            TaxiCityModel model = new TaxiCityModel();
            model.cityId = source.readInt();
            model.name = source.readString();
            model.enNameDiDi = source.readString();
            return model;
        }

        @Override
        public TaxiCityModel[] newArray(int size) {
            return new TaxiCityModel[size];
        }
    };
}
