package com.solrorix.android.business.flight;

public class FlightInfoModel implements java.io.Serializable {
}
