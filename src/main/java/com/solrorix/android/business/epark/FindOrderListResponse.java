package com.solrorix.android.business.epark;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 停车服务 订单列表 answer: one page of orders, newest first.
 */
public class FindOrderListResponse {

    @SerializedName("success")
    public boolean success;

    @SerializedName("code")
    public int code;

    @SerializedName("errorMsg")
    public String errorMsg;

    /**
     * Null if the JSON has no result key.
     */
    @SerializedName("result")
    public ArrayList<FindModel> result;
}
