/*
 * Holds one hotel order as returned in JSON: status, stay dates, room, contact, guests, payment
 * data and location. It moves between components as a Parcelable or a Serializable. writeToParcel
 * and createFromParcel form one fixed sequence that must match field for field. The booleans
 * travel as ints, the guest list is nested through HotelOrderGuest's CREATOR, and servicePrice
 * travels as a nullable value. cityName and cityId are written near the end rather than in
 * declaration order, so any new field must be added at the same position in both methods.
 */
package com.solrorix.android.business.hotel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class HotelOrderModel implements Parcelable, Serializable {

    @Expose
    @SerializedName("OrderID")
    public String orderID;
    @Expose
    @SerializedName("Status")
    public int status;
    @Expose
    @SerializedName("OrderType")
    public int orderType;
    @Expose
    @SerializedName("CityName")
    public String cityName;
    @Expose
    @SerializedName("CityId")
    public String cityId;
    @Expose
    @SerializedName("HotelId")
    public int hotelId;
    @Expose
    @SerializedName("HotelName")
    public String hotelName;
    @Expose
    @SerializedName("HotelAddress")
    public String hotelAddress;
    @Expose
    @SerializedName("RoomTypeName")
    public String roomTypeName;
    @Expose
    @SerializedName("RoomNumber")
    public int roomNumber;//订房间数
    @Expose
    @SerializedName("Amount")
    public float amount;
    @Expose
    @SerializedName("ComeDate")
    public String comeDate;
    @Expose
    @SerializedName("LeaveDate")
    public String leaveDate;
    @Expose
    @SerializedName("ContactName")
    public String contactName;
    @Expose
    @SerializedName("ContactMobile")
    public String contactMobile;
    @Expose
    @SerializedName("CanCancel")
    public boolean canCancel;// 是否可取消(是为0；否为1)
    @Expose
    @SerializedName("CanPay")
    public boolean canPay;//可支付(是为0；否为1)
    @Expose
    @SerializedName("PaySerialId")
    public String paySerialId;//支付成功之后返回,三方支付宝,网银在线,微信
    @Expose
    @SerializedName("Guests")
    public ArrayList<HotelOrderGuest> guests;
    @Expose
    @SerializedName("OrderDate")
    public String orderDate;
    /**
     * This is a boxed Float, unlike the float amount, so it stays null when the JSON gives no
     * value.
     */
    @Expose
    @SerializedName("ServicePrice")
    public Float servicePrice;
    @Expose
    @SerializedName("ArrivedAt")
    public String arrivedAt;//酒店信息
    @Expose
    @SerializedName("ReasonCode")
    public String reasonCode;
    @Expose
    @SerializedName("PayString")
    public String payString;
    /**
     * Latitude and longitude are doubles here, while HotelListModel keeps its coordinates as
     * Strings.
     */
    @Expose
    @SerializedName("latitude")
    public double latitude;
    @Expose
    @SerializedName("longitude")
    public double longitude;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.orderID);
        dest.writeInt(this.status);
        dest.writeInt(this.orderType);
        dest.writeInt(this.hotelId);
        dest.writeString(this.hotelName);
        dest.writeString(this.hotelAddress);
        dest.writeString(this.roomTypeName);
        dest.writeInt(this.roomNumber);
        dest.writeFloat(this.amount);
        dest.writeString(this.comeDate);
        dest.writeString(this.leaveDate);
        dest.writeString(this.contactName);
        dest.writeString(this.contactMobile);
        // true is written as 0 and false as 1, and createFromParcel maps 0 back to true. For
        // example, canCancel = true writes 0, and readInt() == 0 restores true, so the write and
        // the read must be changed together.
        dest.writeInt(this.canCancel? 0: 1);
        dest.writeInt(this.canPay ? 0 : 1);
        dest.writeString(this.paySerialId);
        // writeTypedList writes a count and then each guest through HotelOrderGuest.writeToParcel,
        // so that class's field order is part of this format as well.
        dest.writeTypedList(this.guests);
        dest.writeString(this.orderDate);
        // servicePrice is written as a value, so a null price stays null.
        dest.writeValue(this.servicePrice);
        dest.writeString(this.arrivedAt);
        dest.writeString(this.reasonCode);
        dest.writeString(this.payString);
        dest.writeString(this.cityName);
        dest.writeString(this.cityId);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
    }

    public static final Creator<HotelOrderModel> CREATOR = new Creator<HotelOrderModel>() {
        @Override
        public HotelOrderModel createFromParcel(Parcel source) {
            HotelOrderModel item = new HotelOrderModel();
            item.orderID = source.readString();
            item.status = source.readInt();
            item.orderType = source.readInt();
            item.hotelId = source.readInt();
            item.hotelName = source.readString();
            item.hotelAddress = source.readString();
            item.roomTypeName = source.readString();
            item.roomNumber = source.readInt();
            item.amount = source.readFloat();
            item.comeDate = source.readString();
            item.leaveDate = source.readString();
            item.contactName = source.readString();
            item.contactMobile = source.readString();
            // 0 decodes as true, the reverse of the encoding in writeToParcel.
            item.canCancel = source.readInt() == 0;
            item.canPay = source.readInt() == 0;
            item.paySerialId = source.readString();
            // readTypedList fills this fresh list in place, so guests is a list object after
            // unparceling, not null.
            ArrayList<HotelOrderGuest> guests = new ArrayList<HotelOrderGuest>();
            source.readTypedList(guests,HotelOrderGuest.CREATOR);
            item.guests = guests;
            item.orderDate = source.readString();
            // Float's class loader is enough here, because readValue gives back either a boxed
            // Float or null.
            item.servicePrice = (Float) source.readValue(Float.class.getClassLoader());
            item.arrivedAt = source.readString();
            item.reasonCode = source.readString();
            item.payString = source.readString();
            // cityName and then cityId are read near the end, matching their late position in
            // writeToParcel.
            item.cityName = source.readString();
            item.cityId = source.readString();
            item.latitude = source.readDouble();
            item.longitude = source.readDouble();
            return item;
        }

        @Override
        public HotelOrderModel[] newArray(int size) {
            return new HotelOrderModel[size];
        }
    };
}
