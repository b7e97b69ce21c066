/*
 * Receives the AES key reply, mapping the JSON keys strRijnKey and regTime onto key and regTime.
 */
package com.solrorix.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.http.ResponseData;

/**
 * 获取AES密钥响应
 */
public class AESKeyResponse extends ResponseData {

    /**
     * 密钥
     */
    @Expose
    @SerializedName("strRijnKey")
    public String key;

    /**
     * 注册时间
     */
    @Expose
    @SerializedName("regTime")
    public String regTime;

    /**
     * Nothing to reset here; both fields stay as parsed.
     */
    @Override
    public void clearData() {
    }
}
