/*
 * Account-module request to _1_5/TurnDownApproval: the caller fills the user, approval id, remark
 * and shortLinkType, which go out under their @SerializedName keys, and caching is off.
 */
package com.solrorix.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.http.RequestData;
import com.solrorix.android.enumtype.BusinessEnum;

/**
 * Turns down one approval as the given user; the remark carries the reason.
 */
public class TurnDownApprovalRequest extends RequestData {

    /**
     * 用户Id
     */
    @Expose
    @SerializedName("uid")
    public String uid;
    /**
     * 审批Id
     */
    @Expose
    @SerializedName("approvalId")
    public int approvalId;
    /**
     * 驳回原因
     */
    @Expose
    @SerializedName("remark")
    public String remark;
    /**
     * Sent as shortLinkType; as an int it goes out as 0 unless the caller sets it.
     */
    @Expose
    @SerializedName("shortLinkType")
    public int shortLinkType;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_ACCOUNT;
    }

    @Override
    public String getInterfaceName() {
        // Uses the versioned path _1_5, unlike the _1_1 and _1_3 calls of this module.
        return "_1_5/TurnDownApproval";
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
}
