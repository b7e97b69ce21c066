package com.solrorix.android.business.epark;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An airport with valet parking: its terminals and the charge message shown under them.
 */
public class AirportModel implements Serializable {

    @SerializedName("airportName")
    public String airportName;

    @SerializedName("chargeMessage")
    public String chargeMessage;

    @SerializedName("terminals")
    public ArrayList<TerminalsModel> terminals;
}
