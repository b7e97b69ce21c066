/*
 * Account-module request to _1_1/CheckToken that declares no body fields of its own; caching is
 * off.
 */
package com.solrorix.android.business.account;

import com.solrorix.android.enumtype.BusinessEnum;
import com.solrorix.android.http.RequestData;

/**
 * Asks whether the token the request carries is still signed in.
 */
public class CheckTokenRequest extends RequestData {

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_ACCOUNT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_1/CheckToken";
    }

    /**
     * Returns false, which matches the cache period of 0 below.
     */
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
