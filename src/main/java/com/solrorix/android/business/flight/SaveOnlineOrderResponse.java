/*
 * Result of placing a flight order, filled by Gson: a success flag, payment string and serial ID,
 * return ID, amount, an int OTAType and the list of saved orders.
 */
package com.solrorix.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.http.ResponseData;

import java.util.ArrayList;

public class SaveOnlineOrderResponse extends ResponseData {

    /**
     * This override is left empty, so a clearData call resets nothing in this response.
     */
    @Override
    public void clearData() {

    }

    @Expose
    @SerializedName("PayString")
    public String payString;
    @Expose
    @SerializedName("ReturnID")
    public String returnID;
    @Expose
    @SerializedName("OrderList")
    public ArrayList<SaveOnlineOrderList> orderList;
    @Expose
    @SerializedName("PaySerialId")
    public String paySerialId;
    @Expose
    @SerializedName("Amount")
    public String amount;
    @Expose
    @SerializedName("OTAType")
    public int oTAType;
    @Expose
    @SerializedName("IsSuccess")
    public boolean isSuccess;
}
