/*
 * Approval operation reply: Gson reads a numeric result code from Recode and a text from Message.
 */
package com.solrorix.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.http.ResponseData;

public class ApprovalOperateResponse extends ResponseData {

    @Expose
    @SerializedName("Recode")
    public int recode;

    @Expose
    @SerializedName("Message")
    public String message;

}
