/*
 * Keeps the order number, status code and check-in date of a trip hotel order. serialId is filled
 * from the "OrderID" key.
 */
package com.solrorix.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 行程中的一个酒店订单；JSON 字段与 HotelOrderModel 相同。
 */
public class TravelHotelItemModel {

    /**
     * 订单号
     */
    @Expose
    @SerializedName("OrderID")
    public String serialId;

    @Expose
    @SerializedName("Status")
    public int status;

    /**
     * 入住日期
     */
    @Expose
    @SerializedName("ComeDate")
    public String comeDateStr;
}
