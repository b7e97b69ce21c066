package com.solrorix.android.utils;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log used for debug output.
 */
public class LogUtils {

    public static void e(String tag, String msg) {
        // Log rejects a null message, so null is logged as the text "null".
        Log.e(tag, msg == null ? "null" : msg);
    }
}
