/*
 * Builds a parameterless account call for the business summary. It is never cached, so it reports
 * a zero period and a null key.
 */
package com.solrorix.android.business.account;

import com.solrorix.android.enumtype.BusinessEnum;
import com.solrorix.android.http.RequestData;

public class GetBizSummaryRequest extends RequestData {
    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_ACCOUNT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_1/GetBizSummary_AtSolberio";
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
