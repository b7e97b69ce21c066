/*
 * Common-module request to _1_1/GetCostCenterList that sends a company id and user ids; caching is
 * off.
 */
package com.solrorix.android.business.comm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.enumtype.BusinessEnum;
import com.solrorix.android.http.RequestData;

/**
 * Asks for the cost centers open to the given users of the company.
 */
public class GetCostCenterListRequest extends RequestData {

    /**
     * As an int, it is sent as 0 when the caller leaves it unset.
     */
    @Expose
    @SerializedName("corpId")
    public int corpId;

    /**
     * Gson writes this as a JSON array of strings under the key uids.
     */
    @Expose
    @SerializedName("uids")
    public String[] uids;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_COMMON;
    }

    @Override
    public String getInterfaceName() {
        return "_1_1/GetCostCenterList";
    }

    @Override
    public boolean isNeedCache() {
        return false;
    }

    @Override
    public long getCachePeriod() {
        return 0L;
    }

    @Override
    public String getRequestKey() {
        return null;
    }
}
