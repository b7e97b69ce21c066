/*
 * Builds hotel-policy and guarantee texts and decides guarantee rules for hotel booking. Hotel
 * booking permission is bit 0b0100 of an orderRange mask. The getHotelPolicyDesc overloads and
 * getHotelDisplayPolicyDesc turn a corporate policy, the logged-in user, or a traveller into a
 * display string; the overload that takes a HotelConditionModel also stores the applicable price
 * cap in it. The guarantee methods share the danBaoType codes 1, 5, 9, 13, 17, 21, 26 and 34,
 * which decide the text, the amount and whether a guarantee is required.
 */
package com.solrorix.android.helper;

import android.content.Context;

import com.solrorix.android.R;
import com.solrorix.android.business.account.CorpPolicyResponse;
import com.solrorix.android.business.account.PersonModel;
import com.solrorix.android.business.account.UserInfoResponse;
import com.solrorix.android.business.hotel.GetGuaranteePolicyResponse;
import com.solrorix.android.hotel.model.HotelConditionModel;
import com.solrorix.android.utils.DateUtils;

import hirondelle.date4j.DateTime;

import java.util.Date;

public class HotelHelper {
    /**
     * This is the hotel bit in an orderRange mask. For example, orderRange 6 (0b0110) & 0b0100 =
     * 4, which grants access; orderRange 3 (0b0011) gives 0, which denies it.
     */
    public static final int ORDER_MODEL_CODE = 0b0100;

    public static boolean hasBookingAccess(int orderRange){
        if ((orderRange & ORDER_MODEL_CODE) > 0)
            return true;
        return false;
    }

    /**
     * Picks the price cap that applies to the booking condition and records it there. A null
     * policy gives an empty string. A missing hotel bit gives the cannot-book text. A hotelRc
     * other than "T" (case-insensitive) marks the condition as having no policy.
     */
    public static String getHotelPolicyDesc(Context context, CorpPolicyResponse policyResponse, HotelConditionModel condition){
        if (policyResponse == null)
            return "";
        // Unlike the display overloads below, an orderRange of 0 counts as having no hotel access
        // here.
        if ((policyResponse.orderRange & ORDER_MODEL_CODE) <= 0)
            return context.getString(R.string.can_not_booking_hotel);
        if (!"T".equalsIgnoreCase(policyResponse.hotelRc)){
            if (condition != null)
                condition.hasPolicy = false;
            return context.getString(R.string.no_policy);
        }
        else {
            int policyMaxPrice = policyResponse.hotelAmountLimtMax;
            String policyText = "";

            // Without a condition, only the default cap is shown and nothing is written back.
            if (condition == null){
                policyMaxPrice = policyResponse.hotelAmountLimtMax;
                policyText = context.getString(R.string.price_ceiling)
                        + policyMaxPrice
                        + context.getString(R.string.yuan);
            }
            else {
                // The city key is "id,name". The first-level list is tested before the
                // second-level list, and a city in neither keeps the default cap
                // hotelAmountLimtMax. For example, city id 1 named X gives the key "1,X"; if
                // firstLevelCities contains it, the cap becomes hotelOneAmountMax.
                if (condition.checkInCity != null){
                    String cityStr = condition.checkInCity.id + "," + condition.checkInCity.name;
                    if (policyResponse.firstLevelCities != null
                            && policyResponse.firstLevelCities.contains("" + cityStr))
                        policyMaxPrice = policyResponse.hotelOneAmountMax;
                    else if (policyResponse.secondLevelCities != null
                            && policyResponse.secondLevelCities.contains("" + cityStr))
                        policyMaxPrice = policyResponse.hotelTwoAmountMax;
                }
                else {
                    policyMaxPrice = policyResponse.hotelAmountLimtMax;
                }

                // The text joins the policy name, the cap, and whether out-of-policy booking is
                // allowed. isHotelBooking is compared with "T" case-sensitively here, while
                // hotelRc above is compared case-insensitively.
                policyText = policyResponse.policyName
                        + ","
                        + context.getString(R.string.price_ceiling)
                        + policyMaxPrice
                        + context.getString(R.string.yuan)
                        + ("T".equals(policyResponse.isHotelBooking)
                        ? "允许违规预订" : "不允许违规预订");
                if (condition != null){
                    condition.hasPolicy = true;
                    condition.policyMaxPrice = policyMaxPrice;
                    condition.policyText = policyText;
                }
            }
            return policyText;
        }
    }

    /**
     * Display form that lists all three caps. An orderRange of 0 is treated as unrestricted and
     * reaches the policy text; a non-zero mask without the hotel bit gives the cannot-book text.
     * Example with caps 500, 400 and 300 and isHotelBooking "T":
     * "一级城市500元/间夜;二级城市400元/间夜;默认标准300元/间夜;允许违规预订".
     */
    public static String getHotelDisplayPolicyDesc(Context context, CorpPolicyResponse policyResponse){
        if (policyResponse == null)
            return "";
        if (policyResponse.orderRange != 0 && (policyResponse.orderRange & ORDER_MODEL_CODE) <= 0)
            return context.getString(R.string.can_not_booking_hotel);
        if (!"T".equalsIgnoreCase(policyResponse.hotelRc))
            return context.getString(R.string.no_policy);

        return "一级城市" + policyResponse.hotelOneAmountMax + "元/间夜;"
                + "二级城市" + policyResponse.hotelTwoAmountMax + "元/间夜;"
                + "默认标准" + policyResponse.hotelAmountLimtMax + "元/间夜;"
                + ("T".equals(policyResponse.isHotelBooking)
                ? "允许违规预订" : "不允许违规预订");

    }

    /**
     * Builds the same text from the logged-in user's fields. policyID 0 is checked first and
     * returns the no-policy text, so the orderRange test applies only to users who have a policy.
     * A null user or null context returns "".
     */
    public static String getHotelPolicyDesc(Context context, UserInfoResponse user){
        if (user == null || context == null)
            return "";
        if (user.policyID == 0)
            return context.getString(R.string.no_policy);
        if (user.orderRange != 0 && (user.orderRange & ORDER_MODEL_CODE) <= 0)
            return context.getString(R.string.can_not_booking_hotel);
        if (!"T".equalsIgnoreCase(user.hotelRC))
            return context.getString(R.string.no_policy);

        return "一级城市" + user.hotelOneAmountMax + "元/间夜;"
                + "二级城市" + user.hotelTwoAmountMax + "元/间夜;"
                + "默认标准" + user.hotelAmountLimtMax + "元/间夜;"
                + ("T".equals(user.isHotelBooking)
                ? "允许违规预订" : "不允许违规预订");
    }

    /**
     * Same rules for a selected traveller, using the traveller's own caps and flags. Only user is
     * null-checked, so context must be non-null.
     */
    public static String getHotelPolicyDesc(Context context, PersonModel user){
        if (user == null)
            return "";
        if (user.policyId == 0)
            return context.getString(R.string.no_policy);
        if (user.orderRange != 0 && (user.orderRange & ORDER_MODEL_CODE) <= 0)
            return context.getString(R.string.can_not_booking_hotel);
        if (!"T".equalsIgnoreCase(user.hotelRC))
            return context.getString(R.string.no_policy);
        int hotelAmountLimtMax = user.hotelAmountLimitMax;//最高标准
        int hotelOneAmountMax = user.hotelOneAmountMax;//一级城市标准
        int hotelTwoAmountMax = user.hotelTwoAmountMax;//二级城市标准

        return "一级城市" + hotelOneAmountMax + "元/间夜;"
                + "二级城市" + hotelTwoAmountMax + "元/间夜;"
                + "默认标准" + hotelAmountLimtMax + "元/间夜;"
                + ("T".equals(user.isHotelBooking)
                ? "允许违规预订" : "不允许违规预订");
    }

    /**
     * Builds the guarantee text in two parts: first a sentence chosen by danBaoType, then the last
     * cancel and change deadlines compared with the current time. Returns null when context or
     * response is null. An unknown type leaves the first part empty.
     */
    public static String getGuaranteePolicyDesc(Context context, GetGuaranteePolicyResponse response){
        if (context == null || response == null)
            return null;
        StringBuilder guaranteeDesc = new StringBuilder(); //担保描述
        // isTomorrow 0 picks the first arrival wording and any other value picks the second. The
        // chosen wording is used only by the over-time sentence for types 9 and 13.
        String yuDingHotel=(response.isTomorrow==0)?context.getString(R.string.hotel_over_time_day):context.getString(R.string.hotel_over_time_day2);
        switch(response.danBaoType){
            case 1:
                // Types 1 and 5 use their resource text without its last character (a 6-character
                // text keeps its first 5). Types 9, 13, 17 and 21 append the full text after their
                // condition sentence.
                guaranteeDesc.append(
                        context.getString(R.string.hotel_guarantee_all)
                                .substring(0,
                                        context.getString(R.string.hotel_guarantee_all)
                                                .length()-1));
                break;
            case 5:
                guaranteeDesc.append(
                        context.getString(R.string.hotel_guarantee_first_day)
                                .substring(0,
                                        context.getString(R.string.hotel_guarantee_first_day)
                                                .length()-1));
                break;
            case 9:
                guaranteeDesc.append(
                        String.format(context.getString(R.string.hotel_over_time_text),
                                yuDingHotel,
                                response.overTime));
                guaranteeDesc.append(context.getString(R.string.hotel_guarantee_all));
                break;
            case 13:
                guaranteeDesc.append(
                        String.format(context.getString(R.string.hotel_over_time_text),
                                yuDingHotel,
                                response.overTime));
                guaranteeDesc.append(context.getString(R.string.hotel_guarantee_first_day));
                break;
            // Types 26 and 34 use the separate hotel_guarantee_alls and hotel_guarantee_first_days
            // resources in full, with no condition sentence.
            case 26:
                guaranteeDesc.append(
                        context.getString(R.string.hotel_guarantee_alls));
                break;
            case 34:
                guaranteeDesc.append(
                        context.getString(R.string.hotel_guarantee_first_days));
                break;
            // Types 17 and 21 first add a sentence formatted with overRooms, then the same
            // guarantee text as types 1 and 5.
            case 17:
                guaranteeDesc.append(
                        String.format(context.getString(R.string.hotel_over_rooms_text),
                                response.overRooms));
                guaranteeDesc.append(context.getString(R.string.hotel_guarantee_all));
                break;
            case 21:
                guaranteeDesc.append(
                        String.format(context.getString(R.string.hotel_over_rooms_text),
                                response.overRooms));
                guaranteeDesc.append(context.getString(R.string.hotel_guarantee_first_day));
                break;
        }

        // The current time is passed through DateUtils.formatDate into a date4j DateTime. Each
        // deadline earlier than it adds the cannot-cancel or cannot-change text. Otherwise the
        // deadline is shown as month, day and hh:mm.
        DateTime currentDate = new DateTime(DateUtils.formatDate(new Date()));
        // Neither deadline is shown unless both strings are non-empty.
        if(!"".equals(response.lastCancelTime)&&!"".equals(response.lastChangeTime)) {
            DateTime lastCancel = new DateTime(response.lastCancelTime);
            DateTime lastChange = new DateTime(response.lastChangeTime);
            if (lastCancel.lt(currentDate))
                guaranteeDesc.append(context.getString(R.string.can_not_cancel));
            else {
                guaranteeDesc.append(
                        String.format(context.getString(R.string.hotel_cancel_time),
                                lastCancel.format("M月D日 hh:mm")));
            }
            if (lastChange.lt(currentDate))
                guaranteeDesc.append(context.getString(R.string.can_not_change));
            else {
                guaranteeDesc.append(
                        String.format(context.getString(R.string.hotel_change_time),
                                lastChange.format("M月D日 hh:mm")));
            }
        }

        return guaranteeDesc.toString();
    }

    /**
     * Returns the amount to hold as guarantee. Types 1, 9, 17 and 26 charge every room for every
     * night; types 5, 13, 21 and 34 charge each room once; other types give 0. For example, price
     * 300 with 2 rooms and 3 nights gives 1800 for type 9 and 600 for type 13. policyResponse must
     * be non-null.
     */
    public static float getGuaranteeAmount(GetGuaranteePolicyResponse policyResponse, float price, int roomCount, int nightCount){
        float amount = 0;

        switch(policyResponse.danBaoType){
            case 1:
            case 9:
            case 26:
            case 17:
                amount = roomCount * price * nightCount;
                break;
            case 5:
            case 13:
            case 21:
            case 34:
                amount = roomCount * price;
                break;
        }
        return amount;
    }


    /**
     * Decides whether a guarantee must be taken. Types 1, 5, 26 and 34 always need one. Types 9
     * and 13 need one only when isTomorrow is not 1 and arriveHour is later than overTime. Types
     * 17 and 21 need one only when roomCount exceeds overRooms. Unknown types need none.
     */
    public static boolean isNeedGuarantee(GetGuaranteePolicyResponse response, int roomCount, int arriveHour){
        boolean bRet = false;
        switch(response.danBaoType){
            case 1: // 全天担保
                bRet = true;
                break;
            case 5:// 首日担保
                bRet = true;
                break;
            case 9:// 超过到店时间后全天担保
                if(response.isTomorrow==1)
                    bRet = false;
                else {
                    // The boundary is inclusive. For example, with overTime 18, arriveHour 18
                    // needs no guarantee but 19 does.
                    if (arriveHour <= response.overTime)
                        bRet = false;
                    else
                        bRet = true;
                }
                break;
            case 13:// 超过到店时间后首日担保
                if(response.isTomorrow==1)
                    bRet = false;
                else {
                    if (arriveHour <= response.overTime)
                        bRet = false;
                    else
                        bRet = true;
                }
                break;
            case 17:// 超过房间数后全天担保
                // Booking exactly overRooms rooms still needs no guarantee. For example, with
                // overRooms 2, booking 3 rooms does.
                if (roomCount <= response.overRooms)
                    bRet = false;
                else
                    bRet = true;
                break;
            case 21:// 超过房间数后首日担保
                if (roomCount <= response.overRooms)
                    bRet = false;
                else
                    bRet = true;
                break;
            case 26:// 全天担保
                bRet = true;
                break;
            case 34:// 首日担保
                bRet = true;
                break;
        }

        return bRet;
    }



    /**
     * Maps smoking codes 0 to 3 to their room text resources. Any other code gives an empty
     * string.
     */
    public static String getSmokingStr(Context context, int smoking)
    {
        String smokingStr = "";
        switch (smoking)
        {
            case 0:
                smokingStr = context.getString(R.string.type_smoke_or_not);
                break;
            case 1:
                smokingStr = context.getString(R.string.type_can_handle_smoke);
                break;
            case 2:
                smokingStr = context.getString(R.string.type_no_smoke);
                break;
            case 3:
                smokingStr = context.getString(R.string.type_no_smoke_floor);
                break;
        }

        return smokingStr;

    }

}
