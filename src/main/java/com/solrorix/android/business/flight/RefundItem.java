/*
 * Serializable Gson model for one refund line, carrying only the passenger name from the PName
 * key.
 */
package com.solrorix.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RefundItem implements Serializable {
    @Expose
    @SerializedName("PName")
    public String PName;  // 退票乘机人
}
