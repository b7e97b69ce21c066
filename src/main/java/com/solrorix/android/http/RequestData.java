package com.solrorix.android.http;

import com.google.gson.annotations.Expose;
import com.solrorix.android.enumtype.BusinessEnum;

/**
 * Base of the request models. Only @Expose fields are sent; authTkn is the signed-in user's token,
 * filled in by RxHttpHelper.convertRequestToJson when the caller leaves it unset.
 */
public abstract class RequestData {

    /**
     * convertRequestToJson fills this in only when it is null; a value the caller set is sent
     * unchanged.
     */
    @Expose
    public String authTkn;

    public abstract BusinessEnum getBusinessType();

    public abstract String getInterfaceName();

    public abstract boolean isNeedCache();

    public abstract long getCachePeriod();

    public abstract String getRequestKey();
}
