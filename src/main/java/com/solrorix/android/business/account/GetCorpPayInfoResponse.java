/*
 * Holds company payment settings: the mobile number that receives codes, and whether a pay
 * password and a mobile number exist.
 */
package com.solrorix.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.http.ResponseData;

public class GetCorpPayInfoResponse extends ResponseData {

    @Expose
    @SerializedName("receiveMobile")
    public String receiveMobile;

    /**
     * A primitive boolean, so a reply that omits hasPayPwd or hasMobile leaves the flag false.
     */
    @Expose
    @SerializedName("hasPayPwd")
    public boolean hasPayPwd;

    @Expose
    @SerializedName("hasMobile")
    public boolean hasMobile;

    @Override
    public void clearData() {

    }
}
