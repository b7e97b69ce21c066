/*
 * Two page transition animation kinds; declaration order fixes each ordinal.
 */
package com.solberio.android.enumtype;

/**
 * 跳转动画类型
 */
public enum TransitionEnum {
    SLIDE_BOTTOM,
    SLIDE_LIFT_RIGHT
}
