/*
 * Maps a parking order status code to its Chinese display label. Codes 12 and 120 share one label,
 * as do 22 and 220, and any code not listed gives an empty string, never null.
 */
package com.solrorix.android.helper;

import android.content.Context;

/**
 * 停车相关助手类
 */
public class ParkHelper {

    /**
     * 获取订单状态值
     *
     * @param status  状态码
     * @param context 上下文
     * @return 返回订单状态
     */
    public static String getOrderStatus(int status, Context context) {
        String displayStatus = "";
        // Only the status code chooses the label. For example, 220 falls through to the same
        // branch as 22, and 99 matches no case, so the empty default is returned.
        switch (status) {
            case 12:
            case 120:
                displayStatus = "待接车";
                break;
            case 13:
                displayStatus = "接车中";
                break;
            case 14:
                displayStatus = "停车中";
                break;
            case 15:
                displayStatus = "已停车";
                break;
            case 22:
            case 220:
                displayStatus = "待取车";
                break;
            case 23:
                displayStatus = "取车中";
                break;
            case 24:
                displayStatus = "已到达";
                break;
            case 25:
                displayStatus = "已取车";
                break;
            case 70:
                displayStatus = "已取消";
                break;
            case 31:
                displayStatus = "已支付";
                break;
            case 32:
                displayStatus = "支付失败";
                break;
        }
        return displayStatus;
    }
}
