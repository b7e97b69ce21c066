/*
 * Wraps the Items array of an order list response. The constructor starts with an empty list, so
 * the field is not null when Gson finds no Items key.
 */
package com.solrorix.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 类描述：机票订单列表对象
 */
public class FlightOrderData {
    @SerializedName("Items")
    @Expose
    public ArrayList<FlightOrderModel> orderLists;

    public FlightOrderData() {
        orderLists = new ArrayList<>();
    }
}
