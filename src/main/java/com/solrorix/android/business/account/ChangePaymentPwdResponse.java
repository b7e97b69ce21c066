/*
 * Holds the password change result. IsSuccess and ResultCode come as Strings rather than boolean
 * or int, so any check on them is a string comparison, and ResultMessage carries the server's
 * message.
 */
package com.solrorix.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.http.ResponseData;

public class ChangePaymentPwdResponse extends ResponseData {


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
