/*
 * Gson fills the one field from the key ApproverName, and the field keeps that capitalised name as
 * it is.
 */
package com.solrorix.android.business.comm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An approver of a cost center.
 */
public class CostCenterListApprovalModel implements Serializable {
    @Expose
    @SerializedName("ApproverName")
    public String ApproverName;
}
