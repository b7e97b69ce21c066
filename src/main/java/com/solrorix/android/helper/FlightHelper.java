/*
 * Supports the flight booking flow. It checks a chosen cabin against a corporate travel policy,
 * builds policy description text from a policy, a traveller or the logged-in user, and picks a
 * default ID card. It also copies a chosen flight and cabin into an order route and moves the user
 * between the return-trip list and the order page. The static mSingleTrip links the two legs of a
 * round trip: toNextPage stores the outbound policy result in it, then passes it to the order page
 * once the return leg is chosen. fillOrderFlight reads the chosen violation reasons from the
 * FlightDataKeeper singleton, and the traveller's limits from CacheManager or GuestKeeper. The
 * rest maps airline codes to logos, short names, full names and a fixed list.
 */
package com.solrorix.android.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.solrorix.android.R;
import com.solrorix.android.business.account.CorpPolicyResponse;
import com.solrorix.android.business.account.IDCardModel;
import com.solrorix.android.business.account.PersonModel;
import com.solrorix.android.business.account.UserInfoResponse;
import com.solrorix.android.business.flight.FlightClassModel;
import com.solrorix.android.business.flight.FlightFirstRoute;
import com.solrorix.android.business.flight.FlightListModel;
import com.solrorix.android.flight.activity.FlightBackTripListActivity;
import com.solrorix.android.flight.activity.FlightFillOrderActivity;
import com.solrorix.android.flight.model.FlightPolicyRuleModel;
import com.solrorix.android.flight.model.FlightSearchConditionsModel;
import com.solrorix.android.storage.CacheManager;
import com.solrorix.android.storage.FlightDataKeeper;
import com.solrorix.android.storage.GuestKeeper;
import com.solrorix.android.utils.DateUtils;
import com.solrorix.android.utils.LogUtils;
import com.solrorix.android.utils.StringUtils;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.Date;

/**
 * Apart from getAirLineList, every member is static. The only mutable state is mSingleTrip, which
 * is shared by all callers in the process and is never reset here.
 */
public class FlightHelper {

    // Policy result of the outbound leg, kept while the return leg is being chosen
    public static FlightPolicyRuleModel mSingleTrip = new FlightPolicyRuleModel();

    // Bit in orderRange that allows flight booking
    public static final int ORDER_MODEL_CODE = 0x01;

    /**
     * Whether the order range allows booking flights.
     */
    public static boolean hasBookingAccess(int value) {

        // Tests only the lowest bit. For example, 3 & 1 = 1 gives true, and 2 & 1 = 0 gives false.
        // A value of 0 returns false here, while the createPolicyDesc overloads treat an
        // orderRange of 0 as unrestricted and test this bit only when orderRange is nonzero.
        return (value & ORDER_MODEL_CODE) > 0;
    }


    /**
     * Checks the selected cabin against the travel policy (price, discount, days booked in advance).
     */
    public static FlightPolicyRuleModel checkPolicyRule(FlightClassModel classModel, int policyPrice, CorpPolicyResponse policy, DateTime departDate) {
        // If either input is null, this fresh model is returned without any fields set, so no
        // check has been run on it.
        FlightPolicyRuleModel result = new FlightPolicyRuleModel();
        if (null == classModel || null == policy) {
            return result;
        }

        result.policyPrice = policyPrice;
        result.policy = policy;
        // The cast drops any fractional part of the adult price, for example 680.5 becomes 680.
        // The comparison below is then done on whole numbers.
        result.currentPrice = (int) classModel.adultPrice;

        // The policy's discount ceiling, used only when the discount rule is switched on.
        int discount = policy.discountRc;// highest discount allowed by the policy


        // price check
        result.isPriceLegal = true;
        // The price rule applies only when fltPriceRc is "T" in any case. The cabin must then cost
        // exactly policyPrice, and a policyPrice of 0 counts as having no reference price. For
        // example, policyPrice 800 with a current price of 900 fails, while policyPrice 0 passes.
        // When the flag is off, the price always passes. The true assignment above is always
        // overwritten here.
        result.isPriceLegal = "T".equalsIgnoreCase(policy.fltPriceRc) ?
                result.currentPrice == result.policyPrice || result.policyPrice == 0 : true;

        // discount check
        result.isDiscountLegal = false;
        result.currentDiscount = classModel.discount;
        // When isFltDiscountRC is "T", the cabin discount must not exceed the policy ceiling. For
        // example, a ceiling of 7 passes a discount of 6 or 7 and fails a discount of 8. When the
        // flag is off, the discount always passes.
        result.isDiscountLegal = "T".equalsIgnoreCase(policy.isFltDiscountRC) ?
                result.currentDiscount <= discount : true;

        // days booked in advance check
        result.isPreDaysLegal = false;
        int preDays = policy.fltPreBookDays;
        // "now" is built from DateUtils.formatDate of the current time. numDaysFrom then counts
        // the days from it to departDate, so a departure three days ahead gives 3, and a past
        // departDate gives a negative count.
        DateTime now = new DateTime(DateUtils.formatDate(new Date()));
        result.currentPreDays = now.numDaysFrom(departDate);
        // When fltPreBookRC is "T", the booking must be made at least fltPreBookDays ahead. For
        // example, with a limit of 5, booking 3 days out fails and booking 5 days out passes.
        result.isPreDaysLegal = "T".equalsIgnoreCase(policy.fltPreBookRC) ?
                result.currentPreDays >= preDays : true;

        // The cabin is compliant only when all three checks pass. A rule whose flag is off counts
        // as passing, so a policy with every flag off always yields isLegal true.
        result.isLegal = (result.isDiscountLegal && result.isPreDaysLegal && result.isPriceLegal);
        return result;

    }


    /**
     * Builds the policy description text from a corporate policy.
     */
    public static String createPolicyDesc(Context context, CorpPolicyResponse policy) {
        if (null == policy) {
            return "";
        }
        String result;
        // An orderRange of 0 counts as no restriction. Otherwise the flight bit must be set: an
        // orderRange of 2 falls to the "cannot book flights" text, and 3 continues.
        if (policy.orderRange == 0 || (policy.orderRange & ORDER_MODEL_CODE) > 0) {
            // If flight rules are not switched on, the text is the "no policy" string, whatever
            // the individual rules say.
            if ("T".equalsIgnoreCase(policy.isNeedFltRC)) {
                StringBuilder sb = new StringBuilder();

                if ("T".equalsIgnoreCase(policy.fltPreBookRC)) {
                    String temp = context.getString(R.string.flight_policy_dys);
                    // Each enabled rule appends one formatted resource string. The order is fixed:
                    // advance days, then time, then discount, then insurance.
                    sb.append(String.format(temp, policy.fltPreBookDays));
                }
                // The time clause depends on the price flag and needs a nonzero preMinute, so a
                // price rule with preMinute 0 adds nothing here.
                if ("T".equalsIgnoreCase(policy.fltPriceRc) && policy.preMinute != 0) {
                    String temp = context.getString(R.string.flight_policy_time);
                    sb.append(String.format(temp, policy.preMinute));
                }
                if ("T".equalsIgnoreCase(policy.isFltDiscountRC)) {
                    String temp = context.getString(R.string.under_discount);
                    sb.append(String.format(temp, policy.discountRc));
                }
                // One insurance sentence is always appended, either "can buy" or "cannot buy".
                if ("T".equalsIgnoreCase(policy.insuranceRc)) {
                    sb.append(context.getString(R.string.can_buy_insurance));
                } else {
                    sb.append(context.getString(R.string.policy_can_not_buy_insurance));
                }
                result = sb.toString();
                if (StringUtils.isEmpty(result)) {
                    result = context.getString(R.string.no_policy);
                } else if ("T".equals(policy.isFltBooking)) {
                    result += "\u5141\u8bb8\u8fdd\u89c4\u9884\u8ba2";
                } else {
                    result += "\u4e0d\u5141\u8bb8\u8fdd\u89c4\u9884\u8ba2";
                }
            } else {
                result = context.getString(R.string.no_policy);
            }
        } else {
            result = context.getString(R.string.can_not_booking_flight);
        }
        return result;
    }

    /**
     * Builds the policy description text for a traveller.
     */
    public static String createPolicyDesc(Context context, PersonModel person) {
        if (null == person) {
            return "";
        }
        String result;
        // A traveller with policyId 0 always gets the "no policy" text. No flag is looked at in
        // that case.
        if (person.policyId == 0) {
            result = context.getString(R.string.no_policy);
        } else {
            if ("T".equalsIgnoreCase(person.isNeedFltRC)) {
                // The same orderRange rule as the CorpPolicyResponse overload applies, but here it
                // is checked only after isNeedFltRC is confirmed as "T".
                if (person.orderRange == 0 || (person.orderRange & ORDER_MODEL_CODE) > 0) {
                    StringBuilder sb = new StringBuilder();

                    if ("T".equalsIgnoreCase(person.fltPreBookRC)) {
                        String temp = context.getString(R.string.flight_policy_dys);
                        sb.append(String.format(temp, person.fltPreBookDays));
                    }
                    // For a traveller, the time clause is switched on by isNeedRCFltN, and
                    // preMinute is not checked. A preMinute of 0 is still printed when the flag is
                    // "T".
                    if ("T".equalsIgnoreCase(person.isNeedRCFltN)) {
                        String temp = context.getString(R.string.flight_policy_time);
                        sb.append(String.format(temp, person.preMinute));
                    }
                    if ("T".equalsIgnoreCase(person.isFltDiscountRC)) {
                        String temp = context.getString(R.string.under_discount);
                        sb.append(String.format(temp, person.fltDiscountRC));
                    }
                    if ("T".equalsIgnoreCase(person.insuranceRc)) {
                        sb.append(context.getString(R.string.can_buy_insurance));
                    } else {
                        sb.append(context.getString(R.string.policy_can_not_buy_insurance));
                    }
                    result = sb.toString();
                    // When isFltBooking is null, neither fixed suffix is appended, so the text
                    // ends with the insurance sentence. Any non-null value other than exactly "T"
                    // gets the second suffix.
                    if (person.isFltBooking != null) {
                        if ("T".equals(person.isFltBooking)) {
                            result += "\u5141\u8bb8\u8fdd\u89c4\u9884\u8ba2";
                        } else {
                            result += "\u4e0d\u5141\u8bb8\u8fdd\u89c4\u9884\u8ba2";
                        }
                    }
                } else {
                    result = context.getString(R.string.can_not_booking_flight);
                }
            } else {
                result = context.getString(R.string.no_policy);
            }
        }
        return result;
    }

    /**
     * Builds the policy description text for the logged-in user.
     */
    public static String createPolicyDesc(Context context, UserInfoResponse user) {

        String result;
        if (null == user) {
            result = "";
        } else if (user.policyID == 0 && !"T".equalsIgnoreCase(user.isFltNeedRC)) {
            result = context.getString(R.string.no_policy);
        } else if ("T".equalsIgnoreCase(user.isFltNeedRC)) {
            if (user.orderRange == 0 || (user.orderRange & ORDER_MODEL_CODE) > 0) {

                StringBuilder sb = new StringBuilder();
                // Unlike the other overloads, the user text starts with the policy name followed
                // by a comma.
                sb.append(user.policyName).append(",");
                if ("T".equalsIgnoreCase(user.fltPreBookRC)) {
                    String temp = context.getString(R.string.flight_policy_dys);
                    sb.append(String.format(temp, user.fltPreBookDays));
                }
                // For the user, the time clause appears whenever preMinute is positive, with no
                // flag check. A zero or negative value leaves it out.
                if (user.preMinute > 0) {
                    String temp = context.getString(R.string.flight_policy_time);
                    sb.append(String.format(temp, user.preMinute));
                }
                if ("T".equalsIgnoreCase(user.isFltDiscountRC)) {
                    String temp = context.getString(R.string.under_discount);
                    sb.append(String.format(temp, user.fltDiscountRC));
                }

                // The user's insurance flag is the field named insurance, not insuranceRc.
                if ("T".equalsIgnoreCase(user.insurance)) {
                    sb.append(context.getString(R.string.can_buy_insurance));
                } else {
                    sb.append(context.getString(R.string.policy_can_not_buy_insurance));
                }

                // As for a traveller, a null isFltBooking adds no suffix. Only exactly "T" gets
                // the first suffix.
                if (user.isFltBooking != null) {
                    if ("T".equals(user.isFltBooking)) {
                        sb.append("\u5141\u8bb8\u8fdd\u89c4\u9884\u8ba2");
                    } else {
                        sb.append("\u4e0d\u5141\u8bb8\u8fdd\u89c4\u9884\u8ba2");
                    }
                }
                // In this branch the result is never replaced by the "no policy" text, because it
                // always contains at least the policy name, the comma and the insurance sentence.
                result = sb.toString();
            } else {
                result = context.getString(R.string.can_not_booking_flight);
            }
        } else {
            result = context.getString(R.string.no_policy);
        }
        return result;
    }

    /**
     * Selects the default ID card of a traveller if none is selected yet.
     */
    public static void getDefaultCard(PersonModel person) {
        // person must be non-null, because its card list is read without a check. A null or empty
        // list leaves the selection untouched.
        ArrayList<IDCardModel> cardList = person.cardList;
        if (cardList == null || cardList.size() == 0) {
            return;
        }
        // A card that is already selected is kept, so calling this again never overrides what the
        // user picked.
        if (person.mSelectedCard != null) {
            return;
        }
        // With exactly one card it is assigned here. The lookup below still runs and ends on the
        // same card.
        if (cardList.size() == 1) {
            person.mSelectedCard = cardList.get(0);
        }

        IDCardModel defaultCard = null;
        // The first card whose isDefault is "T" (in any case) wins, and later defaults are
        // ignored. For example, with cards A(F), B(T) and C(T), B is selected. If no card is
        // marked default, the first card is used.
        for (IDCardModel card : cardList) {
            if ("T".equalsIgnoreCase(card.isDefault)) {
                defaultCard = card;
                break;
            }
        }
        if (defaultCard == null) {
            defaultCard = cardList.get(0);
        }
        person.mSelectedCard = defaultCard;
    }

    /**
     * Selects the default ID card of the user if none is selected yet.
     */
    public static void getDefaultCard(UserInfoResponse user) {
        // Same rules as the PersonModel overload, applied to the user: user must be non-null, an
        // empty or null list changes nothing, and an existing selection is kept.
        ArrayList<IDCardModel> cardList = user.cardList;
        if (cardList == null || cardList.size() == 0) {
            return;
        }
        if (user.mSelectedCard != null) {
            return;
        }
        if (cardList.size() == 1) {
            user.mSelectedCard = cardList.get(0);
        }

        IDCardModel defaultCard = null;
        // Picks the first card marked "T" in any case, otherwise falls back to index 0. For
        // example, with cards A(F) and B(F), A is selected.
        for (IDCardModel card : cardList) {
            if ("T".equalsIgnoreCase(card.isDefault)) {
                defaultCard = card;
                break;
            }
        }
        if (defaultCard == null) {
            defaultCard = cardList.get(0);
        }
        user.mSelectedCard = defaultCard;
    }


    /**
     * Fills the flight route of an order, including policy violation reasons for business trips.
     */
    public static FlightFirstRoute fillOrderFlight(Context context, boolean isBackTrip,
                                                   FlightSearchConditionsModel conditionModel, FlightListModel detailModel,
                                                   FlightClassModel classModel, int lowestPrice, int largestPrice) {
        FlightFirstRoute FlightDetail = new FlightFirstRoute();

        FlightDataKeeper mKeepData = FlightDataKeeper.getInstance();
        // Policy and violation fields are filled only for business trips that have a policy. For
        // any other trip, only the flight and cabin fields below are set, and the RC fields keep
        // the route's initial values.
        if(conditionModel.isForPublic && conditionModel.hasPolicy){

            int totalDays = 0;
            int totalDiscount = 0;

            // Limits come from the executor in GuestKeeper when booking for someone else, and from
            // the cached user when booking for oneself. If that source is null, both limits stay
            // 0.
            UserInfoResponse user = CacheManager.getInstance().getUserInfo(context);
            PersonModel executor = GuestKeeper.getInstance().executor;

            if (!conditionModel.isForSelf) {
                if (executor != null) {
                    totalDays = executor.fltPreBookDays;
                    totalDiscount = executor.fltDiscountRC;
                }
            } else {
                if (user != null) {
                    totalDays = user.fltPreBookDays;

                    LogUtils.e("---",user.fltDiscountRC+"");
                    totalDiscount = user.fltDiscountRC;
                }
            }

            // The codes start empty, so a route field is set only when a reason with a non-empty
            // code was chosen.
            String DaysCode = "";
            String PriceCode = "";
            String DiscountCode = "";

            // The return leg reads the back-prefixed reasons and the outbound leg reads the plain
            // ones. The FlightDataKeeper singleton must be filled for the matching leg before this
            // is called.
            if(isBackTrip){
                if (mKeepData.backPreDaysReason != null) {
                    DaysCode = mKeepData.backPreDaysReason.reasonCode;
                }
                if (mKeepData.backPriceReason != null) {
                    PriceCode = mKeepData.backPriceReason.reasonCode;
                }
                if (mKeepData.backDiscountReason != null) {
                    DiscountCode = mKeepData.backDiscountReason.reasonCode;
                }
            }else {

                if (mKeepData.preDaysReason != null) {
                    DaysCode = mKeepData.preDaysReason.reasonCode;
                }
                if (mKeepData.priceReason != null) {
                    PriceCode = mKeepData.priceReason.reasonCode;
                }
                if (mKeepData.discountReason != null) {
                    DiscountCode = mKeepData.discountReason.reasonCode;
                }
            }
            // An empty code leaves the route field unset. A null reasonCode is not equal to "", so
            // it is assigned and the field becomes null.
            if(!"".equals(DaysCode)){
                FlightDetail.RCofDaysCode = DaysCode;
            }
            if(!"".equals(PriceCode)){
                FlightDetail.RCofPriceCode = PriceCode;
            }
            if(!"".equals(DiscountCode)){
                FlightDetail.RCofRateCode = DiscountCode;
            }
            // RCofPrice holds the lowest reference price passed in, not the cabin's own price.
            // RCofDays and RCofRate hold the traveller's policy limits chosen above.
            FlightDetail.RCofDays = totalDays;
            FlightDetail.RCofPrice = lowestPrice;
            FlightDetail.RCofRate = totalDiscount;

            // Remarks follow the same leg split as the codes. Each one is copied only when
            // non-null, so an empty but non-null remark is still copied.
            if (isBackTrip) {
                if (mKeepData.backPreDaysReasonRemark != null) {
                    FlightDetail.RCofDaysRemark = mKeepData.backPreDaysReasonRemark;
                }
                if (mKeepData.backPriceReasonRemark != null) {
                    FlightDetail.RCofPriceRemark = mKeepData.backPriceReasonRemark;
                }
                if (mKeepData.backDiscountReasonRemark != null) {
                    FlightDetail.RCofRateRemark = mKeepData.backDiscountReasonRemark;
                }
            } else {
                if (mKeepData.preDaysReasonRemark != null) {
                    FlightDetail.RCofDaysRemark = mKeepData.preDaysReasonRemark;
                }
                if (mKeepData.priceReasonRemark != null) {
                    FlightDetail.RCofPriceRemark = mKeepData.priceReasonRemark;
                }
                if (mKeepData.discountReasonRemark != null) {
                    FlightDetail.RCofRateRemark = mKeepData.discountReasonRemark;
                }
            }
            // The lowest and largest prices are stored only for policy-bound business trips.
            FlightDetail.LowestPrice = lowestPrice;
            FlightDetail.LargestPrice = largestPrice;
        }
        // These copies run for every booking. detailModel, classModel and both cities in
        // conditionModel must be non-null, or this throws.
        FlightDetail.Flight = detailModel.flight;
        FlightDetail.OTAType = classModel.OTAType;
        FlightDetail.AirlineCode = detailModel.airlineCode;
        FlightDetail.APortBuilding = detailModel.aPortBuilding;
        FlightDetail.APortCode = detailModel.aPortCode;
        FlightDetail.ArriveCityCode = conditionModel.arriveCity.code;
        FlightDetail.ArriveDate = detailModel.arriveDate;
        FlightDetail.ArriveTime = detailModel.arriveTime;
        FlightDetail.ChildOilFee = classModel.childOilFee;
        FlightDetail.ChildStandardPrice = classModel.childStandardPrice;
        FlightDetail.ChildTax = classModel.childTax;
        FlightDetail.ChildPrice = classModel.childPrice;
        FlightDetail.AdultOilFee = classModel.adultOilFee;
        FlightDetail.AdultTax = classModel.adultTax;
        FlightDetail.AdultStandardPrice = classModel.adultStandardPrice;
        FlightDetail.AdultPrice = classModel.adultPrice;
        FlightDetail.Rate = classModel.discount;// discount rate
        // The cabin class is trimmed of surrounding whitespace. A null flightClass throws here.
        FlightDetail.Class = classModel.flightClass.trim();
        FlightDetail.CraftType = detailModel.craftType;
        FlightDetail.DepartCityCode = conditionModel.departCity.code;
        FlightDetail.DPortBuilding = detailModel.dPortBuilding;
        FlightDetail.DPortCode = detailModel.dPortCode;
        // This route never marks itself as the lowest price, and its remarks always start empty.
        FlightDetail.IsLowestPrice = false;
        FlightDetail.Quantity = classModel.quantity;// remaining seats
        FlightDetail.Remarks = "";
        FlightDetail.StopTimes = detailModel.stopTimes;
        FlightDetail.SubClass = classModel.subClass;
        FlightDetail.TakeOffTime = detailModel.takeOffTime;
        FlightDetail.TakeOffDate = detailModel.takeOffDate;
        FlightDetail.FlyTime = detailModel.flyTime;
        FlightDetail.Guid = classModel.guid;
        FlightDetail.SolberioGuid = classModel.miutripguid;
        return FlightDetail;
    }

    /**
     * Opens the return trip list for the outbound leg of a round trip, otherwise the order page.
     */
    public static void toNextPage(Activity context, boolean isBackTrip,
                                  FlightSearchConditionsModel conditionModel, FlightPolicyRuleModel resultModel) {
        // Only the outbound leg of a round trip goes to the return-trip list. Its policy result is
        // stored in mSingleTrip so it can reach the order page after the return leg is picked.
        if (!conditionModel.isSingleTrip && !isBackTrip) {// outbound leg of a round trip
            toBackTrip(context, conditionModel);
            // Both assignments target the same static field, so this simply stores resultModel.
            mSingleTrip = FlightHelper.mSingleTrip = resultModel;
        } else {// return leg or single trip: go to the order page
            // For the return leg of a round trip, isBackTrip is forced to true. A single trip
            // passes the caller's flag. In both cases the stored mSingleTrip is sent along, which
            // for a single trip is whatever was last stored, or the initial empty model.
            if (!conditionModel.isSingleTrip)
                toOrderPage(context, true, conditionModel, mSingleTrip,
                        resultModel);
            else
                toOrderPage(context, isBackTrip, conditionModel, mSingleTrip,
                        resultModel);
        }
    }

    /**
     * Opens the order filling page.
     */
    private static void toOrderPage(Activity context, boolean isBackTrip,
                                    FlightSearchConditionsModel conditionModel, FlightPolicyRuleModel mSingleTrip,
                                    FlightPolicyRuleModel resultModel) {
        // The intent is built on the application context but started from the Activity, so it
        // joins the current task. The extra keys here are the contract with the receiving activity
        // and must match what it reads.
        Intent inn = new Intent(context.getApplicationContext(),
                FlightFillOrderActivity.class);
        // Both policy models and the search conditions go in as extras. This compiles only because
        // these types fit a putExtra overload, such as Serializable or Parcelable.
        inn.putExtra("isBackTrip", isBackTrip);
        inn.putExtra("singleData", mSingleTrip);
        inn.putExtra("data", resultModel);
        inn.putExtra("condition", conditionModel);
        context.startActivity(inn);
    }

    /**
     * Opens the return trip list.
     */
    private static void toBackTrip(Activity context,
                                   FlightSearchConditionsModel conditionModel) {
        // The return-trip list always receives isBackTrip true and only the search conditions. No
        // policy result travels with it.
        Intent inn = new Intent(context.getApplicationContext(),
                FlightBackTripListActivity.class);
        // The receiving list reads this flag, so the next call to toNextPage from there takes the
        // order-page branch.
        inn.putExtra("isBackTrip", true);
        inn.putExtra("condition", conditionModel);
        context.startActivity(inn);
    }

    // Airline logo for an airline code
    public static int getAirLineLogoByCode(String code) {
        // The starting value is always replaced by one of the branches below. Codes are compared
        // case-insensitively, so "ca" and "CA" both match. A null or unknown code falls to the
        // generic flight icon.
        int j=R.drawable.hu;
        if ("3u".equalsIgnoreCase(code))
            j=R.drawable.logo_3u;
        else if ("8c".equalsIgnoreCase(code))
            j=R.drawable.logo_8c;
        else if ("8l".equalsIgnoreCase(code))
            j=R.drawable.logo_8l;
        else if ("9C".equalsIgnoreCase(code))
            j=R.drawable.logo_9c;
        else if ("bk".equalsIgnoreCase(code))
            j=R.drawable.bk;

        else if ("CA".equalsIgnoreCase(code))
            j=R.drawable.ca;
        else if ("cn".equalsIgnoreCase(code))
            j=R.drawable.hu;
        else if ("cz".equalsIgnoreCase(code))
            j=R.drawable.cz;
        else if ("eu".equalsIgnoreCase(code))
            j=R.drawable.eu;
        else if ("fm".equalsIgnoreCase(code))
            j=R.drawable.fm;
        else if ("g5".equalsIgnoreCase(code))
            j=R.drawable.g5;
        else if ("gs".equalsIgnoreCase(code))
            j=R.drawable.gs;
        else if ("ho".equalsIgnoreCase(code))
            j=R.drawable.ho;
        else if ("hu".equalsIgnoreCase(code))
            j=R.drawable.hu;
        else if ("jd".equalsIgnoreCase(code))
            j=R.drawable.jd;
        else if ("jd".equalsIgnoreCase(code))
            j=R.drawable.jd;
        else if ("jr".equalsIgnoreCase(code))
            j=R.drawable.jr;
        else if ("kn".equalsIgnoreCase(code))
            j=R.drawable.kn;
        else if ("ky".equalsIgnoreCase(code))
            j=R.drawable.ky;
        else if ("mf".equalsIgnoreCase(code))
            j=R.drawable.mf;
        else if ("mu".equalsIgnoreCase(code))
            j=R.drawable.mu;
        else if ("ns".equalsIgnoreCase(code))
            j=R.drawable.ns;
        else if ("oq".equalsIgnoreCase(code))
            j=R.drawable.oq;
        else if ("pn".equalsIgnoreCase(code))
            j=R.drawable.pn;
        else if ("sc".equalsIgnoreCase(code))
            j=R.drawable.sc;
        else if ("tv".equalsIgnoreCase(code))
            j=R.drawable.sc;
        else if ("vd".equalsIgnoreCase(code))
            j=R.drawable.vd;
        else if ("zh".equalsIgnoreCase(code))
            j=R.drawable.zh;
        else if ("qw".equalsIgnoreCase(code))
            j=R.drawable.qw;
        else if ("gj".equalsIgnoreCase(code))
            j=R.drawable.gj;
        else if ("f".equalsIgnoreCase(code))
            j=R.drawable.fu;
        else
            j=R.drawable.ic_flight_b;
        return j;
    }

    /**
     * Short airline name for an airline code.
     */
    public static String getAirLineShortName(String airLineCode) {
        // Matching is case-sensitive and expects uppercase codes, and the first equal code wins.
        // An unknown code returns an empty string, and a null code throws because equals is called
        // on it.
        return airLineCode.equals("3U") ? "\u56db\u5ddd"
                : airLineCode.equals("8C") ? "\u4e1c\u661f"
                : airLineCode.equals("8L") ? "\u7965\u9e4f"
                : airLineCode.equals("9C") ? "\u6625\u79cb"
                : airLineCode.equals("BK") ? "\u5965\u51ef"
                : airLineCode.equals("CA") ? "\u56fd\u822a"
                : airLineCode.equals("CN") ? "\u5927\u65b0\u534e"
                : airLineCode.equals("CZ") ? "\u5357\u822a"
                : airLineCode.equals("EU") ? "\u6210\u822a"
                : airLineCode.equals("FM") ? "\u4e0a\u822a"
                : airLineCode.equals("G5") ? "\u534e\u590f"
                : airLineCode.equals("GS") ? "\u5929\u6d25"
                : airLineCode.equals("HO") ? "\u5409\u7965"
                : airLineCode.equals("HU") ? "\u6d77\u822a"
                : airLineCode.equals("JD") ? "\u9996\u90fd"
                : airLineCode.equals("JR") ? "\u5e78\u798f"
                : airLineCode.equals("KN") ? "\u8054\u822a"
                : airLineCode.equals("KY") ? "\u6606\u822a"
                : airLineCode.equals("MF") ? "\u53a6\u822a"
                : airLineCode.equals("MU") ? "\u4e1c\u822a"
                : airLineCode.equals("NS") ? "\u6cb3\u5317"
                : airLineCode.equals("OQ") ? "\u91cd\u5e86"
                : airLineCode.equals("PN") ? "\u897f\u90e8"
                : airLineCode.equals("SC") ? "\u5c71\u4e1c"
                : airLineCode.equals("TV") ? "\u897f\u85cf"
                : airLineCode.equals("VD") ? "\u6cb3\u5357"
                : airLineCode.equals("ZH") ? "\u6df1\u822a"
                : airLineCode.equals("QW") ? "\u9752\u5c9b"
                : airLineCode.equals("GJ") ? "\u6d59\u6c5f\u957f\u9f99"
                : airLineCode.equals("FU") ? "\u798f\u5dde"
                : airLineCode.equals("KA") ? "\u6e2f\u9f99"
                : airLineCode.equals("KE") ? "\u5927\u97e9"
                : airLineCode.equals("OZ") ? "\u97e9\u4e9a"
                : airLineCode.equals("JL") ? "\u65e5\u822a"
                : airLineCode.equals("NH") ? "\u5168\u65e5\u7a7a"
                : airLineCode.equals("SQ") ? "\u65b0\u52a0\u5761"
                : airLineCode.equals("TG") ? "\u6cf0\u56fd"
                : airLineCode.equals("NW") ? "\u7f8e\u56fd\u897f\u5317"
                : airLineCode.equals("AC") ? "\u52a0\u62ff\u5927"
                : airLineCode.equals("UA") ? "\u7f8e\u56fd\u8054\u5408"
                : airLineCode.equals("BA") ? "\u82f1\u56fd"
                : airLineCode.equals("KL") ? "\u8377\u5170\u7687\u5bb6"
                : airLineCode.equals("LH") ? "\u5fb7\u56fd\u6c49\u838e"
                : airLineCode.equals("AF") ? "\u6cd5\u822a"
                : airLineCode.equals("SR") ? "\u745e\u58eb"
                : airLineCode.equals("SU") ? "\u4fc4\u7f57\u65af"
                : airLineCode.equals("QF") ? "\u6fb3\u822a"
                : airLineCode.equals("AY") ? "\u82ac\u5170"
                : airLineCode.equals("AZ") ? "\u610f\u5927\u5229"
                : airLineCode.equals("MH") ? "\u9a6c\u6765\u897f\u4e9a"
                : airLineCode.equals("NX") ? "\u6fb3\u95e8"
                : airLineCode.equals("CX") ? "\u56fd\u6cf0"
                : airLineCode.equals("VH") ? "\u8d8a\u5357"
                : airLineCode.equals("UB") ? "\u7f05\u7538"
                : airLineCode.equals("JD") ? "\u65e5\u672c\u682a\u5f0f\u4f1a"
                : airLineCode.equals("EK") ? "\u963f\u8054\u914b" : "";
    }

    /**
     * Full airline name for an airline code.
     */
    public static String getAirLineName(String airLineCode) {
        // Same lookup rules as getAirLineShortName: exact uppercase codes, first match wins, ""
        // for unknown codes, and an exception for null.
        return airLineCode.equals("3U") ? "\u56db\u5ddd\u822a\u7a7a"
                : airLineCode.equals("8C") ? "\u4e1c\u661f\u822a\u7a7a"
                : airLineCode.equals("8L") ? "\u7965\u9e4f\u822a\u7a7a"
                : airLineCode.equals("9C") ? "\u6625\u79cb\u822a\u7a7a"
                : airLineCode.equals("BK") ? "\u5965\u51ef\u822a\u7a7a"
                : airLineCode.equals("CA") ? "\u4e2d\u56fd\u56fd\u822a"
                : airLineCode.equals("CN") ? "\u5927\u65b0\u534e"
                : airLineCode.equals("CZ") ? "\u5357\u65b9\u822a\u7a7a"
                : airLineCode.equals("EU") ? "\u6210\u90fd\u822a\u7a7a"
                : airLineCode.equals("FM") ? "\u4e0a\u6d77\u822a\u7a7a"
                : airLineCode.equals("G5") ? "\u534e\u590f\u822a\u7a7a"
                : airLineCode.equals("GS") ? "\u5929\u6d25\u822a\u7a7a"
                : airLineCode.equals("HO") ? "\u5409\u7965\u822a\u7a7a"
                : airLineCode.equals("HU") ? "\u6d77\u5357\u822a\u7a7a"
                : airLineCode.equals("JD") ? "\u9996\u90fd\u822a\u7a7a"
                : airLineCode.equals("JR") ? "\u5e78\u798f\u822a\u7a7a"
                : airLineCode.equals("KN") ? "\u4e2d\u56fd\u8054\u822a"
                : airLineCode.equals("KY") ? "\u6606\u660e\u822a\u7a7a"
                : airLineCode.equals("MF") ? "\u53a6\u95e8\u822a\u7a7a"
                : airLineCode.equals("MU") ? "\u4e1c\u65b9\u822a\u7a7a"
                : airLineCode.equals("NS") ? "\u6cb3\u5317\u822a\u7a7a"
                : airLineCode.equals("OQ") ? "\u91cd\u5e86\u822a\u7a7a"
                : airLineCode.equals("PN") ? "\u897f\u90e8\u822a\u7a7a"
                : airLineCode.equals("SC") ? "\u5c71\u4e1c\u822a\u7a7a"
                : airLineCode.equals("TV") ? "\u897f\u85cf\u822a\u7a7a"
                : airLineCode.equals("VD") ? "\u6cb3\u5357\u822a\u7a7a"
                : airLineCode.equals("ZH") ? "\u6df1\u5733\u822a\u7a7a"
                : airLineCode.equals("QW") ? "\u9752\u5c9b\u822a\u7a7a"
                : airLineCode.equals("GJ") ? "\u6d59\u6c5f\u957f\u9f99\u822a\u7a7a"
                : airLineCode.equals("FU") ? "\u798f\u5dde\u822a\u7a7a"
                : airLineCode.equals("KA") ? "\u6e2f\u9f99\u822a\u7a7a"
                : airLineCode.equals("KE") ? "\u5927\u97e9\u822a\u7a7a"
                : airLineCode.equals("OZ") ? "\u97e9\u4e9a\u822a\u7a7a"
                : airLineCode.equals("JL") ? "\u65e5\u672c\u822a\u7a7a"
                : airLineCode.equals("NH") ? "\u5168\u65e5\u7a7a\u822a\u7a7a"
                : airLineCode.equals("SQ") ? "\u65b0\u52a0\u5761\u822a\u7a7a"
                : airLineCode.equals("TG") ? "\u6cf0\u56fd\u56fd\u822a"
                : airLineCode.equals("NW") ? "\u7f8e\u56fd\u897f\u5317\u822a\u7a7a"
                : airLineCode.equals("AC") ? "\u52a0\u62ff\u5927\u822a\u7a7a"
                : airLineCode.equals("UA") ? "\u7f8e\u56fd\u8054\u5408\u822a\u7a7a"
                : airLineCode.equals("BA") ? "\u82f1\u56fd\u822a\u7a7a"
                : airLineCode.equals("KL") ? "\u8377\u5170\u7687\u5bb6\u822a\u7a7a"
                : airLineCode.equals("LH") ? "\u5fb7\u56fd\u6c49\u838e\u822a\u7a7a"
                : airLineCode.equals("AF") ? "\u6cd5\u56fd\u822a\u7a7a"
                : airLineCode.equals("SR") ? "\u745e\u58eb\u822a\u7a7a"
                : airLineCode.equals("SU") ? "\u4fc4\u7f57\u65af\u56fd\u822a"
                : airLineCode.equals("QF") ? "\u6fb3\u6d32\u822a\u7a7a"
                : airLineCode.equals("AY") ? "\u82ac\u5170\u822a\u7a7a"
                : airLineCode.equals("AZ") ? "\u610f\u5927\u5229\u822a\u7a7a"
                : airLineCode.equals("MH") ? "\u9a6c\u6765\u897f\u4e9a\u822a\u7a7a"
                : airLineCode.equals("NX") ? "\u6fb3\u95e8\u822a\u7a7a"
                : airLineCode.equals("CX") ? "\u56fd\u6cf0\u822a\u7a7a"
                : airLineCode.equals("VH") ? "\u8d8a\u5357\u822a\u7a7a"
                : airLineCode.equals("UB") ? "\u7f05\u7538\u822a\u7a7a"
                : airLineCode.equals("JD") ? "\u65e5\u672c\u682a\u5f0f\u4f1a\u822a\u7a7a"
                : airLineCode.equals("NX") ? "\u6fb3\u95e8\u822a\u7a7a"
                : airLineCode.equals("EK") ? "\u963f\u8054\u914b\u822a\u7a7a" : "";
    }

    /**
     * This is the only instance method, so callers need a FlightHelper object. Each call builds a
     * new list of thirty entries with only code and name set. The codes and names match the first
     * thirty cases of getAirLineName, in the same order.
     */
    public ArrayList<FlightListModel> getAirLineList() {
        ArrayList<FlightListModel> AirWayModelList = new ArrayList<FlightListModel>();
        FlightListModel ALM1 = new FlightListModel();
        ALM1.airlineCode = "3U";
        ALM1.airlineName = "\u56db\u5ddd\u822a\u7a7a";
        AirWayModelList.add(ALM1);
        FlightListModel ALM2 = new FlightListModel();
        ALM2.airlineCode = "8C";
        ALM2.airlineName = "\u4e1c\u661f\u822a\u7a7a";
        AirWayModelList.add(ALM2);
        FlightListModel ALM3 = new FlightListModel();
        ALM3.airlineCode = "8L";
        ALM3.airlineName = "\u7965\u9e4f\u822a\u7a7a";
        AirWayModelList.add(ALM3);
        FlightListModel ALM4 = new FlightListModel();
        ALM4.airlineCode = "9C";
        ALM4.airlineName = "\u6625\u79cb\u822a\u7a7a";
        AirWayModelList.add(ALM4);
        FlightListModel ALM5 = new FlightListModel();
        ALM5.airlineCode = "BK";
        ALM5.airlineName = "\u5965\u51ef\u822a\u7a7a";
        AirWayModelList.add(ALM5);
        FlightListModel ALM6 = new FlightListModel();
        ALM6.airlineCode = "CA";
        ALM6.airlineName = "\u4e2d\u56fd\u56fd\u822a";
        AirWayModelList.add(ALM6);
        FlightListModel ALM7 = new FlightListModel();
        ALM7.airlineCode = "CN";
        ALM7.airlineName = "\u5927\u65b0\u534e";
        AirWayModelList.add(ALM7);
        FlightListModel ALM8 = new FlightListModel();
        ALM8.airlineCode = "CZ";
        ALM8.airlineName = "\u5357\u65b9\u822a\u7a7a";
        AirWayModelList.add(ALM8);
        FlightListModel ALM9 = new FlightListModel();
        ALM9.airlineCode = "EU";
        ALM9.airlineName = "\u6210\u90fd\u822a\u7a7a";
        AirWayModelList.add(ALM9);
        FlightListModel ALM10 = new FlightListModel();
        ALM10.airlineCode = "FM";
        ALM10.airlineName = "\u4e0a\u6d77\u822a\u7a7a";
        AirWayModelList.add(ALM10);
        FlightListModel ALM11 = new FlightListModel();
        ALM11.airlineCode = "G5";
        ALM11.airlineName = "\u534e\u590f\u822a\u7a7a";
        AirWayModelList.add(ALM11);
        FlightListModel ALM12 = new FlightListModel();
        ALM12.airlineCode = "GS";
        ALM12.airlineName = "\u5929\u6d25\u822a\u7a7a";
        AirWayModelList.add(ALM12);
        FlightListModel ALM13 = new FlightListModel();
        ALM13.airlineCode = "HO";
        ALM13.airlineName = "\u5409\u7965\u822a\u7a7a";
        AirWayModelList.add(ALM13);
        FlightListModel ALM14 = new FlightListModel();
        ALM14.airlineCode = "HU";
        ALM14.airlineName = "\u6d77\u5357\u822a\u7a7a";
        AirWayModelList.add(ALM14);
        FlightListModel ALM15 = new FlightListModel();
        ALM15.airlineCode = "JD";
        ALM15.airlineName = "\u9996\u90fd\u822a\u7a7a";
        AirWayModelList.add(ALM15);
        FlightListModel ALM16 = new FlightListModel();
        ALM16.airlineCode = "JR";
        ALM16.airlineName = "\u5e78\u798f\u822a\u7a7a";
        AirWayModelList.add(ALM16);
        FlightListModel ALM17 = new FlightListModel();
        ALM17.airlineCode = "KN";
        ALM17.airlineName = "\u4e2d\u56fd\u8054\u822a";
        AirWayModelList.add(ALM17);
        FlightListModel ALM18 = new FlightListModel();
        ALM18.airlineCode = "KY";
        ALM18.airlineName = "\u6606\u660e\u822a\u7a7a";
        AirWayModelList.add(ALM18);
        FlightListModel ALM19 = new FlightListModel();
        ALM19.airlineCode = "MF";
        ALM19.airlineName = "\u53a6\u95e8\u822a\u7a7a";
        AirWayModelList.add(ALM19);
        FlightListModel ALM20 = new FlightListModel();
        ALM20.airlineCode = "MU";
        ALM20.airlineName = "\u4e1c\u65b9\u822a\u7a7a";
        AirWayModelList.add(ALM20);
        FlightListModel ALM21 = new FlightListModel();
        ALM21.airlineCode = "NS";
        ALM21.airlineName = "\u6cb3\u5317\u822a\u7a7a";
        AirWayModelList.add(ALM21);
        FlightListModel ALM22 = new FlightListModel();
        ALM22.airlineCode = "OQ";
        ALM22.airlineName = "\u91cd\u5e86\u822a\u7a7a";
        AirWayModelList.add(ALM22);
        FlightListModel ALM23 = new FlightListModel();
        ALM23.airlineCode = "PN";
        ALM23.airlineName = "\u897f\u90e8\u822a\u7a7a";
        AirWayModelList.add(ALM23);
        FlightListModel ALM24 = new FlightListModel();
        ALM24.airlineCode = "SC";
        ALM24.airlineName = "\u5c71\u4e1c\u822a\u7a7a";
        AirWayModelList.add(ALM24);
        FlightListModel ALM25 = new FlightListModel();
        ALM25.airlineCode = "TV";
        ALM25.airlineName = "\u897f\u85cf\u822a\u7a7a";
        AirWayModelList.add(ALM25);
        FlightListModel ALM26 = new FlightListModel();
        ALM26.airlineCode = "VD";
        ALM26.airlineName = "\u6cb3\u5357\u822a\u7a7a";
        AirWayModelList.add(ALM26);
        FlightListModel ALM27 = new FlightListModel();
        ALM27.airlineCode = "ZH";
        ALM27.airlineName = "\u6df1\u5733\u822a\u7a7a";
        AirWayModelList.add(ALM27);
        FlightListModel ALM28 = new FlightListModel();
        ALM28.airlineCode = "QW";
        ALM28.airlineName = "\u9752\u5c9b\u822a\u7a7a";
        AirWayModelList.add(ALM28);
        FlightListModel ALM29 = new FlightListModel();
        ALM29.airlineCode = "GJ";
        ALM29.airlineName = "\u6d59\u6c5f\u957f\u9f99\u822a\u7a7a";
        AirWayModelList.add(ALM29);
        FlightListModel ALM30 = new FlightListModel();
        ALM30.airlineCode = "FU";
        ALM30.airlineName = "\u798f\u5dde\u822a\u7a7a";
        AirWayModelList.add(ALM30);

        // The list is new on every call, so callers may change it without affecting later calls.
        return AirWayModelList;
    }
}
