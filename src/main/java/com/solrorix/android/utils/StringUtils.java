package com.solrorix.android.utils;

import android.content.Context;

import com.solrorix.android.R;
import com.solrorix.android.business.flight.CommonDeliveryAddressModel;
import com.solrorix.android.business.flight.CorpAddressModel;
import com.solrorix.android.business.flight.ZQAddressModel;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.regex.Pattern;

/**
 * String checks and the app's price, name and card text.
 */
public class StringUtils {

    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern LANDLINE = Pattern.compile("^(0\\d{2,3}-?)?\\d{7,8}(-\\d{1,6})?$");
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
    private static final Pattern CHINESE = Pattern.compile("[\\u4e00-\\u9fa5]");
    private static final Pattern ALL_CHINESE = Pattern.compile("^[\\u4e00-\\u9fa5]+$");
    private static final Pattern ALL_EN_CHAR = Pattern.compile("^[A-Za-z /]+$");
    private static final Pattern EN_NAME = Pattern.compile("^[A-Za-z]+( ?/ ?[A-Za-z]+)?( [A-Za-z]+)*$");
    /**
     * "/" and "." are in the set, so "ZHANG/SAN" fails checkSpeical.
     */
    private static final Pattern SPECIAL = Pattern.compile("[`~!@#$%^&*()+=|{}':;\",\\[\\].<>/?\\\\！￥…（）—【】‘；：”“’。，、？]");

    /**
     * GB2312 codes where the level-1 characters (ordered by pinyin) of each initial begin; the last
     * entry is the end of level 1.
     */
    private static final int[] GB_LETTER_STARTS = {45217, 45253, 45761, 46318, 46826, 47010, 47297,
            47614, 48119, 49062, 49324, 49896, 50371, 50614, 50622, 50906, 51387, 51446, 52218,
            52698, 52980, 53689, 54481, 55290};
    private static final char[] GB_LETTERS = {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'J', 'K', 'L',
            'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'W', 'X', 'Y', 'Z'};

    private static final String[] ZH_CARD_TYPES = {"身份证", "护照", "军官证", "回乡证", "港澳通行证", "台胞证"};

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * null becomes "".
     */
    public static String formatEmptyString(String str) {
        return str == null ? "" : str;
    }

    // ---- checks ----

    /**
     * A mainland mobile number: 11 digits starting with 1 and then 3 to 9.
     */
    public static boolean isPhone(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    public static boolean isMobile(String mobile) {
        return isPhone(mobile);
    }

    /**
     * A landline: an optional area code starting with 0 (dash optional), 7 or 8 digits and an
     * optional "-extension", such as "010-12345678" or "12345678".
     */
    public static boolean isLandlinePhone(String phone) {
        return phone != null && LANDLINE.matcher(phone).matches();
    }

    public static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    public static boolean isContainChinese(String str) {
        return str != null && CHINESE.matcher(str).find();
    }

    /**
     * Only Chinese characters, at least one.
     */
    public static boolean isAllChinses(String str) {
        return str != null && ALL_CHINESE.matcher(str).matches();
    }

    /**
     * Only Latin letters, spaces and slashes, at least one.
     */
    public static boolean isAllENChar(String str) {
        return str != null && ALL_EN_CHAR.matcher(str).matches();
    }

    /**
     * An English name: letters, optionally "SURNAME/GIVEN", then optional space-separated parts.
     */
    public static boolean isEnName(String str) {
        return str != null && EN_NAME.matcher(str.trim()).matches();
    }

    /**
     * True when the text has none of the special (punctuation) characters.
     */
    public static boolean checkSpeical(String str) {
        // null counts as having no special characters.
        return str == null || !SPECIAL.matcher(str).find();
    }

    // ---- numbers and prices ----

    /**
     * True when the value has a fractional part, so 32.5 is true and 32.0 false.
     */
    public static boolean isDecimal(double value) {
        // NaN counts as decimal because it never equals itself. Infinity does not count.
        return value != Math.floor(value);
    }

    public static boolean isDecimal(String value) {
        // Empty text gives false, but non-numeric text throws NumberFormatException.
        return !isEmpty(value) && isDecimal(Double.parseDouble(value.trim()));
    }

    public static boolean hasDecimal(double value) {
        return isDecimal(value);
    }

    public static boolean hasDecimal(String value) {
        return isDecimal(value);
    }

    public static boolean hasFraction(double value) {
        return isDecimal(value);
    }

    /**
     * The value with at most two decimals and no trailing zeros: 32.456 gives "32.46", 32.50
     * gives "32.5", 32.0 gives "32".
     */
    public static String formatDecimal(double value) {
        // Going through String.valueOf lets BigDecimal see the shown digits: 2.675 rounds to 2.68,
        // where the binary value would give 2.67. toPlainString keeps 100 as "100" instead of
        // "1E+2". NaN and Infinity throw NumberFormatException.
        return new BigDecimal(String.valueOf(value)).setScale(2, BigDecimal.ROUND_HALF_UP)
                .stripTrailingZeros().toPlainString();
    }

    public static String formatDecimal(String value) {
        // Unparseable text becomes 0 and gives "0".
        return formatDecimal(parseStringToDouble(value));
    }

    public static String formatPrice(double price) {
        return formatDecimal(price);
    }

    /**
     * The amount behind the currency sign, such as "¥120".
     */
    public static String formatPrice(Context context, String price) {
        return context.getString(R.string.rmb) + price;
    }

    public static String formatPrice(Context context, int price) {
        return formatPrice(context, String.valueOf(price));
    }

    public static String getFinalPrice(double price) {
        return formatDecimal(price);
    }

    public static String getFinalPrice(String price) {
        return formatDecimal(price);
    }

    public static String getPriceString(Context context, String price) {
        return formatPrice(context, price);
    }

    public static String getPriceString(Context context, int price) {
        return formatPrice(context, String.valueOf(price));
    }

    public static String getPriceString(Context context, double price) {
        return formatPrice(context, formatDecimal(price));
    }

    public static double parseFee(double fee) {
        // The round trip through text leaves the fee rounded half-up to two places.
        return Double.parseDouble(formatDecimal(fee));
    }

    /**
     * The fee behind the currency sign; a whole fee shows no decimals.
     */
    public static String formatFee(Context context, double fee) {
        return formatPrice(context, formatDecimal(fee));
    }

    public static String formatFee(Context context, int fee) {
        return formatPrice(context, String.valueOf(fee));
    }

    /**
     * At most one decimal: 120.0 gives "120", 120.25 gives "120.3".
     */
    public static String formatDouble1(double value) {
        return new DecimalFormat("0.#").format(value);
    }

    /**
     * 0 when the text is not a whole number.
     */
    public static int parseStringToInteger(String str) {
        try {
            // null, blank, "3.5" and values beyond int range all give 0, because every exception
            // is caught.
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 0 when the text is not a number.
     */
    public static double parseStringToDouble(String str) {
        try {
            // Accepts forms Double.parseDouble accepts, such as "1e3" and "NaN"; null and blank
            // give 0.
            return Double.parseDouble(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * A discount on the 10 scale (8.5 is 15% off): Chinese "8.5折", English "15% off"; 10 or
     * more is the full fare.
     */
    public static String getDiscountByLanguage(double discount, Context context) {
        if (discount >= 10) {
            return context.getString(R.string.full_fare);
        }
        // The same discount_off resource gets different numbers per language: 8.5 passes "8.5" in
        // Chinese and (10 - 8.5) * 10 = "15" in English.
        if ("en".equals(context.getResources().getConfiguration().locale.getLanguage())) {
            return context.getString(R.string.discount_off, formatDecimal((10 - discount) * 10));
        }
        return context.getString(R.string.discount_off, formatDecimal(discount));
    }

    /**
     * Metres under 1000 as "850m", longer as kilometres with one decimal, "1.2km".
     */
    public static String convertDistance(Context context, float meters) {
        if (meters < 1000) {
            // The cast truncates, so 999.9 m shows "999m".
            return context.getString(R.string.distance_m, String.valueOf((int) meters));
        }
        return context.getString(R.string.distance_km, formatDouble1(meters / 1000f));
    }

    // ---- names, places and cards ----

    /**
     * The initials of the text: each Chinese character gives the upper-case initial of its pinyin,
     * letters are upper-cased and other characters are kept; "张三" gives "ZS". null gives "".
     */
    public static String getNameFirstLetter(String name) {
        if (name == null) {
            return "";
        }
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < name.length(); i++) {
            result.append(getFirstLetter(name.charAt(i)));
        }
        return result.toString();
    }

    private static char getFirstLetter(char c) {
        // ASCII letters are upper-cased; digits and punctuation pass through unchanged.
        if (c < 128) {
            return Character.toUpperCase(c);
        }
        try {
            byte[] bytes = String.valueOf(c).getBytes("GB2312");
            // Characters GB2312 can encode give two bytes. Others encode as one replacement byte
            // and fall through, so they are returned unchanged.
            if (bytes.length == 2) {
                // The first byte is the high byte of the code.
                int code = (bytes[0] & 0xff) * 256 + (bytes[1] & 0xff);
                // Only codes from the first table entry up to, but not including, the last are
                // mapped. Characters outside that range are returned as they are.
                if (code >= GB_LETTER_STARTS[0] && code < GB_LETTER_STARTS[GB_LETTER_STARTS.length - 1]) {
                    // Scanning down from the top finds the greatest start not above the code.
                    // GB_LETTERS has one entry fewer than GB_LETTER_STARTS because the last start
                    // is only the upper bound.
                    for (int i = GB_LETTERS.length - 1; i >= 0; i--) {
                        if (code >= GB_LETTER_STARTS[i]) {
                            return GB_LETTERS[i];
                        }
                    }
                }
            }
        } catch (java.io.UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return c;
    }

    /**
     * An airport name without its "国际机场" / "机场" / "International Airport" / "Airport" ending,
     * so "首都国际机场" gives "首都". null gives "".
     */
    public static String shortAirPortName(String name) {
        if (name == null) {
            return "";
        }
        String result = name.trim();
        // Longer endings come first. Otherwise "首都国际机场" would lose only "机场" and give "首都国际".
        String[] endings = {"国际机场", "机场", "International Airport", "Airport"};
        for (String ending : endings) {
            // The length check keeps a name that is only the ending, so "机场" stays "机场".
            if (result.endsWith(ending) && result.length() > ending.length()) {
                return result.substring(0, result.length() - ending.length()).trim();
            }
        }
        return result;
    }

    /**
     * The text between the first start marker and the next end marker after it; "" when either is
     * missing. ("com.abc.android", "com.", ".android") gives "abc".
     */
    public static String getContent(String text, String start, String end) {
        if (text == null) {
            return "";
        }
        // start and end must not be null. An empty start matches at index 0.
        int from = text.indexOf(start);
        if (from < 0) {
            return "";
        }
        from += start.length();
        // The end marker is searched for only after the start marker, so an earlier occurrence of
        // it is ignored.
        int to = text.indexOf(end, from);
        if (to < 0) {
            return "";
        }
        return text.substring(from, to);
    }

    /**
     * Province, city, district and street joined; a missing part shows as "null", which the
     * callers strip.
     */
    public static String getDeliveryAddress(Context context, CommonDeliveryAddressModel model) {
        // String concatenation turns a null part into the text "null".
        return model.provinceName + model.cityName + model.cantonName + model.address;
    }

    public static String getDeliveryAddress(Context context, CorpAddressModel model) {
        return model.ProvinceName + model.CityName + model.CantonName + model.Address;
    }

    public static String getDeliveryAddress(Context context, ZQAddressModel model) {
        return model.Address;
    }

    /**
     * The card type name in the app language. Types 0 to 5 are ID card, passport, officer's card,
     * home-return permit, Hong Kong and Macau pass and Taiwan compatriot permit; any other type
     * is "other".
     */
    public static String getIDCardNamebyId(Context context, int cardType) {
        String[] names = context.getResources().getStringArray(R.array.card_type_names);
        // The bounds come from ZH_CARD_TYPES. card_type_names must hold the same six types in the
        // same order, followed by a final "other" entry.
        return cardType >= 0 && cardType < ZH_CARD_TYPES.length ? names[cardType] : names[names.length - 1];
    }

    /**
     * The Chinese card type name the booking requests carry, whatever the app language.
     */
    public static String getZHCardTypebyId(int cardType) {
        // The bounds match getIDCardNamebyId, so both methods agree on which types count as
        // "other".
        return cardType >= 0 && cardType < ZH_CARD_TYPES.length ? ZH_CARD_TYPES[cardType] : "其他";
    }
}
