/*
 * Two parking-space states; declaration order fixes each constant's ordinal value.
 */
package com.solberio.android.enumtype;

/**EPark泊车车位状态类型
 */
public enum EParkStatusEnum {
	
	EPARKING_ALLPCATION,
	EPARKING_SUCESS
}
