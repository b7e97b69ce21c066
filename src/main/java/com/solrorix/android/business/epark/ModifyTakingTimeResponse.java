package com.solrorix.android.business.epark;

import com.google.gson.annotations.SerializedName;

/**
 * 停车服务 修改取车时间 answer: success, or code and errorMessage.
 */
public class ModifyTakingTimeResponse {

    /**
     * When false, read code and errorMessage.
     */
    @SerializedName("success")
    public boolean success;

    @SerializedName("code")
    public int code;

    @SerializedName("errorMessage")
    public String errorMessage;
}
