package com.solrorix.android.helper;

/**
 * 停车App的帮助类
 */
public class ParkingHelper {

    /**
     * Bit 7, value 128. Only this bit of the permission code decides booking access.
     */
    public static final int ORDER_MODEL_CODE = 1 << 7;

    /**
     * 检查是否有预约权限
     *
     * @param orderRange 权限码
     * @return true有预约权限，false没有预约权限
     */
    public static boolean hasBookingAccess(int orderRange) {
        // Example: 130 & 128 = 128, so access is granted; 127 & 128 = 0, so it is not.
        return (orderRange & ORDER_MODEL_CODE) > 0;
    }
}
