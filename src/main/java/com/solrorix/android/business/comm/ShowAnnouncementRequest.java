/*
 * Builds the request for corporate announcements, limited by maxsize, and sends it uncached under
 * the common business type to the ShowAnnouncement interface path.
 */
package com.solrorix.android.business.comm;

import com.google.gson.annotations.Expose;
import com.solrorix.android.enumtype.BusinessEnum;
import com.solrorix.android.http.RequestData;

public class ShowAnnouncementRequest extends RequestData {

    /**
     * It is sent under the lowercase key maxsize; nothing checks it here, so zero or a negative
     * value goes out as it is.
     */
    @Expose
    public int maxsize;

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
        return "_1_1/ShowAnnouncement";
    }
}
