package com.solrorix.android.business.flight;

public class FlightListModel implements java.io.Serializable {
}
