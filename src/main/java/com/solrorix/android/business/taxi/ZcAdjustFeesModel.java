/*
 * Holds one fee adjustment of an order, read by Gson from the "ZCAdjustFees" list of
 * TaxiOrderModel.
 */
package com.solrorix.android.business.taxi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ZcAdjustFeesModel implements Serializable {
    /**
     * A numeric amount as a double, next to adjustValue, which is kept as text.
     */
    @SerializedName("AdjustNum" ) @Expose
    public double adjustNum;
    @SerializedName("AdjustValue") @Expose
    public String adjustValue;

    @SerializedName("AdjustTime") @Expose
    public String adjustTime;
    /**
     * 调价类型：201：调价，202：返利
     */

    @SerializedName("AdjustType") @Expose
    public int adjustType;
}
