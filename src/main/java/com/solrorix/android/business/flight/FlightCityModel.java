package com.solrorix.android.business.flight;

public class FlightCityModel implements java.io.Serializable {
}
