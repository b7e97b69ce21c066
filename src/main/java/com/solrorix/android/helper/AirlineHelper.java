package com.solrorix.android.helper;

import com.solrorix.android.business.flight.FlightListModel;

/**
 * Looks up the two-letter airline code for an airline given by code, full name or short name,
 * over the airlines FlightHelper knows.
 */
public class AirlineHelper {

    /**
     * An airline that matches none of the known codes or names is returned unchanged, and null
     * gives "".
     */
    public static String getAirlineCode(String airline) {
        if (airline == null) {
            return "";
        }
        String value = airline.trim();
        // A new FlightHelper is built on each call, and the first airline in list order that
        // matches wins.
        for (FlightListModel model : new FlightHelper().getAirLineList()) {
            String code = model.airlineCode;
            // The code matches ignoring case, but names must match exactly after the input is
            // trimmed.
            if (code.equalsIgnoreCase(value)
                    || value.equals(model.airlineName)
                    || value.equals(FlightHelper.getAirLineName(code))
                    || value.equals(FlightHelper.getAirLineShortName(code))) {
                return code;
            }
        }
        return value;
    }
}
