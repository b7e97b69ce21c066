/*
 * Builds a query for approval records. It carries the approver's UID, a business type code, a
 * status filter and paging values, each under the PascalCase key in its @SerializedName, and goes
 * uncached under the flight business type to the ApprovalSearch interface path.
 */
package com.solrorix.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.enumtype.BusinessEnum;
import com.solrorix.android.http.RequestData;

public class ApprovalSearchRequest extends RequestData {

    @Expose
    @SerializedName("ApprovalPersonUID")
    public String approvalPersonUID;

    @Expose
    @SerializedName("BusinessType")
    public int businessType;

    /**
     * This is a String even though its codes are digits, so a value set as "3" goes out quoted in
     * the JSON, not as the number 3.
     */
    @Expose
    @SerializedName("ApprovalStatus")
    public String approvalStatus;//0：审批中；1：审批已通过；2：审批已拒绝；3：全部

    /**
     * The paging values are sent as they are; nothing here sets defaults, so an unset pageSize
     * goes out as 0.
     */
    @Expose
    @SerializedName("PageIndex")
    public int pageIndex;

    @Expose
    @SerializedName("PageSize")
    public int pageSize;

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
        return "_1_1/ApprovalSearch";
    }
}
