/*
 * Receives the flight order list: the "orderLists" object lands in orderData and "Pages" in pages,
 * which stays 0 if the key is absent. clearData is empty, so calling it changes nothing.
 */
package com.solrorix.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.http.ResponseData;

/**
 * @ClassName GetFlightOrderListResponse
 */

public class GetFlightOrderListResponse extends ResponseData{
    /**
     * 订单列表
     */
    @Expose
    @SerializedName("orderLists")
    public FlightOrderData orderData;
    /**
     * 分页数
     */
    @Expose
    @SerializedName("Pages")
    public int pages;

    @Override
    public void clearData() {

    }
}
