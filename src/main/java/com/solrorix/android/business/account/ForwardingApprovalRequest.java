/*
 * Sends uid, approvalId, costCenterId, costCenterType, corpId, remark and shortLinkType to the
 * account business's _1_5/ForwardingApproval interface, with caching off.
 */
package com.solrorix.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.http.RequestData;
import com.solrorix.android.enumtype.BusinessEnum;

/**
 * Every id here is an int except uId, which is a String, as in the other account requests.
 */
public class ForwardingApprovalRequest extends RequestData {

    /**
     * uid
     */
    @Expose
    @SerializedName("uid")
    public String uId;

    /**
     * 审批的id
     */
    @Expose
    @SerializedName("approvalId")
    public int approvalId;

    /**
     * 成本中心的id
     */
    @Expose
    @SerializedName("costCenterId")
    public int costCenterId;

    /**
     * 成本中心的类别
     */
    @Expose
    @SerializedName("costCenterType")
    public int costCenterType;

    /**
     * 公司id
     */
    @Expose
    @SerializedName("corpId")
    public int corpId;

    /**
     * 备注
     */
    @Expose
    @SerializedName("remark")
    public String remark;
    /**
     * shortLinkType is also sent by ApprovedApprovalRequest and GetApprovalInfoRequest; none of
     * its values are defined here.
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
        return "_1_5/ForwardingApproval";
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
