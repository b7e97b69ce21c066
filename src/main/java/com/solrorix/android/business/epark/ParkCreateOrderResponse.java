/*
 * Holds the parking service's create-order reply as Gson reads it: the success flag, an error code
 * and message, and the created order.
 */
package com.solrorix.android.business.epark;

import com.google.gson.annotations.SerializedName;

/**
 * 停车服务 创建订单 answer: the created order (result).
 */
public class ParkCreateOrderResponse {

    @SerializedName("success")
    public boolean success;

    @SerializedName("code")
    public int code;

    @SerializedName("errorMessage")
    public String errorMessage;

    @SerializedName("result")
    public OrderModel result;
}
