/*
 * Outcome of an SMS send: Gson reads a success flag, an error code and a message count from the
 * Result, ErrorCode and Count keys.
 */
package com.solrorix.android.business.comm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.http.ResponseData;

public class SendSMSResponse extends ResponseData{

    /**
     * false	提交失败
     */
    @Expose
    @SerializedName("Result")
    public boolean result;

    /**
     * ErrorCode	响应时返回的错误码
     */
    @Expose
    @SerializedName("ErrorCode")
    public String errorCode;

    /**
     * totalcount	返回短信总数
     * 0	返回0表示提交失败
     */
    @Expose
    @SerializedName("Count")
    public int count;

}
