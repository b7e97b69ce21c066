/*
 * Reads the booking result: the order serial number, order type, payment serial number and the
 * payment string returned for the order.
 */
package com.solrorix.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.http.ResponseData;

public class SubmitHotelOrderResponse extends ResponseData {
    // 订单流水号
    @Expose
    @SerializedName(value = "SerialId")
    public String serialId;

    // 订单类型OrderType 1 普票，2 商票
    @Expose
    @SerializedName(value = "OrderType")
    public int orderType;

    // 支付订单号
    @Expose
    @SerializedName(value = "PaySerialId")
    public String paySerialId;

    // 支付Sting
    @Expose
    @SerializedName(value = "PayString")
    public String payString;

    /**
     * Empty override: clearData leaves all four fields as they are.
     */
    @Override
    public void clearData() {

    }
}
