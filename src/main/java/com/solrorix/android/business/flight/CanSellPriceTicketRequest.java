/*
 * Builds the request that asks whether a fare may be sold: it carries the airport, sub-class,
 * flight, departure date and a solberioGuid value under the keys in its @SerializedName. It goes
 * uncached under the flight business type to the CanSellPriceTicket interface path.
 */
package com.solrorix.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.enumtype.BusinessEnum;
import com.solrorix.android.http.RequestData;

public class CanSellPriceTicketRequest extends RequestData{

    /**
     * airport: "山西-太原",
     * subClass: "T",
     * flight: "A",
     * departDate: "2015-03-05T09:20:14.2339257+08:00"
     */
    @Expose
    @SerializedName("airport")
    public String airport;

    @Expose
    @SerializedName("subClass")
    public String subClass;

    @Expose
    @SerializedName("flight")
    public String flight;

    /**
     * The departure date is a string, so the caller must format it; the sample above shows an
     * offset date-time string.
     */
    @Expose
    @SerializedName("departDate")
    public String departDate;

    /**
     * This is sent as solberioGuid; nothing here creates or checks it.
     */
    @Expose
    @SerializedName("solberioGuid")
    public String solberioGuid;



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
        return "_1_3/CanSellPriceTicket";
    }
}
