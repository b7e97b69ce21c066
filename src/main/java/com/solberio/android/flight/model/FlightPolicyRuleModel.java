/*
 * Serializable record of how one flight fares against a corporate travel policy: the policy
 * response, pass flags for price, discount and advance booking days, and the flight's own values
 * for those criteria.
 */
package com.solberio.android.flight.model;

import com.solberio.android.business.account.CorpPolicyResponse;

import java.io.Serializable;

/**
 * FlightPolicyRuleModel 是机票数据满足差标规则的判断模型
 */

public class FlightPolicyRuleModel implements Serializable {

    public String isFltBooking;
    public boolean isLegal;
    public CorpPolicyResponse policy;
    public boolean isPriceLegal;
    public boolean isDiscountLegal;
    public boolean isPreDaysLegal;
    /**
     * 当前机票的提前天数
     */
    public int currentPreDays;

    /**
     * 当前机票的价格
     */
    public int currentPrice;

    /**
     * 当前机票的折扣
     */
    public float currentDiscount;

    public int policyPrice;
}
