package com.solrorix.android.helper;

import com.solrorix.android.R;
import com.solrorix.android.SolberioApplication;
import com.solrorix.android.business.account.IDCardModel;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Checks mainland China resident ID numbers (GB 11643): 15 digits (old form, year 19xx) or 17
 * digits plus a check character computed with the ISO 7064 MOD 11-2 weights.
 */
public class IDCardHelper {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
    private static final int[] PROVINCE_CODES = {11, 12, 13, 14, 15, 21, 22, 23, 31, 32, 33, 34, 35,
            36, 37, 41, 42, 43, 44, 45, 46, 50, 51, 52, 53, 54, 61, 62, 63, 64, 65, 71, 81, 82, 91};

    /**
     * Returns "" for a valid number, otherwise the reason shown to the user. A lower-case x is
     * accepted as the check character.
     */
    public static String IDCardValidate(String idCard) throws ParseException {
        // Upper-casing lets a lower-case x match the 'X' check character. Null is treated as ""
        // and fails the length test.
        String id = idCard == null ? "" : idCard.trim().toUpperCase();
        if (id.length() != 15 && id.length() != 18) {
            return getString(R.string.idcard_error_length);
        }
        String digits = id.length() == 18 ? id.substring(0, 17) : id;
        // This must run before the date and province steps, whose Integer.parseInt calls would
        // throw on a non-digit.
        if (!digits.matches("[0-9]+")) {
            return getString(R.string.idcard_error_format);
        }
        // A 15-digit number holds a 6-digit birthday without the century, which is always taken as
        // 19xx.
        String birthday = id.length() == 18 ? id.substring(6, 14) : "19" + id.substring(6, 12);
        if (!isValidDate(birthday)) {
            return getString(R.string.idcard_error_birthday);
        }
        if (!isProvinceCode(Integer.parseInt(id.substring(0, 2)))) {
            return getString(R.string.idcard_error_area);
        }
        // Only 18-digit numbers carry a check character.
        if (id.length() == 18 && id.charAt(17) != getCheckCode(digits)) {
            return getString(R.string.idcard_error_checksum);
        }
        return "";
    }

    /**
     * The birthday in the number as yyyy-MM-dd; a number of any other length than 15 or 18 gives
     * "".
     */
    public static String getBirthDayFromIDcardNum(String idCard) {
        // Unlike IDCardValidate, nothing here checks that the characters are digits.
        String id = idCard == null ? "" : idCard.trim();
        String birthday;
        if (id.length() == 18) {
            birthday = id.substring(6, 14);
        } else if (id.length() == 15) {
            birthday = "19" + id.substring(6, 12);
        } else {
            return "";
        }
        return birthday.substring(0, 4) + "-" + birthday.substring(4, 6) + "-" + birthday.substring(6, 8);
    }

    /**
     * The card marked default ("T", in any case), else the first card; null for an empty list.
     * The same rule as FlightHelper.getDefaultCard.
     */
    public IDCardModel defaultCard(ArrayList<IDCardModel> cardList) {
        if (cardList == null || cardList.isEmpty()) {
            return null;
        }
        for (IDCardModel card : cardList) {
            // Calling equalsIgnoreCase on the literal keeps a null isDefault from throwing.
            if ("T".equalsIgnoreCase(card.isDefault)) {
                return card;
            }
        }
        return cardList.get(0);
    }

    /**
     * first17 must start with 17 digits. A weighted sum of 189 gives 189 % 11 = 2, so 'X'.
     */
    static char getCheckCode(String first17) {
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (first17.charAt(i) - '0') * WEIGHTS[i];
        }
        return CHECK_CODES[sum % 11];
    }

    private static boolean isProvinceCode(int code) {
        for (int province : PROVINCE_CODES) {
            if (province == code) {
                return true;
            }
        }
        return false;
    }

    /**
     * yyyyMMdd must be a real calendar day from 1900-01-01 up to today.
     */
    private static boolean isValidDate(String yyyyMMdd) {
        int year = Integer.parseInt(yyyyMMdd.substring(0, 4));
        int month = Integer.parseInt(yyyyMMdd.substring(4, 6));
        int day = Integer.parseInt(yyyyMMdd.substring(6, 8));
        if (year < 1900 || month < 1 || month > 12 || day < 1) {
            return false;
        }
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes the time fields, so a birthday of today is midnight and never after now.
        calendar.clear();
        // Day 1 is set first so getActualMaximum reads the right month before the day is checked,
        // e.g. 29 for February 2000.
        calendar.set(year, month - 1, 1);
        if (day > calendar.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            return false;
        }
        calendar.set(Calendar.DAY_OF_MONTH, day);
        return !calendar.after(Calendar.getInstance());
    }

    private static String getString(int resId) {
        // The application instance must already exist.
        return SolberioApplication.getInstance().getString(resId);
    }
}
