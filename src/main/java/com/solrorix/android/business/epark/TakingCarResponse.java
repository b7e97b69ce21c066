package com.solrorix.android.business.epark;

import com.google.gson.annotations.SerializedName;

/**
 * 停车服务 预约取车 answer: success, or code and errorMessage.
 */
public class TakingCarResponse {

    /**
     * Primitive fields: a missing member leaves success false and code 0.
     */
    @SerializedName("success")
    public boolean success;

    @SerializedName("code")
    public int code;

    @SerializedName("errorMessage")
    public String errorMessage;
}
