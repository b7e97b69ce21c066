package com.solrorix.android.business.flight;

public class DeliveryTypeModel implements java.io.Serializable {
}
