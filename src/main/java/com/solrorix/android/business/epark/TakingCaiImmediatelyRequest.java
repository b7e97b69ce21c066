package com.solrorix.android.business.epark;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.enumtype.BusinessEnum;
import com.solrorix.android.http.RequestData;

/**
 * 停车服务 立即取车: the order and the terminal where the car is handed back.
 */
public class TakingCaiImmediatelyRequest extends RequestData {

    @Expose
    @SerializedName("orderNumber")
    public String orderNumber;

    @Expose
    @SerializedName("terminalName")
    public String terminalName;

    /**
     * The parking calls go to URLHelper.PARK_URL, so no business module is picked from this.
     */
    @Override
    public BusinessEnum getBusinessType() {
        return null;
    }

    @Override
    public String getInterfaceName() {
        return null;
    }

    /**
     * The cache settings agree: no caching, a zero period and, below, no request key.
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
