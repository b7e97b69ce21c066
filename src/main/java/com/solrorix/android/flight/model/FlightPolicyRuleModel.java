/*
 * Plain Serializable holder for the result of checking a fare against a CorpPolicyResponse. It has
 * an overall legality flag, separate flags for days ahead, discount and price, and the values that
 * were matched.
 */
package com.solrorix.android.flight.model;

import com.solrorix.android.business.account.CorpPolicyResponse;

import java.io.Serializable;

public class FlightPolicyRuleModel implements Serializable{

	public boolean isLegal;							 // 是否合法
    public boolean isPreDaysLegal;                   //预定天数合法
    public boolean isDiscountLegal;                  //折扣合法
    public boolean isPriceLegal;						//价格合法

    public float currentDiscount;                     //实际匹配符合的折扣
    public int currentPreDays;                       //提前预定天数，0即为当天
    public int currentPrice;                         //实际匹配符合的价格

    public CorpPolicyResponse policy;
    public int policyPrice;
    public String isFltBooking;
}
