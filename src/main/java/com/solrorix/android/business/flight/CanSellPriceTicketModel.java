/*
 * Holds three price check flags read from the LowPrice, ComparePrice and NoBook keys, which are
 * false when a key is absent.
 */
package com.solrorix.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CanSellPriceTicketModel {

    /**
     * "LowPrice":false,
     * "ComparePrice":false
     */
    @Expose
    @SerializedName("LowPrice")
    public boolean lowPrice;

    /**
     * Like the other flags, this is a primitive boolean, so a missing key and an explicit false
     * cannot be told apart.
     */
    @Expose
    @SerializedName("ComparePrice")
    public boolean comparePrice;

    /**
     * This flag is not in the sample shown above lowPrice, but it is mapped the same way.
     */
    @Expose
    @SerializedName("NoBook")
    public boolean noBook;
}
