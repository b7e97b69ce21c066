package com.solrorix.android.business.flight;

public class FlightInsurance implements java.io.Serializable {
}
