/*
 * Holds the password check result with the same three String fields as ChangePaymentPwdResponse:
 * IsSuccess, ResultMessage and ResultCode.
 */
package com.solrorix.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.http.ResponseData;

public class CheckPayPwdResponse extends ResponseData {
    @Expose
    @SerializedName("IsSuccess")
    public String isSuccess;
    @Expose
    @SerializedName("ResultMessage")
    public String resultMessage;
    @Expose
    @SerializedName("ResultCode")
    public String resultCode;
}
