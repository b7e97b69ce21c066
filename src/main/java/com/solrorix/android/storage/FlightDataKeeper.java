/*
 * Process-wide singleton that holds a flight booking flow's state in public fields. For the
 * outbound leg, and for the return leg under the back prefix, it keeps a chosen reason model and a
 * free-text remark for each of the discount, price and pre-days checks. It also keeps the lowest
 * and largest policy prices, the flight list data and the selected class. Callers read and write
 * the fields directly. clearReason resets only the six reasons and six remarks; prices, list data
 * and flight classes keep their values.
 */
package com.solrorix.android.storage;

import com.solrorix.android.business.account.ReasonModel;
import com.solrorix.android.business.flight.FlightClassModel;
import com.solrorix.android.business.flight.FlightListModel;

public class FlightDataKeeper {
    public ReasonModel backDiscountReason;
    public String backDiscountReasonRemark;
    public int backPolicyLowestPrice;
    public ReasonModel backPriceReason;
    public String backPriceReasonRemark;
    public int backPolicyLargestPrice;
    public ReasonModel backPreDaysReason;
    public String backPreDaysReasonRemark;

    public ReasonModel discountReason;
    public String discountReasonRemark;
    public int policyLowestPrice;
    public ReasonModel priceReason;
    public String priceReasonRemark;
    public int policyLargestPrice;
    public ReasonModel preDaysReason;
    public String preDaysReasonRemark;

    public FlightListModel departListData;
    public FlightListModel backListData;
    public FlightClassModel departFlightClass;
    public FlightClassModel backFlightClass;

    private static final class Singleton {
        public static final FlightDataKeeper instance = new FlightDataKeeper();
    }

    public static FlightDataKeeper getInstance() {
        return Singleton.instance;
    }

    private FlightDataKeeper() {
    }

    /**
     * 清空原因选择
     */
    public void clearReason() {
        backDiscountReason = null;
        backPriceReason = null;
        backPreDaysReason = null;
        discountReason = null;
        priceReason = null;
        preDaysReason = null;
        backDiscountReasonRemark = null;
        backPriceReasonRemark = null;
        backPreDaysReasonRemark = null;
        discountReasonRemark = null;
        priceReasonRemark = null;
        preDaysReasonRemark = null;
    }

}
