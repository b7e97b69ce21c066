/*
 * Sends a mobile number under the JSON key Mobilephone to get an image code, with caching off.
 */
package com.solrorix.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.http.RequestData;
import com.solrorix.android.enumtype.BusinessEnum;

public class GetCorpRegImageCodeRequest extends RequestData {
    /**
     * 电话号码
     */
    @Expose
    @SerializedName("Mobilephone")
    public String phpne;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_ACCOUNT;
    }

    @Override
    public String getInterfaceName() {
        // Unlike the other account paths, this one begins with account_ and ends with /api/. It is
        // returned exactly as written.
        return "account_1_4/GetCorpRegImageCode/api/";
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
