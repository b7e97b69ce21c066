package com.solrorix.android.business.comm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One cost center of the company. CostCenterGradeId is the list id of the cost center one level
 * up (0 for a top-level one), with CostCenterGradeName its name. Serializable, because a list of
 * them is passed to SelectGroupOrderActivity in an intent.
 */
public class GetCostCenterModel implements Serializable {
    /**
     * The id that a child center's CostCenterGradeId points to.
     */
    @Expose
    @SerializedName("CostCenterListId")
    public int CostCenterListId;

    /**
     * The capitalised field names match the JSON keys.
     */
    @Expose
    @SerializedName("CostCenterListName")
    public String CostCenterListName;

    @Expose
    @SerializedName("CostCenterGradeId")
    public int CostCenterGradeId;

    @Expose
    @SerializedName("CostCenterGradeName")
    public String CostCenterGradeName;

    /**
     * The approvers of this cost center; null when it has none.
     */
    @Expose
    @SerializedName("CostCenterListApproval")
    public ArrayList<CostCenterListApprovalModel> costCenterListApprovalModels;
}
