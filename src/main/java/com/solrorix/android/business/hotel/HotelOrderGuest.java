/*
 * Holds one guest on a hotel order: name, cost center and shared amount. Gson reads it from JSON,
 * and it can be passed as either a Parcelable or a Serializable. writeToParcel and
 * createFromParcel move the three fields in the same order. HotelOrderModel depends on this when
 * it parcels its guest list through writeTypedList and readTypedList.
 */
package com.solrorix.android.business.hotel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HotelOrderGuest implements Parcelable ,Serializable {

    @Expose
    @SerializedName("UserName")
    public String userName;
    @Expose
    @SerializedName("CostCenter")
    public String costCenter;
    @Expose
    @SerializedName("ShareAmount")
    public int shareAmount;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userName);
        dest.writeString(this.costCenter);
        dest.writeInt(this.shareAmount);
    }

    public static final Creator<HotelOrderGuest> CREATOR = new Creator<HotelOrderGuest>() {
        @Override
        public HotelOrderGuest createFromParcel(Parcel source) {
            HotelOrderGuest item = new HotelOrderGuest();
            item.userName = source.readString();
            item.costCenter = source.readString();
            item.shareAmount = source.readInt();
            return item;
        }

        @Override
        public HotelOrderGuest[] newArray(int size) {
            return null;
        }
    };
}
