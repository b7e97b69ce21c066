/*
 * Declares a single no-argument callback that implementers receive when notified.
 */
package com.solrorix.android.common;

/**
 * 申请人确定
 */

public interface OnSelectPersonDoneListener {
    void onSelectPersonDone();
}
