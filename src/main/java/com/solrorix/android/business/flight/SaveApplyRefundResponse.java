/*
 * Result of a refund application: an int success flag from the isSuc key, plus an error code and
 * message from cancelErrorCode and cancelError.
 */
package com.solrorix.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.http.ResponseData;

public class SaveApplyRefundResponse extends ResponseData{

    @Expose
    @SerializedName("cancelErrorCode")
    public String cancelErrorCode;
    @Expose
    @SerializedName("cancelError")
    public String cancelError;
    @Expose
    @SerializedName("isSuc")
    public int isSuccess;
}
