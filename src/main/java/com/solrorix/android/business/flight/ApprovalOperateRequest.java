/*
 * Builds an approve-or-reject request for one approval: it carries the approval ID, the approver's
 * UID, an operation type code and a reject reason and remark. It goes uncached under the flight
 * business type to the ApprovalOperate interface path.
 */
package com.solrorix.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.enumtype.BusinessEnum;
import com.solrorix.android.http.RequestData;

public class ApprovalOperateRequest extends RequestData {

    @Expose
    @SerializedName("ApprovalID")
    public int approvalID;

    @Expose
    @SerializedName("ApprovalPersonUID")
    public String approvalPersonUID;

    /**
     * This is a bare int code; nothing in this class checks its range.
     */
    @Expose
    @SerializedName("OperationType")
    public int operationType;

    /**
     * Both reject fields are strings, and a null one is left out of the JSON by Gson's defaults.
     */
    @Expose
    @SerializedName("RejectReason")
    public String rejectReason;

    @Expose
    @SerializedName("RejectRemark")
    public String rejectRemark;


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
        return BusinessEnum.BUSINESS_FLIGHT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_1/ApprovalOperate";
    }
}
