package com.solrorix.android.business.epark;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One row of the order list: where, when (parking and pickup appointments), the status code and
 * text, the amount and the creation time ("yyyy-MM-dd HH:mm:ss").
 */
public class FindModel implements Serializable {

    @SerializedName("parkedAirport")
    public String parkedAirport;

    @SerializedName("terminal")
    public String terminal;

    /**
     * The numeric status. orderStatus holds its display text.
     */
    @SerializedName("statusCode")
    public int statusCode;

    @SerializedName("orderStatus")
    public String orderStatus;

    @SerializedName("parkedAppointment")
    public String parkedAppointment;

    @SerializedName("takeCarAppointment")
    public String takeCarAppointment;

    /**
     * The amount comes as a string, so parse it before any arithmetic.
     */
    @SerializedName("amount")
    public String amount;

    @SerializedName("created")
    public String created;
}
