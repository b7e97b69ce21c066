/*
 * Request for the flights an order can change to. It routes to the flight module's
 * _1_2/SearchChangeFlight interface with the order id and a date, and it reports no caching and no
 * request key.
 */
package com.solrorix.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.enumtype.BusinessEnum;
import com.solrorix.android.http.RequestData;

/**
 * 类描述：查询订单可改签的航班；mealtime 为改签日期 yyyy-MM-dd
 */
public class SearchChangeFlightRequest extends RequestData {

    @Expose
    @SerializedName("OrderID")
    public String orderId;
    /**
     * Field mealtime is sent under the JSON key TakeOffDate.
     */
    @Expose
    @SerializedName("TakeOffDate")
    public String mealtime;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_FLIGHT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_2/SearchChangeFlight";
    }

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
