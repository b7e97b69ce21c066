/*
 * Receives the cancellation reply, reading the cancelled order's identifier from the JSON key
 * OrderID.
 */
package com.solrorix.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.http.ResponseData;

/**
 * 取消酒店订单响应
 */
public class CancelHotelOrderResponse extends ResponseData {

    /**
     * 订单ID
     */
    @Expose
    @SerializedName("OrderID")
    public String orderId;

    /**
     * No state to clear.
     */
    @Override
    public void clearData() {
    }
}
