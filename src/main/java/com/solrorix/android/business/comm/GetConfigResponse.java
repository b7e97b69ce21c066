/*
 * Response that Gson reads with one extra string, ServicePhone, which is null when that key is
 * missing.
 */
package com.solrorix.android.business.comm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.http.ResponseData;

/**
 * The channel's configuration: its customer service phone.
 */
public class GetConfigResponse extends ResponseData {
    @Expose
    @SerializedName("ServicePhone")
    public String servicePhone;
}
