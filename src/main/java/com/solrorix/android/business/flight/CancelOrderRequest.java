/*
 * Builds the order cancellation request: it carries an order ID and a reason, and goes uncached
 * under the flight business type to the CancelOrder interface path.
 */
package com.solrorix.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.enumtype.BusinessEnum;
import com.solrorix.android.http.RequestData;

public class CancelOrderRequest extends RequestData {

    /**
     * The order ID is a string here, under the key OrderId.
     */
    @Expose
    @SerializedName("OrderId")
    public String orderId;

    @Expose
    @SerializedName("Reason")
    public String reason;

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
        return BusinessEnum.BUSINESS_FLIGHT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_1/CancelOrder";
    }
}
