/*
 * Wraps a page of approvals (Tag) together with an int OperationCode; both approval list responses
 * use it.
 */
package com.solrorix.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetApprovalListModel {

    @Expose
    @SerializedName("Tag")
    public ApprovalInfo tag;

    /**
     * 操作状态码
     */
    @Expose
    @SerializedName("OperationCode")
    public int operationCode;
}
