/*
 * Records an approver's decision on one hotel approval, identified by approver UID and approval
 * ID. It posts to _1_3/UpdateApprovalStatus in the hotel business; caching flag false, period 0,
 * key null.
 */
package com.solrorix.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.enumtype.BusinessEnum;
import com.solrorix.android.http.RequestData;

/**
 * The class holds plain public fields and validates nothing, so the caller must set rejectReason
 * and rejectRemark before sending a rejection.
 */
public class UpdateApprovalStatusRequest extends RequestData{

    /**
     * 审批人标识
     */
    @Expose
    @SerializedName(value = "ApprovalPersonUID")
    public String approvalPersonUID;

    /**
     * 审批标识
     */
    @Expose
    @SerializedName(value = "ApprovalID")
    public int approvalID;

    /**
     * 操作类型:  0批准，1拒绝
     */
    @Expose
    @SerializedName(value = "OperationType")
    public int operationType;


    /**
     * 审批拒绝理由（OperationType:1 必填）
     */
    @Expose
    @SerializedName(value = "RejectReason")
    public String rejectReason;

    /**
     * 审批拒绝备注（OperationType:1 必填）
     */
    @Expose
    @SerializedName(value = "RejectRemark")
    public String rejectRemark;


    @Override
    public String getInterfaceName() {
        return "_1_3/UpdateApprovalStatus";
    }

    @Override
    public boolean isNeedCache() {
        return false;
    }

    @Override
    public long getCachePeriod() {
        return 0;
    }

    @Override
    public String getRequestKey() {
        return null;
    }

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_HOTEL;
    }
}
