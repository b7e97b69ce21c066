/*
 * Holds one approval as the account interfaces return it, with its passengers, current approvers
 * and log entries nested as lists of the other approval types. Gson fills the @Expose fields by
 * their PascalCase keys. The class and every nested type are Serializable, so the whole object can
 * be put into an Intent or Bundle.
 */
package com.solrorix.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ApprovalDTO implements Serializable {
    @Expose
    @SerializedName("ApprovalID")
    public int approvalID;

    @Expose
    @SerializedName("ApprovalName")
    public String approvalName;

    @Expose
    @SerializedName("ApprovalType")
    public String approvalType;

    @Expose
    @SerializedName("Step")
    public int step;

    @Expose
    @SerializedName("ApprovalDate")
    public String approvalDate;

    @Expose
    @SerializedName("OrderHead")
    public String orderHead;

    @Expose
    @SerializedName("OrderDetail")
    public String orderDetail;

    @Expose
    @SerializedName("ApprovalUID")
    public String approvalUID;

    @Expose
    @SerializedName("CurrentApprovalUID")
    public String currentApprovalUID;

    @Expose
    @SerializedName("Passengers")
    public ArrayList<ApprovalCustomer> passengers;

    @Expose
    @SerializedName("ApprovalStatus")
    public int approvalStatus;

    @Expose
    @SerializedName("CurrentApprovalUser")
    public ArrayList<ApprovalUser> currentApprovalUser;


    @Expose
    @SerializedName("ApprovalLogList")
    public ArrayList<ApprovalLogging> approvalLogList;

    @Expose
    @SerializedName("IsOutOfLine")
    public boolean isOutOfLine;

    @Expose
    @SerializedName("OrderAmount")
    public float orderAmount;

    @Expose
    @SerializedName("EffectiveTimeSpan")
    public String effectiveTimeSpan;

    @Expose
    @SerializedName("OrderList")
    public ArrayList<String> orderList;


    public int isLoading = 0;

    /**
     * Likewise has no mapping annotations, and defaults to false.
     */
    public boolean isFlight = false;

}
