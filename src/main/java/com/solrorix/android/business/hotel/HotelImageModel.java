/*
 * Gson-mapped hotel picture that can also travel in an Android Parcel: writeToParcel writes
 * imageName then imageUrl, and CREATOR reads them back in that order into a new instance.
 */
package com.solrorix.android.business.hotel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 酒店图片实体
 */
public class HotelImageModel implements Parcelable {

    /**
     * 图片名称
     */
    @Expose
    @SerializedName("imageName")
    public String imageName;

    /**
     * 图片地址
     */
    @Expose
    @SerializedName("imageUrl")
    public String imageUrl;

    public HotelImageModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the read order in createFromParcel; swapping one side alone
        // would swap name and URL.
        dest.writeString(imageName);
        dest.writeString(imageUrl);
    }

    public static final Creator<HotelImageModel> CREATOR = new Creator<HotelImageModel>() {
        @Override
        public HotelImageModel createFromParcel(Parcel source) {
            HotelImageModel model = new HotelImageModel();
            model.imageName = source.readString();
            model.imageUrl = source.readString();
            return model;
        }

        @Override
        public HotelImageModel[] newArray(int size) {
            return new HotelImageModel[size];
        }
    };
}
