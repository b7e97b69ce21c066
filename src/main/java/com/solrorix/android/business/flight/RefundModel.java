/*
 * Holds one refund record as Gson reads it: creation date, numeric and text status, remark, order
 * ID, passenger name and per-passenger RefundItems. It is Serializable, so each field type must be
 * serializable too.
 */
package com.solrorix.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class RefundModel implements Serializable {
    @Expose
    @SerializedName("CreateDateStr")
    public String createDateStr;
    @Expose
    @SerializedName("RefundStatus")
    public int refundStatus;
    @Expose
    @SerializedName("RefundStatusStr")
    public String refundStatusStr;
    @Expose
    @SerializedName("Remark")
    public String remark;
    @Expose
    @SerializedName("OrderID")
    public String orderID;
    @Expose
    @SerializedName("PName")
    public String PName;  // 退票人

    /**
     * The concrete ArrayList type is itself Serializable, which Java serialization of this model
     * relies on.
     */
    @Expose
    @SerializedName("RefundItems")
    public ArrayList<RefundItem> refundItems;
}
