/*
 * Insurance line for one passenger on a new ticket order: which leg, which product, how many
 * copies, and the unit price as an int.
 */
package com.solrorix.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 类描述：创建机票订单乘机人保险
 */
public class FlightInsurance {

    @Expose
    @SerializedName("RouteIndex")
    public int RouteIndex; // 1 去程，2 返程

    @Expose
    @SerializedName("InsuranceType")
    public String InsuranceType; // 保险产品ID

    @Expose
    @SerializedName("InsuranceNum")
    public int InsuranceNum; // 份数

    @Expose
    @SerializedName("InsuranceUnitPrice")
    public int InsuranceUnitPrice; // 单价
}
