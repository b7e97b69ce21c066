/*
 * Holds the image code under the JSON key ImageCode as a single String.
 */
package com.solrorix.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.http.ResponseData;

public class GetCorpRegImageCodeResponse extends ResponseData {
    @Expose
    @SerializedName("ImageCode")
    public String imageCode;
}
