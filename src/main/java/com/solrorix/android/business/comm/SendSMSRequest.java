/*
 * Builds a request to send an SMS to several numbers: an sn, a key, the recipient numbers, a send
 * time, a priority, an add code, a charset and the text. It goes uncached under the common
 * business type to the SendSMS interface path.
 */
package com.solrorix.android.business.comm;

import com.google.gson.annotations.Expose;
import com.solrorix.android.enumtype.BusinessEnum;
import com.solrorix.android.http.RequestData;

public class SendSMSRequest extends RequestData {

    @Expose
    public String sn;

    @Expose
    public String key;

    /**
     * This is serialized as a JSON array with one string for each recipient; a null array leaves
     * the key out.
     */
    @Expose
    public String[] mobile;

    /**
     * The send time is a plain string, and nothing here checks its format.
     */
    @Expose
    public String sendTime;

    @Expose
    public int priority;

    @Expose
    public String addcode;

    @Expose
    public String charset;

    @Expose
    public String content;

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

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_COMMON;
    }

    @Override
    public String getInterfaceName() {
        return "_1_1/SendSMS";
    }
}
