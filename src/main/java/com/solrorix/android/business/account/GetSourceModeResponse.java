/*
 * Response with a single int field, SourceMode, which stays 0 when the key is absent.
 */
package com.solrorix.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.http.ResponseData;

public class GetSourceModeResponse extends ResponseData {
    /**
     * 预订来源模式
     */
    @Expose
    @SerializedName("SourceMode")
    public int sourceMode;
}
