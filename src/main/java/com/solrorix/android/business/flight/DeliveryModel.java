package com.solrorix.android.business.flight;

public class DeliveryModel implements java.io.Serializable {
}
