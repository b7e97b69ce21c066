/*
 * Holds one hotel entry of a search result list. Gson fills it from the JSON keys named in the
 * SerializedName annotations, and it moves between Android components as a Parcelable.
 * writeToParcel and the CREATOR's createFromParcel must handle the same fields in the same order
 * and with the same types, because a Parcel is read back in sequence and carries no field names.
 * isLoading and distance have no Expose annotation and are never written to the parcel, so a
 * parceled copy has them at 0 and null.
 */
package com.solrorix.android.business.hotel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HotelListModel implements Parcelable {
    public int isLoading = 0;

    @Expose
    @SerializedName("hotelId")
    public int hotelId;
    @Expose
    @SerializedName("cityID")
    public int cityId;
    @Expose
    @SerializedName("HotelId_TC")
    public int hotelIdTC;
    @Expose
    @SerializedName("Phone")
    public String hotelPhone;
    @Expose
    @SerializedName("hotelName")
    public String hotelName;
    @Expose
    @SerializedName("img")
    public String img;
    @Expose
    @SerializedName("address")
    public String address;
    @Expose
    @SerializedName("commentGood")
    public int commentGood;//好评数
    @Expose
    @SerializedName("commentTotal")
    public int commentTotal;//总评论数
    @Expose
    @SerializedName("score")
    public String score;//评分，4.5
    /**
     * The coordinates are Strings here, unlike the doubles in HotelOrderModel, so they need
     * parsing before any distance math.
     */
    @Expose
    @SerializedName("latitude")
    public String latitude;
    @Expose
    @SerializedName("longitude")
    public String longitude;
    @Expose
    @SerializedName("lowestPrice")
    public float lowestPrice;
    @Expose
    @SerializedName("starRatedId")
    public int starRatedId;//星级
    @Expose
    @SerializedName("starRatedName")
    public String starRatedName;//星级名称
    @Expose
    @SerializedName("AllRoomTypeCount")
    public int allRoomTypeCount;//房间数量
    public String distance;

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel holds no file descriptors, which is true because
        // only ints, floats and strings are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the parcel format. cityId, hotelPhone and hotelIdTC come after
        // lowestPrice, not in declaration order, and createFromParcel mirrors that. A new field
        // must go at the same position in both methods, or every later read shifts.
        dest.writeInt(this.hotelId);
        dest.writeString(this.hotelName);
        dest.writeString(this.img);
        dest.writeString(this.address);
        dest.writeInt(this.commentGood);
        dest.writeInt(this.commentTotal);
        dest.writeString(this.score);
        dest.writeString(this.latitude);
        dest.writeString(this.longitude);
        dest.writeFloat(this.lowestPrice);
        dest.writeInt(this.cityId);
        dest.writeString(this.hotelPhone);
        dest.writeInt(this.hotelIdTC);
        dest.writeInt(this.starRatedId);
        dest.writeString(this.starRatedName);
        dest.writeInt(this.allRoomTypeCount);
    }

    public static final Creator<HotelListModel> CREATOR = new Creator<HotelListModel>() {
        @Override
        public HotelListModel createFromParcel(Parcel source) {
            // The object is built through the default constructor, so isLoading starts at 0 and
            // distance at null. Then each field is read in exactly the sequence writeToParcel
            // used.
            HotelListModel item = new HotelListModel();
            item.hotelId = source.readInt();
            item.hotelName = source.readString();
            item.img = source.readString();
            item.address = source.readString();
            item.commentGood = source.readInt();
            item.commentTotal = source.readInt();
            item.score = source.readString();
            item.latitude = source.readString();
            item.longitude = source.readString();
            item.lowestPrice = source.readFloat();
            item.cityId = source.readInt();
            item.hotelPhone = source.readString();
            item.hotelIdTC = source.readInt();
            item.starRatedId = source.readInt();
            item.starRatedName = source.readString();
            item.allRoomTypeCount = source.readInt();
            return  item;
        }

        @Override
        public HotelListModel[] newArray(int size) {
            // Parcel uses this sized array when it unpacks arrays of this type.
            return new HotelListModel[size];
        }
    };
}
