/*
 * One cost-center choice for a passenger on a new ticket order: the center's id, its value and its
 * position, each mapped by Gson.
 */
package com.solrorix.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 类描述：创建机票订单乘机人成本中心选项
 */
public class FlightCostCenterItem {

    @Expose
    @SerializedName("CostID")
    public int costID; // 成本中心ID

    @Expose
    @SerializedName("CcValue")
    public String CcValue; // 成本中心值

    @Expose
    @SerializedName("CcIndex")
    public int CcIndex; // 成本中心序号
}
