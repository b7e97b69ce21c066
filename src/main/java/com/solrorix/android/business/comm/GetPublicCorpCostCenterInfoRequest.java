package com.solrorix.android.business.comm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.enumtype.BusinessEnum;
import com.solrorix.android.http.RequestData;

/**
 * Asks for the company's cost centers. costCenterType 0 gives the ones open to the user uid,
 * 1 the ones used for approvals.
 */
public class GetPublicCorpCostCenterInfoRequest extends RequestData {

    @Expose
    @SerializedName("corpId")
    public int corpId;

    /**
     * Stays 0, which means the centers open to uid, unless it is set to 1.
     */
    @Expose
    @SerializedName("costCenterType")
    public int costCenterType;

    /**
     * Only used when costCenterType is 0.
     */
    @Expose
    @SerializedName("uid")
    public String uid;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_COMMON;
    }

    @Override
    public String getInterfaceName() {
        return "_1_1/GetPublicCorpCostCenterInfo";
    }

    @Override
    public boolean isNeedCache() {
        return false;
    }

    @Override
    public long getCachePeriod() {
        return 0L;
    }

    @Override
    public String getRequestKey() {
        return null;
    }
}
