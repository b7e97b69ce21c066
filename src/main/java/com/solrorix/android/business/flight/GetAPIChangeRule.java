/*
 * Carries the refund and change rule texts returned by the change rule interface. Gson reads each
 * one from a lower-camel JSON key into a string field.
 */
package com.solrorix.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 类描述：获得退改签规则
 */
public class GetAPIChangeRule {
    @SerializedName("rebate")
    @Expose
    public String rebate;
    @SerializedName("refund")
    @Expose
    public String refund;
    @SerializedName("upgrades")
    @Expose
    public String upgrades;
    @SerializedName("transfer")
    @Expose
    public String transfer;
    @SerializedName("cDate")
    @Expose
    public String cDate;
}
