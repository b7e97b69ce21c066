/*
 * Carries a paged order-list query. Gson writes each exposed field under its snake_case key. The
 * overrides below tag the request as taxi business, point it at the order-list path and turn
 * caching off.
 */
package com.solrorix.android.business.taxi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.enumtype.BusinessEnum;
import com.solrorix.android.http.RequestData;

public class OrderListRequest  extends RequestData {
    /**
     * 大朋友的电话
     */
    @SerializedName("tp_customer_phone")
    @Expose
    public String tpCustomerPhone;
    /**
     * 获取的当前页数
     */
    @SerializedName("page_index")
    @Expose
    public int pageIndex;
    /**
     * 每页的展示条数
     */
    @SerializedName("page_size")
    @Expose
    public int pageSize;
    /**
     * 查询的是新订单还是历史单：1：未到终态，2：已到终态
     */
    @SerializedName("order_pay_status")
    @Expose
    public int orderPayStatus;
    /**
     * 签名
     */
    @SerializedName("sig")
    @Expose
    public String sig;


    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_TAXI;
    }

    @Override
    public String getInterfaceName() {
        // The path comes from TaxiInterface, so editing that constant moves this request too.
        return TaxiInterface.API_TAXI_ORDER_LIST;
    }

    @Override
    public boolean isNeedCache() {
        // Not cached; the zero period below goes with this false.
        return false;
    }

    @Override
    public long getCachePeriod() {
        return 0;
    }

    @Override
    public String getRequestKey() {
        // No request key is built from the fields; the method returns null.
        return null;
    }
}
