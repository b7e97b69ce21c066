/*
 * Approval search reply: Gson reads a list of ApprovalItemModel records from ApprovalList and four
 * counts: a total, a pending count, a through count and a reject count.
 */
package com.solrorix.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.business.account.ApprovalItemModel;
import com.solrorix.android.http.ResponseData;

import java.util.ArrayList;

public class ApprovalSearchResponse extends ResponseData {

    /**
     * The list stays null if the reply has no ApprovalList key.
     */
    @Expose
    @SerializedName("ApprovalList")
    public ArrayList<ApprovalItemModel> approvalList;

    /**
     * The counts are separate JSON fields, so nothing here works them out from the list.
     */
    @Expose
    @SerializedName("TotalCount")
    public int totalCount;

    @Expose
    @SerializedName("PendingCount")
    public int pendingCount;

    @Expose
    @SerializedName("ThroughCount")
    public int throughCount;

    @Expose
    @SerializedName("RejectCount")
    public int rejectCount;

    /**
     * The body is empty, so the list and counts stay after a call.
     */
    @Override
    public void clearData() {
    }
}
