/*
 * Two parking status constants; no fields or behavior are attached here.
 */
package com.solrorix.android.enumtype;

public enum  EParkStatusEnum {
    // 停车状态：分配停车位，成功停车
    EPARKING_ALLPCATION, EPARKING_SUCESS

}
