package com.solrorix.android.business.epark;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.enumtype.BusinessEnum;
import com.solrorix.android.http.RequestData;

/**
 * 停车服务 订单列表: one page of the signed-in user's orders, newest first.
 */
public class FindOrderListRequest extends RequestData {

    /**
     * Both paging fields stay 0 unless they are set, so set them before sending.
     */
    @Expose
    @SerializedName("pageIndex")
    public int pageIndex;

    @Expose
    @SerializedName("pageSize")
    public int pageSize;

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
     * Not cached, so a new order shows on the next load.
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
