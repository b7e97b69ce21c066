/*
 * Holds the requested approval as one ApprovalDTO under the JSON key approvalInfo.
 */
package com.solrorix.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.http.ResponseData;

public class GetApprovalInfoResponse extends ResponseData {

    /**
     * 审批实体
     */
    @Expose
    @SerializedName("approvalInfo")
    public ApprovalDTO approvalInfo;

}
