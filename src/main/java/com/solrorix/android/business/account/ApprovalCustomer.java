/*
 * Holds one passenger of an approval as Gson maps it: @SerializedName binds each field to its JSON
 * key and @Expose marks it. Serializable lets the ApprovalDTO whose passengers list holds it
 * travel in an Intent.
 */
package com.solrorix.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ApprovalCustomer implements Serializable {
    @Expose
    @SerializedName("CustomerUID")
    public String customerUID;


    @Expose
    @SerializedName("CustomerName")
    public String customerName;


    @Expose
    @SerializedName("DepartmentName")
    public String departmentName;


    @Expose
    @SerializedName("CostCenter")
    public String costCenter;


    @Expose
    @SerializedName("CostCenterLeader")
    public String costCenterLeader;


    @Expose
    @SerializedName("ApprovalType")
    public String approvalType;

    @Expose
    @SerializedName("IsApproval")
    public boolean isApproval;

    @Expose
    @SerializedName("IsOutOfLine")
    public boolean isOutOfLine;

}
