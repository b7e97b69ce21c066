package com.solrorix.android.business.epark;

import com.google.gson.annotations.SerializedName;

/**
 * 停车服务 延时停车 answer: success, or code and errorMessage.
 */
public class ModifyParkingTimeResponse {

    @SerializedName("success")
    public boolean success;

    @SerializedName("code")
    public int code;

    /**
     * The key is errorMessage here, while the find calls use errorMsg.
     */
    @SerializedName("errorMessage")
    public String errorMessage;
}
