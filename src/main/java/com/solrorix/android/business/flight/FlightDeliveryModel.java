package com.solrorix.android.business.flight;

public class FlightDeliveryModel implements java.io.Serializable {
}
