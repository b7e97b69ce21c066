/*
 * Describes one room type of a hotel and its list of price policies, as filled by Gson, plus two
 * fields with no JSON mapping, pricePolicie and imageUrl. The parcel carries only the room type
 * ID, OTA type, name, the single pricePolicie, imageUrl and the add-bed and broadband
 * descriptions, in one order shared by writeToParcel and createFromParcel. After unparceling, the
 * policy list and the other details are null or 0.
 */
package com.solrorix.android.business.hotel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HotelRoomModel implements Parcelable{

    @Expose
    @SerializedName("roomTypeId")
    public String roomTypeId;//房型ID,唯一标识
    @Expose
    @SerializedName("RoomOTAType")
    public int roomOTAType;//房型类型
    @Expose
    @SerializedName("roomName")
    public String roomName;//房型名称

    @Expose
    @SerializedName("addBedDesc")
    public String addBedDesc;//加床描述
    @Expose
    @SerializedName("broadbandDesc")
    public String broadbandDesc;//宽带描述
    @Expose
    @SerializedName("adslDesc")
    public String adslDesc;//adsl描述
    @Expose
    @SerializedName("noSmokingDesc")
    public String noSmokingDesc;//无烟描述
    @Expose
    @SerializedName("area")
    public String area;//面积描述
    @Expose
    @SerializedName("bedType")
    public String bed;//床类型
    @Expose
    @SerializedName("bedWidth")
    public String bedWidth;//床宽
    @Expose
    @SerializedName("floor")
    public String floor;//楼层
    @Expose
    @SerializedName("ownBath")
    public String ownBath;//独立浴室
    @Expose
    @SerializedName("ownBathDesc")
    public String ownBathDesc;//独立浴室描述
    @Expose
    @SerializedName("adsl")
    public int adsl;//adsl
    @Expose
    @SerializedName("noSmoking")
    public int noSmoking;//无烟 0：无烟（非吸烟房） 1：吸烟
    @Expose
    @SerializedName("allowAddBed")
    public int allowAddBed;//允许加床(0：否；1：是)
    @Expose
    @SerializedName("allowAddBedRemark")
    public String allowAddBedRemark;//允许加床说明:
    @Expose
    @SerializedName("PricePolicies")
    public ArrayList<HotelsRoomPricePolicie> pricePolicies;

    /**
     * This single policy is kept apart from the pricePolicies list and has no JSON key. It is the
     * only policy that travels through the parcel, nested through HotelsRoomPricePolicie's own
     * Parcelable methods.
     */
    public HotelsRoomPricePolicie pricePolicie;
    public String imageUrl;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.roomTypeId);
        dest.writeInt(this.roomOTAType);
        dest.writeString(this.roomName);
        // writeParcelable records the class name and then the policy's own fields. A null policy
        // is written as null and reads back as null.
        dest.writeParcelable(this.pricePolicie, 1);
        dest.writeString(this.imageUrl);
        dest.writeString(this.addBedDesc);
        dest.writeString(this.broadbandDesc);
    }

    public static final Creator<HotelRoomModel> CREATOR = new Creator<HotelRoomModel>() {
        @Override
        public HotelRoomModel createFromParcel(Parcel source) {
            HotelRoomModel item = new HotelRoomModel();
            item.roomTypeId = source.readString();
            item.roomOTAType = source.readInt();
            item.roomName = source.readString();
            // The class loader lets readParcelable find HotelsRoomPricePolicie.CREATOR from the
            // class name written before the data.
            item.pricePolicie = source.readParcelable(HotelsRoomPricePolicie.class.getClassLoader());
            item.imageUrl = source.readString();
            item.addBedDesc = source.readString();
            item.broadbandDesc = source.readString();
            return item;
        }

        @Override
        public HotelRoomModel[] newArray(int size) {
            return new HotelRoomModel[0];
        }
    };
}
