package com.solrorix.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.business.flight.FlightInfoModel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One flight order of an approval: its flights, passengers and the fees on top of the tickets.
 */
public class ApprovalOrderItemModel implements Serializable {
    /**
     * The order id is a string, not a number.
     */
    @Expose
    @SerializedName("OrderID")
    public String orderID;

    /**
     * The order's status; 5 is cancelled.
     */
    @Expose
    @SerializedName("Status")
    public int status;

    /**
     * Null if the JSON omits the list.
     */
    @Expose
    @SerializedName("FlightList")
    public ArrayList<FlightInfoModel> flightList;

    @Expose
    @SerializedName("CustomerList")
    public ArrayList<CustomerModel> customerList;

    /**
     * The fees are floats. Round the total when showing it, because summing floats can miss by a
     * cent.
     */
    @Expose
    @SerializedName("ServerFee")
    public float serverFee;

    @Expose
    @SerializedName("SendTicketFee")
    public float sendTicketFee;

    @Expose
    @SerializedName("InsuranceFee")
    public float insuranceFee;

    /**
     * 值机(换登机牌)费用
     */
    @Expose
    @SerializedName("CheckAmount")
    public float checkAmount;
}
