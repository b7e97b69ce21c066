/*
 * Builds the account-business request that fetches one company policy by id, letting its response
 * be cached for a day under a key that is distinct for each policy id.
 */
package com.solrorix.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.enumtype.BusinessEnum;
import com.solrorix.android.http.RequestData;

// 公司相关政策信息
public class CorpPolicyRequest extends RequestData {
    public Boolean isNeedCache = true;
    @Expose
    @SerializedName("policyid")
    public int policyId;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_ACCOUNT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_1/GetCorpPolicy";
    }

    @Override
    public boolean isNeedCache() {
        return isNeedCache;
    }

    @Override
    public long getCachePeriod() {
        // 24 hours
        return 86400000L;
    }

    @Override
    public String getRequestKey() {
        // Policy id 12 yields "CorpPolicy12", so each policy id is cached separately.
        return "CorpPolicy" + policyId;
    }
}
