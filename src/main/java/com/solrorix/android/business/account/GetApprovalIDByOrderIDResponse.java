/*
 * Holds the answer under the JSON key Result as a String, although the approval requests take
 * approvalId as an int.
 */
package com.solrorix.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.http.ResponseData;

public class GetApprovalIDByOrderIDResponse extends ResponseData {


    @Expose
    @SerializedName("Result")
    public String orderResult;
}
