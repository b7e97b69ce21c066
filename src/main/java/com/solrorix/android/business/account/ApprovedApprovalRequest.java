/*
 * Sends uid, approvalId, remark and shortLinkType as JSON to the account business's
 * _1_5/ApprovedApproval interface. The five overrides tell RequestData where the request goes and
 * how it is cached.
 */
package com.solrorix.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.http.RequestData;
import com.solrorix.android.enumtype.BusinessEnum;

public class ApprovedApprovalRequest extends RequestData{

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
     * 备注
     */
    @Expose
    @SerializedName("remark")
    public String remark;
    @Expose
    @SerializedName("shortLinkType")
    public int shortLinkType;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_ACCOUNT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_5/ApprovedApproval";
    }

    /**
     * Caching is off for this request, and the zero period and null key below go with that.
     */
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
