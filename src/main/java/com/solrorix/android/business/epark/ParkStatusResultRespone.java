package com.solrorix.android.business.epark;

import com.google.gson.annotations.SerializedName;

/**
 * 停车服务 查询订单状态 answer: the order's status code and text, and the seconds since it was booked (the wait for a valet).
 */
public class ParkStatusResultRespone {

    @SerializedName("success")
    public boolean success;

    @SerializedName("code")
    public int code;

    @SerializedName("errorMessage")
    public String errorMessage;

    @SerializedName("statusCode")
    public int statusCode;

    @SerializedName("statusMessage")
    public String statusMessage;

    /**
     * A boxed Long, not a long, so a missing or null waitSeconds stays null; unboxing it without a
     * check throws NullPointerException.
     */
    @SerializedName("waitSeconds")
    public Long waitSeconds;
}
