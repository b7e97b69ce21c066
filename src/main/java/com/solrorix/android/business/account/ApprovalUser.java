/*
 * Holds one current approver of an approval, with the cost center id as an int. ApprovalDTO keeps
 * a list of these.
 */
package com.solrorix.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ApprovalUser implements Serializable {
    @Expose
    @SerializedName("CostCenterID")
    public int costCenterID;

    @Expose
    @SerializedName("ApprovalName")
    public String approvalName;

    @Expose
    @SerializedName("ApprovalUID")
    public String ApprovalUID;
}
