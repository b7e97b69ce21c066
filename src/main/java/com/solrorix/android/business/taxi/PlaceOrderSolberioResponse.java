package com.solrorix.android.business.taxi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.http.ResponseData;

/**
 * Answer of the place order call: an inner code (0 is success) and msg, the order's id (the one
 * cancel takes) and the provider's order id (the one status and driver queries take).
 */
public class PlaceOrderSolberioResponse extends ResponseData {

    /**
     * This code is separate from ResponseData's result, so a response can pass one of the two
     * checks and fail the other.
     */
    @SerializedName("code") @Expose
    public int code;
    @SerializedName("msg") @Expose
    public String msg;
    @SerializedName("order_id") @Expose
    public long orderId;
    @SerializedName("tp_order_id") @Expose
    public String tpOrderId;

    @Override
    public void clearData() {

    }
}
