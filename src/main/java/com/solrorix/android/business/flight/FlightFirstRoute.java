package com.solrorix.android.business.flight;

public class FlightFirstRoute implements java.io.Serializable {
}
