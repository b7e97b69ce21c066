/*
 * Sends a payment password change to the MobilePay/ChangePaymentPwd interface, which has no _1_x
 * prefix, unlike the account interfaces here. It carries the phone number, SMS code, token, new
 * password and an int operation type, with caching off.
 */
package com.solrorix.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.http.RequestData;
import com.solrorix.android.enumtype.BusinessEnum;

public class ChangePaymentPwdRequest extends RequestData {

    @Override
    public BusinessEnum getBusinessType() {
        // Returns no business type, unlike the account requests, so routing of this path depends
        // on how RequestData handles null.
        return null;
    }

    @Override
    public String getInterfaceName() {
        return "MobilePay/ChangePaymentPwd";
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
    @SerializedName("MobilePhone")
    public String phone;
    @Expose
    @SerializedName("SmsCode")
    public String SmsCode;
    /**
     * Sent as an int under OperationType; this class defines none of its allowed values.
     */
    @Expose
    @SerializedName("OperationType")
    public int operationType;
    @Expose
    @SerializedName("Token")
    public String token;
    @Expose
    @SerializedName("NewPassword")
    public String newPassword;
}
