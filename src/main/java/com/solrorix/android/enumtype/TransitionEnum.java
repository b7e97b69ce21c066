/*
 * Two transition constants; no fields or behavior are attached here.
 */
package com.solrorix.android.enumtype;

public enum TransitionEnum {
    SLIDE_BOTTOM, SLIDE_LIFT_RIGHT

}
