/*
 * Common-module request to _1_1/GetConfig; Channel is its only body field, and the answer is not
 * cached.
 */
package com.solrorix.android.business.comm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.http.RequestData;
import com.solrorix.android.enumtype.BusinessEnum;

/**
 * Loads the app configuration of one channel, such as "schytrip".
 */
public class GetConfigRequest extends RequestData {

    /**
     * Sent under the capitalised key Channel; it stays null unless the caller sets it.
     */
    @Expose
    @SerializedName("Channel")
    public String channel;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_COMMON;
    }

    @Override
    public String getInterfaceName() {
        return "_1_1/GetConfig";
    }

    @Override
    public boolean isNeedCache() {
        // Returns false, which matches the zero cache period below.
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
