/*
 * Wraps a DBHelper built from the given Context to read locally stored taxi city lists and recent
 * pickup or drop-off places. It also offers static helpers that need no instance: one tests a
 * booking-permission bit, one turns an order status code into display text, and one turns a driver
 * rating into a row of stars.
 */
package com.solrorix.android.helper;

import android.content.Context;

import com.amap.api.services.core.PoiItem;
import com.solrorix.android.R;
import com.solrorix.android.business.taxi.TaxiCityModel;

import java.util.ArrayList;

public class TaxiHelper {

    /**
     * Bit mask tested against an orderRange bit field; for example orderRange 48 (32 + 16) has
     * this bit set, while 16 does not.
     */
    public final static int ORDER_MODEL_CODE = 32;

    private DBHelper dbHelper;

    /**
     * Each instance creates its own DBHelper from the context, and the three list getters simply
     * forward to it.
     */
    public TaxiHelper(Context context) {
        dbHelper = new DBHelper(context);
    }

    /**
     * 打车城市列表（本地库）
     */
    public ArrayList<TaxiCityModel> getAllCities() {
        return dbHelper.getTaxiCityData();
    }

    /**
     * 缓存的滴滴城市列表，没有缓存时为空
     */
    public ArrayList<TaxiCityModel> getCachedCities() {
        return dbHelper.getTaxiCityDiDiList();
    }

    /**
     * 最近使用的上车（isFrom）或下车地点
     */
    public ArrayList<PoiItem> getRecentAddresses(boolean isFrom) {
        return dbHelper.getTaxiSiteHistory(isFrom);
    }

    /**
     * 是否有预订权限
     */
    public static boolean hasBookingAccess(int orderRange) {
        // True whenever bit 32 is set; for example 33 & 32 gives 32, which is greater than 0, and
        // -1 also passes because every bit is set.
        return (orderRange & ORDER_MODEL_CODE) > 0;
    }

    /**
     * Each known status code maps either to a string resource or to a fixed label, and some pairs
     * share the same text (37 and 410, 51 and 700, 41 and 600). An unlisted code such as 1 falls
     * to the default and returns the empty string, never null.
     */
    public static String getOrderStatus(int status, Context context) {
        String desc = "";
        switch (status) {
            case 0:
                desc = context.getString(R.string.taxi_order_wait);
                break;
            case 30:
                desc = context.getString(R.string.already_cancel);
                break;
            case 35:
                desc = context.getString(R.string.taxi_route_planning);
                break;
            case 37:
                desc = context.getString(R.string.taxi_status);
                break;
            case 39:
                desc = context.getString(R.string.taxi_status2);
                break;
            case 41:
                desc = "停止计费";
                break;
            case 43:
                desc = context.getString(R.string.wait_pay);
                break;
            case 45:
                desc = "结算中";
                break;
            case 51:
                desc = context.getString(R.string.already_pay);
                break;
            case 54:
                desc = "没有司机可发单";
                break;
            case 55:
                desc = "没有司机抢单";
                break;
            case 60:
                desc = "重新改派";
                break;
            case 61:
                desc = "另派订单没有司机";
                break;
            case 65:
                desc = "订单过期";
                break;
            case 300:
                desc = "等待应答";
                break;
            case 311:
                desc = "订单超时";
                break;
            case 400:
                desc = "等待接驾";
                break;
            case 410:
                desc = context.getString(R.string.taxi_status);
                break;
            case 500:
                desc = "计费中";
                break;
            case 600:
                desc = "停止计费";
                break;
            case 610:
                desc = "行程异常结束";
                break;
            case 700:
                desc = context.getString(R.string.already_pay);
                break;
            default:
                break;
        }
        return desc;
    }

    /**
     * Ratings below 2 get one star, each whole-number band from 2 up to 5 adds one star, and values
     * of at least 5 get five stars.
     */
    public static String getDriverStar(float star) {
        // Each band is checked on its own, so exactly one star string is set for any real number,
        // and a negative rating gets one star. NaN fails every comparison and returns the empty
        // string.
        String s = "";
        if (star < 2) {
            s = "★";
        }
        if (star >= 2 && star < 3) {
            s = "★★";
        }
        if (star >= 3 && star < 4) {
            s = "★★★";
        }
        if (star >= 4 && star < 5) {
            s = "★★★★";
        }
        if (star >= 5) {
            s = "★★★★★";
        }
        return s;
    }
}
