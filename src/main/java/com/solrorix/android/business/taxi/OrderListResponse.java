/*
 * Gson target for an order-list reply: the "zcOrderList" key fills a ZcOrderListModel holding the
 * orders and the paging counts.
 */
package com.solrorix.android.business.taxi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.http.ResponseData;

public class OrderListResponse extends ResponseData{
    @SerializedName("zcOrderList") @Expose
    public ZcOrderListModel zcOrderListModel;

    @Override
    public void clearData() {

    }
}
