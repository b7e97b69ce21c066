/*
 * Price check reply: Gson reads the priceRes object into a CanSellPriceTicketModel.
 */
package com.solrorix.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.http.ResponseData;

public class CanSellPriceTicketResponse extends ResponseData {

    /**
     * priceRes
     */
    @Expose
    @SerializedName("priceRes")
    public CanSellPriceTicketModel data;

    /**
     * The body is empty, so the parsed model stays.
     */
    @Override
    public void clearData() {
    }
}
