/*
 * Sends a token, SMS code and password to the MobilePay/CheckPayPwd interface with caching off.
 * Gson writes only its @Expose fields under their Token, SmsCode and Password keys.
 */
package com.solrorix.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.http.RequestData;
import com.solrorix.android.enumtype.BusinessEnum;

public class CheckPayPwdRequest extends RequestData {

    @Override
    public BusinessEnum getBusinessType() {
        // Returns no business type, the same as ChangePaymentPwdRequest and unlike the account
        // requests.
        return null;
    }

    @Override
    public String getInterfaceName() {
        return "MobilePay/CheckPayPwd";
    }

    @Override
    public boolean isNeedCache() {
        return false;
    }

    @Override
    public long getCachePeriod() {
        return 0;
    }

    @Override
    public String getRequestKey() {
        return null;
    }
    @Expose
    @SerializedName("Token")
    public String token;

    @Expose
    @SerializedName("SmsCode")
    public String smsCode;
    @Expose
    @SerializedName("Password")
    public String password;

}
