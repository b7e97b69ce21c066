package com.solrorix.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One flight approval of the approval search (ApprovalSearchResponse.ApprovalList): who applied,
 * how they are notified, its status and the orders it covers. Serializable so it can be passed to
 * the detail screen as an Intent extra.
 */
public class ApprovalItemModel implements Serializable {
    /**
     * Server id of the approval. It is an int, like TurnDownApprovalRequest.approvalId.
     */
    @Expose
    @SerializedName("ApprovalID")
    public int approvalID;

    /**
     * 0 审批中, 1 审批通过, 2 审批拒绝
     */
    @Expose
    @SerializedName("ApprovalStatus")
    public int approvalStatus;

    /**
     * 0 短信和邮件, 1 短信, 2 邮件
     */
    @Expose
    @SerializedName("ApplyApprovalType")
    public int applyApprovalType;

    /**
     * Display name of the person who applied.
     */
    @Expose
    @SerializedName("ApplyUserName")
    public String applyUserName;

    @Expose
    @SerializedName("ApplyTime")
    public String applyTime;

    @Expose
    @SerializedName("RejectReason")
    public String rejectReason;

    @Expose
    @SerializedName("ApprovalRemark")
    public String approvalRemark;

    /**
     * Null if the JSON has no ApprovalOrderList key, so check it before looping.
     */
    @Expose
    @SerializedName("ApprovalOrderList")
    public ArrayList<ApprovalOrderItemModel> approvalOrderList;

    /**
     * Local only: 1 marks the list's loading footer.
     */
    public int isLoading = 0;
}
