/*
 * Builds the parameterless account call behind GetCodeByLoginMobile under the _1_2 prefix. Caching
 * is off, so the period is zero and the key null.
 */
package com.solrorix.android.business.account;

import com.solrorix.android.enumtype.BusinessEnum;
import com.solrorix.android.http.RequestData;

public class GetCodeByLoginMobileRequest extends RequestData {
    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_ACCOUNT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_2/GetCodeByLoginMobile";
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
