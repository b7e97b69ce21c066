/*
 * Builds the hotel approval-order search query: approver UID, approval ID, status filter and page
 * position go out under the capitalized JSON keys. The overrides send it to
 * _1_3/SearchApprovalOrder in the hotel business.
 */
package com.solrorix.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.enumtype.BusinessEnum;
import com.solrorix.android.http.RequestData;

public class SearchApprovalOrderRequest extends RequestData{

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
     * 审批状态（0，未审批；1，审批通过；2，审批未通过）
     */
    @Expose
    @SerializedName(value = "ApprovalStatus")
    public int approvalStatus;


    /**
     * 分页，当前页，第一页为1
     */
    @Expose
    @SerializedName(value = "PageIndex")
    public int pageIndex;

    /**
     * 分页、每页条数
     */
    @Expose
    @SerializedName(value = "PageSize")
    public int pageSize;


    @Override
    public String getInterfaceName() {
        return "_1_3/SearchApprovalOrder";
    }

    /**
     * Returns false. With the 0 period and null key below, each paged, status-filtered search opts
     * out of caching.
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

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_HOTEL;
    }
}
