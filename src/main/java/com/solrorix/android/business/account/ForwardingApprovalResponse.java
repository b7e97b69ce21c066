/*
 * Holds the reply under the JSON key result as a ForwardingApprovalResult from the comm package,
 * not as a plain String like ApprovedApprovalResponse.
 */
package com.solrorix.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.business.comm.ForwardingApprovalResult;
import com.solrorix.android.http.ResponseData;

public class ForwardingApprovalResponse extends ResponseData {
    @Expose
    @SerializedName("result")
    public ForwardingApprovalResult approvalResult;
}
