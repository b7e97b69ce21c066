/*
 * Holds one page of approvals plus its PageInfoModel, found under Tag in GetApprovalListModel.
 * Unlike its entries, it is not Serializable.
 */
package com.solrorix.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ApprovalInfo {
    @Expose
    @SerializedName("PageInfo")
    public PageInfoModel pageInfo;

    @Expose
    @SerializedName("Approvals")
    public ArrayList<ApprovalDTO> approvals;

}
