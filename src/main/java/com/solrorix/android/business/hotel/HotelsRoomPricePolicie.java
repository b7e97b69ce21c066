/*
 * Describes one booking policy of a room type: advance days, continuous-stay terms, guarantee and
 * cancellation rules, breakfast, bed type, average price, bookability, service fee and the
 * per-date price list. Gson fills it from the JSON keys shown, and HotelRoomModel nests one
 * instance in its parcel. writeToParcel and createFromParcel share one order that differs from
 * declaration order, with guaranteeType early and the advance and continuous-stay ints near the
 * end, so both methods must be edited together.
 */
package com.solrorix.android.business.hotel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HotelsRoomPricePolicie implements Parcelable {

    @Expose
    @SerializedName("PolicyID")
    public String policyID;//policy
    @Expose
    @SerializedName("PolicyName")
    public String policyName;//政策名称
    @Expose
    @SerializedName("OTAType")
    public int OTAType;//OTA类型
    @Expose
    @SerializedName("OTAPolicyID")
    public String OTAPolicyID;//OTA policyId
    @Expose
    @SerializedName("AdvDays")
    public int advDays;//提前
    @Expose
    @SerializedName("ContinuousDays")
    public int continuousDays;//连住
    @Expose
    @SerializedName("ContinuousType")
    public int continuousType;//连住类型
    @Expose
    @SerializedName("ContinuousFreeDays")
    public int continuousFreeDays;//连住,多住*天送*天
    @Expose
    @SerializedName("GuaranteeType")
    public int guaranteeType;//担保类型
    @Expose
    @SerializedName("GuaranteeFlag")
    public int guaranteeFlag;//担保方式
    @Expose
    @SerializedName("CancelType")
    public String cancelType;//取消类型
    @Expose
    @SerializedName("CancelRule")
    public String cancelRule;//取消规则
    @Expose
    @SerializedName("CancelTime")
    public String cancelTime;//取消时间
    @Expose
    @SerializedName("Breakfast")
    public String breakfast;//就餐（早餐）
    @Expose
    @SerializedName("bedType")
    public String bedType;

    @Expose
    @SerializedName("PriceInfos")
    public ArrayList<HotelsRoomPriceInfo> priceInfo;
    @Expose
    @SerializedName("RoomTypeId")
    public String roomTypeId;//房型ID
    /**
     * The average price is a String while serviceFee is a float, so avgPrice must be parsed before
     * any arithmetic with the fee.
     */
    @Expose
    @SerializedName("AvgPrice")
    public String avgPrice;//平均房价
    @Expose
    @SerializedName("IsCanBook")
    public int isCanBook;//是否可预订
    @Expose
    @SerializedName("ServiceHtl")
    public float serviceFee;//服务费

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.policyID);
        dest.writeString(this.policyName);
        dest.writeInt(this.OTAType);
        dest.writeString(this.OTAPolicyID);
        dest.writeInt(this.guaranteeType);
        // writeTypedList stores a count and then each HotelsRoomPriceInfo through its own
        // writeToParcel. guaranteeType is written just before this list, and createFromParcel
        // reads it at the same spot.
        dest.writeTypedList(this.priceInfo);
        dest.writeString(this.roomTypeId);
        dest.writeString(this.avgPrice);
        dest.writeInt(this.isCanBook);
        dest.writeFloat(this.serviceFee);
        dest.writeString(this.bedType);
        dest.writeString(this.cancelRule);
        dest.writeString(this.cancelTime);
        dest.writeString(this.cancelType);
        // advDays through guaranteeFlag go out as five ints in a row. Because all five have the
        // same type, swapping two lines on only one side would exchange their values on read
        // without any error.
        dest.writeInt(this.advDays);
        dest.writeInt(this.continuousDays);
        dest.writeInt(this.continuousType);
        dest.writeInt(this.continuousFreeDays);
        dest.writeInt(this.guaranteeFlag);
        dest.writeString(this.breakfast);
    }

    public static final Creator<HotelsRoomPricePolicie> CREATOR = new Creator<HotelsRoomPricePolicie>() {
        @Override
        public HotelsRoomPricePolicie createFromParcel(Parcel source) {
            HotelsRoomPricePolicie item = new HotelsRoomPricePolicie();
            item.policyID = source.readString();
            item.policyName = source.readString();
            item.OTAType = source.readInt();
            item.OTAPolicyID = source.readString();
            item.guaranteeType = source.readInt();

            // readTypedList fills this new list in place, so priceInfo is a list object after
            // unparceling even if it was null when written.
            ArrayList<HotelsRoomPriceInfo> priceInfo = new ArrayList<HotelsRoomPriceInfo>();
            source.readTypedList(priceInfo,HotelsRoomPriceInfo.CREATOR);
            item.priceInfo = priceInfo;

            item.roomTypeId = source.readString();
            item.avgPrice = source.readString();
            item.isCanBook = source.readInt();
            item.serviceFee = source.readFloat();
            item.bedType = source.readString();
            item.cancelRule = source.readString();
            item.cancelTime = source.readString();
            item.cancelType = source.readString();
            item.advDays = source.readInt();
            item.continuousDays = source.readInt();
            item.continuousType = source.readInt();
            item.continuousFreeDays = source.readInt();
            item.guaranteeFlag = source.readInt();
            item.breakfast = source.readString();
            return item;
        }

        @Override
        public HotelsRoomPricePolicie[] newArray(int size) {
            return new HotelsRoomPricePolicie[size];
        }
    };
}
