/*
 * Receives the payment link result: a success flag, an error message from "MsgErr", the link in
 * thdPayUrl and whether that link is a third-party payment address. Both booleans read false when
 * absent.
 */
package com.solrorix.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.http.ResponseData;

/**
 * @ClassName GetUrlForPayResponse
 */

public class GetUrlForPayResponse extends ResponseData {
    /**
     * 是否成功
     */
    @Expose
    @SerializedName("IsSuccess")
    public boolean isSuccess;

    /**
     * 错误信息
     */
    @Expose
    @SerializedName("MsgErr")
    public String errMsg;

    /**
     * 支付链接
     */
    @Expose
    @SerializedName("ThdPayUrl")
    public String thdPayUrl;

    /**
     * (是否是第三方支付的地址)
     */
    @Expose
    @SerializedName("IsThdPay")
    public boolean isThdPay;


    @Override
    public void clearData() {

    }
}
