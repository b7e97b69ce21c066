package com.solrorix.android.business.epark;

import com.google.gson.annotations.SerializedName;

/**
 * 停车服务 订单详情 answer: the order (resultmodel), null when the user has no current order.
 */
public class FindOrderDetailResponse {

    @SerializedName("success")
    public boolean success;

    @SerializedName("code")
    public int code;

    /**
     * The key is errorMsg here, not errorMessage as in the cancel and modify answers.
     */
    @SerializedName("errorMsg")
    public String errorMsg;

    /**
     * Check for null before reading any field.
     */
    @SerializedName("resultmodel")
    public ResultModel resultmodel;
}
