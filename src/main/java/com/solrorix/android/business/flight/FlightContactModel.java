package com.solrorix.android.business.flight;

public class FlightContactModel implements java.io.Serializable {
}
