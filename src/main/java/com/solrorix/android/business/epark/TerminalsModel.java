package com.solrorix.android.business.epark;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One terminal of an airport, where the car is handed over or given back.
 */
public class TerminalsModel implements Serializable {

    /**
     * Serializable, so a terminal can be stored in a Bundle or Intent extra.
     */
    @SerializedName("terminalName")
    public String terminalName;
}
