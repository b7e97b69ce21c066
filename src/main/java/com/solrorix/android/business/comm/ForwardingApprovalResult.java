package com.solrorix.android.business.comm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * What forwarding an approval gives back: the approvers it now waits for.
 */
public class ForwardingApprovalResult implements Serializable {
    /**
     * All the approvers come in one string; nothing here splits it into a list.
     */
    @Expose
    @SerializedName("ApprovalName")
    public String approvalName;
}
