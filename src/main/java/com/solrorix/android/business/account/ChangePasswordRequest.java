/*
 * Builds the account-module request to the _1_1/ChangePassword endpoint: the caller fills the
 * three public fields, they are written under their @SerializedName keys, and no response caching
 * is asked for.
 */
package com.solrorix.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.enumtype.BusinessEnum;
import com.solrorix.android.http.RequestData;

/**
 * Changes the login password: the old one, and the new one.
 */
public class ChangePasswordRequest extends RequestData {

    /**
     * Sent as loginToken alongside the two passwords; the class itself sets none of these fields.
     */
    @Expose
    @SerializedName("loginToken")
    public String loginToken;

    @Expose
    @SerializedName("oldPassword")
    public String oldPassword;

    @Expose
    @SerializedName("password")
    public String password;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_ACCOUNT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_1/ChangePassword";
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
}
