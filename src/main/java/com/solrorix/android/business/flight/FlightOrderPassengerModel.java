/*
 * Holds one passenger of a flight order, mapped from JSON by Gson and carried between Android
 * components as a Parcelable. CREATOR reads back, in the same order, the eight values
 * writeToParcel writes: four strings, an int, a string and two ints.
 */
package com.solrorix.android.business.flight;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 类描述：机票订单乘客列表
 */
public class FlightOrderPassengerModel implements Parcelable,Serializable {

    public static final Creator<FlightOrderPassengerModel> CREATOR = new Creator<FlightOrderPassengerModel>() {

        @Override
        public FlightOrderPassengerModel createFromParcel(Parcel source) {
            // Each read must line up with the write at the same position in writeToParcel. Reading
            // id before customizeItem1 would take string bytes as an int and shift every value
            // that follows.
            FlightOrderPassengerModel passenger = new FlightOrderPassengerModel();
            passenger.passengerName = source.readString();
            passenger.cardTypeName = source.readString();
            passenger.cardTypeNumber = source.readString();
            passenger.customizeItem1 = source.readString();
            passenger.id = source.readInt();
            passenger.orderID = source.readString();
            passenger.status = source.readInt();
            passenger.approvalType = source.readInt();
            return passenger;
        }

        @Override
        public FlightOrderPassengerModel[] newArray(int size) {
            return new FlightOrderPassengerModel[size];
        }
    };

    @SerializedName("PassengerName")
    @Expose
    public String passengerName;//乘客姓名
    @SerializedName("CardTypeName")
    @Expose
    public String cardTypeName;//证件类型
    @SerializedName("CardTypeNumber")
    @Expose
    public String cardTypeNumber;//证件号码

    @SerializedName("CostCenterID")
    @Expose
    public int costCenterID;//成本中心
    @SerializedName("CustomizeItem1")
    @Expose
    public String customizeItem1;
    /**
     * id is an int while orderID is a string, so Gson fails to parse a non-numeric ID value into
     * this field.
     */
    @SerializedName("ID")
    @Expose
    public int id;
    @SerializedName("OrderID")
    @Expose
    public String orderID;//订单号
    @SerializedName("Status")
    @Expose
    public int status;//状态
    @SerializedName("ApprovalType")
    @Expose
    public int approvalType;//审批类型

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the parcel layout, and createFromParcel must read in the
        // same sequence.
        dest.writeString(passengerName);
        dest.writeString(cardTypeName);
        dest.writeString(cardTypeNumber);
        dest.writeString(customizeItem1);
        dest.writeInt(id);
        dest.writeString(orderID);
        dest.writeInt(status);
        dest.writeInt(approvalType);
    }
}
