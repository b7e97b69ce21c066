/*
 * Holds the list reply under the JSON key list; the approvals sit in list.tag.approvals.
 */
package com.solrorix.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.http.ResponseData;

public class GetApprovalListResponse extends ResponseData {

    /**
     * 列表
     */
    @Expose
    @SerializedName("list")
    public GetApprovalListModel list;

}
