package com.solrorix.android.business.account;

import com.solrorix.android.http.RequestData;
import com.solrorix.android.enumtype.BusinessEnum;

/**
 * Asks which booking source mode the signed-in user's company uses; the token identifies the
 * user.
 */
public class GetSourceModeRequest extends RequestData {

    /**
     * Has no body fields. The company is found from the signed-in user's token.
     */
    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_ACCOUNT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_4/GetSourceMode";
    }

    /**
     * Not cached, so a change of source mode is seen on the next call.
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
