/*
 * Holds the status fields common to server replies. Gson fills result, errorCode and errorMsg from
 * the JSON keys process_status, errorCode and errorMessage.
 */
package com.solrorix.android.http;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseData {

    // 操作结果
    @SerializedName("process_status")
    @Expose
    public String result;

    // 错误码
    @SerializedName("errorCode")
    @Expose
    public String errorCode;

    // 错误说明
    @SerializedName("errorMessage")
    @Expose
    public String errorMsg;

    public void clearData () {

    }
}
