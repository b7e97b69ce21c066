package com.solrorix.android.enumtype;

/**
 * Business lines. The value is what screens pass as the "businessType" extra (0 flight, 1 hotel,
 * 2 train); URLHelper picks the request module by the constant.
 */
public enum BusinessEnum {
    /**
     * The numbers travel in intent extras, so renumbering changes what receiving screens read.
     */
    BUSINESS_FLIGHT(0), BUSINESS_HOTEL(1), BUSINESS_TRAIN(2), BUSINESS_TAXI(3), BUSINESS_ACCOUNT(4), BUSINESS_COMMON(5);

    private final int value;

    BusinessEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
