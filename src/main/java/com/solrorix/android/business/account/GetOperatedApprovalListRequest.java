/*
 * Asks the account business's _1_5/GetOperatedApprovalList interface for one page of approvals,
 * using the same fields as GetApprovalListRequest (uid, page index, page size); caching is off.
 */
package com.solrorix.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.http.RequestData;
import com.solrorix.android.enumtype.BusinessEnum;

public class GetOperatedApprovalListRequest extends RequestData{

    /**
     * uid
     */
    @Expose
    @SerializedName("uid")
    public String uId;

    /**
     * 页码
     */
    @Expose
    @SerializedName("pageIndex")
    public int pageIndex;

    /**
     * 每页大小
     */
    @Expose
    @SerializedName("pageSize")
    public int pageSize;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_ACCOUNT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_5/GetOperatedApprovalList";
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
