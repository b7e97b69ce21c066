/*
 * Builds the account call for a company's cost-center setup. It is cacheable, with a key distinct
 * for each corpId.
 */
package com.solrorix.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.enumtype.BusinessEnum;
import com.solrorix.android.http.RequestData;

public class GetCorpCostRequest extends RequestData {

    @Expose
    @SerializedName("corpId")
    public int corpId;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_ACCOUNT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_1/GetCorpCost";
    }

    @Override
    public boolean isNeedCache() {
        return true;
    }

    @Override
    public long getCachePeriod() {
        return -1;
    }

    @Override
    public String getRequestKey() {
        // corpId 3 yields "GetCorpCost3", so companies never share a cached cost list.
        return "GetCorpCost" + corpId;
    }
}
