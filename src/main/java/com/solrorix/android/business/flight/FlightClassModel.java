package com.solrorix.android.business.flight;

public class FlightClassModel implements java.io.Serializable {
}
