/*
 * Holds the result of the approval-order search: the total order count split into pending,
 * approved and rejected counts, plus one page of HotelApprovalOnline entries.
 */
package com.solrorix.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.http.ResponseData;

import java.util.ArrayList;

/**
 * approvalList has no initializer, so it stays null when the reply has no ApprovalList key.
 */
public class SearchApprovalOrderResponse extends ResponseData{

    /**
     * 总共多少单
     */
    @Expose
    @SerializedName(value = "TotalCount")
    public int totalCount;

    /**
     * 待审批多少单
     */
    @Expose
    @SerializedName(value = "PendingCount")
    public int pendingCount;

    /**
     * 审批通过多少单
     */
    @Expose
    @SerializedName(value = "ThroughCount")
    public int throughCount;

    /**
     * 审批未通过多少单
     */
    @Expose
    @SerializedName(value = "RejectCount")
    public int rejectCount;

    /**
     * 查询列表页面
     */
    @Expose
    @SerializedName(value = "ApprovalList")
    public ArrayList<HotelApprovalOnline> approvalList;

}
