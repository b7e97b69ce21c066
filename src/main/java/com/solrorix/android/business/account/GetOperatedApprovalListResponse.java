/*
 * Uses the same GetApprovalListModel under the key list as GetApprovalListResponse, so both lists
 * are read the same way.
 */
package com.solrorix.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.http.ResponseData;

public class GetOperatedApprovalListResponse extends ResponseData{

    /**
     * 列表
     */
    @Expose
    @SerializedName("list")
    public GetApprovalListModel list;
}
