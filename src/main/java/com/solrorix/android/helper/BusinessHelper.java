/*
 * Answers booking-permission questions from the user info that CacheManager holds. When no user is
 * cached, or the cached user has policyID 0, both checks allow the action.
 */
package com.solrorix.android.helper;

import android.content.Context;

import com.solrorix.android.business.account.UserInfoResponse;
import com.solrorix.android.storage.CacheManager;

public class BusinessHelper {

    /**
     * Type 0 tests the flight bit, type 1 the hotel bit and type 2 the train bit of the user's
     * orderRange. Any other type keeps the result true.
     */
    public static boolean hasBookingAccess(Context context, int type){
        boolean bRet = true;
        UserInfoResponse userInfoResponse = (UserInfoResponse) CacheManager.getInstance().getUserInfo(context);
        if (userInfoResponse != null){
            if (userInfoResponse.policyID != 0){
                switch(type){
                    case 0:
                        bRet = FlightHelper.hasBookingAccess(((UserInfoResponse) userInfoResponse).orderRange);
                        break;
                    case 1:
                        bRet = HotelHelper.hasBookingAccess(((UserInfoResponse) userInfoResponse).orderRange);
                        break;
                    case 2:
                        bRet = TrainHelper.hasBookingAccess(((UserInfoResponse) userInfoResponse).orderRange);
                        break;
                }
            }
        }
        return bRet;
    }

    /**
     * Booking for others is refused only when the user has a non-zero policyID and orderForSelf is
     * also non-zero. In every other case the result is true.
     */
    public static boolean canBookingForOthers(Context context){
        boolean bRet = true;
        UserInfoResponse userInfoResponse = (UserInfoResponse) CacheManager.getInstance().getUserInfo(context);
        if (userInfoResponse != null){
            if (userInfoResponse.policyID != 0 && userInfoResponse.orderForSelf != 0){
                bRet = false;
            }
        }
        return bRet;
    }
}
