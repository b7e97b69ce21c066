package com.solrorix.android.business.flight;

public class FlightDynamicModel implements java.io.Serializable {
}
