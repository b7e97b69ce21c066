/*
 * Holds the room state and sale price for one sale date inside a price policy's PriceInfos array.
 * Gson reads it from JSON, and it is parceled as an element of HotelsRoomPricePolicie's typed
 * list. writeToParcel and createFromParcel move the int, the float and the string in the same
 * order.
 */
package com.solrorix.android.business.hotel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HotelsRoomPriceInfo implements Parcelable {

    @Expose
    @SerializedName("RoomState")
    public int roomState;//房态
    @Expose
    @SerializedName("SalePrice")
    public float salePrice;//销售价
    @Expose
    @SerializedName("SaleDate")
    public String saleDate;//销售日期

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.roomState);
        dest.writeFloat(this.salePrice);
        // saleDate stays a plain String; no date parsing happens here.
        dest.writeString(this.saleDate);
    }

    public static final Creator<HotelsRoomPriceInfo> CREATOR = new Creator<HotelsRoomPriceInfo>() {
        @Override
        public HotelsRoomPriceInfo createFromParcel(Parcel source) {
            HotelsRoomPriceInfo item = new HotelsRoomPriceInfo();
            item.roomState = source.readInt();
            item.salePrice = source.readFloat();
            item.saleDate = source.readString();
            return item;
        }

        @Override
        public HotelsRoomPriceInfo[] newArray(int size) {
            return new HotelsRoomPriceInfo[0];
        }
    };
}
