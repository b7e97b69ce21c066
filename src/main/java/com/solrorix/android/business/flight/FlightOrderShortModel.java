package com.solrorix.android.business.flight;

public class FlightOrderShortModel implements java.io.Serializable {
}
