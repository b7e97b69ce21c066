package com.solrorix.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.network.BaseResponse;

/**
 * The server returns its result as a plain string, not an object.
 */
public class ApprovedApprovalResponse extends BaseResponse {

    /**
     * 结果
     */
    @Expose
    @SerializedName("result")
    public String resultStr;
}
