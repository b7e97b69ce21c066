package com.solrorix.android.hotel.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A hotel city, read from the bundled HotelCities table or the city history. isTitle and title
 * mark the first city of a section in the city list; they are not parcelled.
 */
public class HotelCityModel implements Parcelable {

    public int id;

    public String name;

    public String spelling;

    public boolean isHot;

    public String firstLetter;

    public boolean isTitle = false;// 是否为分类头

    public String title;

    public HotelCityModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // createFromParcel reads the fields back in exactly this order, so change both together.
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(spelling);
        // Stored as 1 or 0; only 1 reads back as true.
        dest.writeInt(isHot ? 1 : 0);
        dest.writeString(firstLetter);
    }

    public static final Creator<HotelCityModel> CREATOR = new Creator<HotelCityModel>() {
        @Override
        public HotelCityModel createFromParcel(Parcel source) {
            // isTitle and title are not in the parcel and come back as false and null.
            HotelCityModel model = new HotelCityModel();
            model.id = source.readInt();
            model.name = source.readString();
            model.spelling = source.readString();
            model.isHot = source.readInt() == 1;
            model.firstLetter = source.readString();
            return model;
        }

        @Override
        public HotelCityModel[] newArray(int size) {
            return new HotelCityModel[size];
        }
    };
}
