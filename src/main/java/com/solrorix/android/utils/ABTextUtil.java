package com.solrorix.android.utils;

import android.content.Context;

public class ABTextUtil {

    /**
     * Converts dp to pixels with the screen density, rounded to the nearest pixel.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 11dp at density 1.5 is 16.5,
        // giving 17.
        return (int) (dpValue * scale + 0.5f);
    }
}
