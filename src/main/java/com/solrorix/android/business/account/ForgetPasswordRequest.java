/*
 * Builds the uncached account call for a forgotten password. It sends only the login token, under
 * the JSON key LoginToken.
 */
package com.solrorix.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.enumtype.BusinessEnum;
import com.solrorix.android.http.RequestData;

public class ForgetPasswordRequest extends RequestData {
    @Expose
    @SerializedName("LoginToken")
    public String loginToken;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_ACCOUNT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_1/ForgetPassword";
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
        // A null key fits isNeedCache() returning false, since the response is never stored.
        return null;
    }
}
