package com.solrorix.android.business.epark;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The order just created: its number.
 */
public class OrderModel implements Serializable {

    /**
     * The orderNumber that the cancel, detail and modify requests send.
     */
    @SerializedName("orderNumber")
    public String orderNumber;
}
