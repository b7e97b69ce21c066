package com.solrorix.android.utils;

import android.content.Context;

import com.solrorix.android.R;
import com.solrorix.android.SolberioApplication;

import java.util.regex.Pattern;

/**
 * Passenger name checks. Each returns "" for an acceptable name, otherwise the message to show.
 */
public class NameUtils {

    /**
     * Chinese characters, optionally with the "·" of minority names and trailing letters for
     * characters a booking system cannot type (such as "王AI").
     */
    private static final Pattern CN_NAME = Pattern.compile("^[\\u4e00-\\u9fa5][\\u4e00-\\u9fa5·•]*[A-Za-z]*$");
    /**
     * SURNAME/GIVEN, optionally followed by a space and middle names.
     */
    private static final Pattern EN_NAME = Pattern.compile("^[A-Za-z]+/[A-Za-z]+( [A-Za-z]+)*$");

    /**
     * At least two and at most 30 characters, starting with a Chinese character.
     */
    public static String checkCNName(Context context, String name, int flag) {
        // null counts as empty and gets the too-short message. Surrounding spaces are not counted.
        String value = name == null ? "" : name.trim();
        if (value.length() < 2) {
            return context.getString(R.string.name_error_too_short);
        }
        // Length is checked before form and the 30 limit after it, so a long name with a bad
        // character gets the form message.
        if (!CN_NAME.matcher(value).matches()) {
            return context.getString(R.string.name_error_cn_form);
        }
        if (value.length() > 30) {
            return context.getString(R.string.name_error_too_long);
        }
        return "";
    }

    /**
     * SURNAME/GIVEN [MIDDLE] in Latin letters, with no more than 30 characters in all.
     */
    public static String checkENName(String name, int flag) {
        String value = name == null ? "" : name.trim();
        // An empty or null name fails the pattern and gets the form message; there is no separate
        // too-short text here.
        if (!EN_NAME.matcher(value).matches()) {
            return getString(R.string.name_error_en_form);
        }
        if (value.length() > 30) {
            return getString(R.string.name_error_too_long);
        }
        return "";
    }

    private static String getString(int resId) {
        return SolberioApplication.getInstance().getString(resId);
    }
}
