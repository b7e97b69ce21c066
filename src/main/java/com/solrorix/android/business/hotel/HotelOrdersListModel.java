package com.solrorix.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A hotel order as the recent-orders list shows it; the JSON keys are those of HotelOrderModel.
 * isExistPending is set locally when a payment of the order is still being confirmed.
 */
public class HotelOrdersListModel {

    @Expose
    @SerializedName("OrderID")
    public String orderId;

    @Expose
    @SerializedName("Status")
    public int status;

    @Expose
    @SerializedName("OrderDate")
    public String orderDate;

    @Expose
    @SerializedName("HotelName")
    public String hotelName;

    @Expose
    @SerializedName("RoomTypeName")
    public String roomTypeName;

    @Expose
    @SerializedName("RoomNumber")
    public int roomNumber;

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
    @SerializedName("PayString")
    public String payString;

    public boolean isExistPending;
}
