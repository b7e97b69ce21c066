/*
 * Holds the result of the approval call as a plain String in resultStr, read from the JSON key
 * result.
 */
package com.solrorix.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.http.ResponseData;

public class ApprovedApprovalResponse extends ResponseData {

    /**
     * 结果
     */
    @Expose
    @SerializedName("result")
    public String resultStr;
}
