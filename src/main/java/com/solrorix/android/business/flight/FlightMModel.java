package com.solrorix.android.business.flight;

public class FlightMModel implements java.io.Serializable {
}
