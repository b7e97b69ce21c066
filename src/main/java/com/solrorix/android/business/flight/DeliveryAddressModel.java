package com.solrorix.android.business.flight;

public class DeliveryAddressModel implements java.io.Serializable {
}
