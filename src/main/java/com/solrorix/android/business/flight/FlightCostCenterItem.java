package com.solrorix.android.business.flight;

public class FlightCostCenterItem implements java.io.Serializable {
}
