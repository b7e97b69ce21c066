/*
 * Reads the cancel result: code and msg from the service, plus cost, the cancellation fee, as a
 * float.
 */
package com.solrorix.android.business.taxi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.http.ResponseData;

public class CancelOrderTimelyResponse extends ResponseData {

    /**
     * 返回编码,(注：iCarCloud—Api返回给调用者的错误信息均为“正在取消...”，感谢您的理解)
     */
    @Expose
    @SerializedName(value = "code")
    public int code;


    /**
     * 返回信息
     */
    @Expose
    @SerializedName(value = "msg")
    public String msg;

    /**
     * 取消费用
     */
    @Expose
    @SerializedName(value = "cost")
    public float cost;


    /**
     * Empty override; the fields keep their values.
     */
    @Override
    public void clearData() {

    }
}
