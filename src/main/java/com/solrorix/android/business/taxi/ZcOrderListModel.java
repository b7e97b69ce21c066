/*
 * One page of the order list: items holds the orders, and totalRecordCount and pages are taken as
 * the server sends them, with no check against items.
 */
package com.solrorix.android.business.taxi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ZcOrderListModel implements Serializable {
    @SerializedName("Items") @Expose
    public ArrayList<TaxiOrderModel> items;
    @SerializedName("TotalRecordCount") @Expose
    public int totalRecordCount;
    @SerializedName("Pages") @Expose
    public int pages;
}
