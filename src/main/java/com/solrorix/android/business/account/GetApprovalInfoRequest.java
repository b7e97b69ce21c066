/*
 * Asks the account business's _1_5/GetApprovalInfo interface for one approval by its int
 * approvalId, with a shortLinkType alongside; caching is off.
 */
package com.solrorix.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.http.RequestData;
import com.solrorix.android.enumtype.BusinessEnum;

public class GetApprovalInfoRequest extends RequestData{

    /**
     * 审批id
     */
    @Expose
    @SerializedName("approvalId")
    public int approvalId;

    /**
     * Sent under the same JSON key as in ApprovedApprovalRequest and ForwardingApprovalRequest. A
     * caller that leaves it unset sends 0.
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
        return "_1_5/GetApprovalInfo";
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
