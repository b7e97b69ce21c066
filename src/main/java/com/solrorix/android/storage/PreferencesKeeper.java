/*
 * Static helpers that store small app settings in SharedPreferences; each call opens a named
 * preference file and writes with apply. The files are grouped by topic: device info; the token,
 * whose file and key share one name; user name and login status; policy ids plus the new-feature
 * flag; taxi tips plus the last city-car time; and the corp service phone and remark hints. The
 * user name read here also names CacheManager's user-info file. Missing values come back as an
 * empty string, 0, 0L or false.
 */
package com.solrorix.android.storage;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesKeeper {

    /**
     * Key for the device id in the deviceInfo file; it is public, so other classes can read the
     * same entry.
     */
    public static final String DEVICE_ID = "uid";
    /**
     * Serves as both the preference file name and the key inside that file.
     */
    private static final String USER_TOKEN = "authTkn";
    /**
     * Key for the login status, stored as an int; only the value 1 counts as logged in.
     */
    public static final String KEY_STATUS = "login_status";
    public static final String KEY_USER_NAME = "user_name";
    private static final String KEY_POLICY_ID = "policy_id";
    private static final String KEY_CROP_ID = "crop_id";
    /**
     * Stored in the user_policy file next to the policy ids, not in a file of its own.
     */
    private static final String HAS_NEW_FEATURE_SHOWN = "has_new_feature_show";
    private static final String HAS_NEW_TAXI_TIPS = "has_new_taxi_tips";
    private static final String DEVICE_INFO = "deviceInfo";
    private static final String USER_INFO_NAME = "user_info";
    private static final String USER_POLICY = "user_policy";
    private static final String TAXI_TIPS = "taxi_tips";
    private static final String CORP_INFO = "corp_info";
    private static final String KEY_SERVICE_PHONE = "service_phone";
    private static final String KEY_REMARK_HINTS = "remark_hints";
    private static final String KEY_CITY_CAR_TIME = "city_car_time";

    public static void saveDeviceId(Context context, String deviceId) {
        SharedPreferences pref = context.getSharedPreferences(DEVICE_INFO,
                Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(DEVICE_ID, deviceId);
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // getter called right after sees the new value.
        editor.apply();
    }

    public static String getDeviceId(Context context) {
        SharedPreferences pref = context.getSharedPreferences(DEVICE_INFO,
                Context.MODE_APPEND);
        // Returns an empty string when no id has been saved.
        return pref.getString(DEVICE_ID, "");
    }

    public static void saveUserToken(Context context, String key) {
        SharedPreferences pref = context.getSharedPreferences(USER_TOKEN,
                Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(USER_TOKEN, key);
        editor.apply();
    }

    public static String getUserToken(Context context) {
        SharedPreferences pref = context.getSharedPreferences(USER_TOKEN,
                Context.MODE_APPEND);
        return pref.getString(USER_TOKEN, "");
    }

    public static String getUserName(Context context) {
        SharedPreferences pref = context.getSharedPreferences(USER_INFO_NAME,
                Context.MODE_APPEND);
        return pref.getString(KEY_USER_NAME, "");
    }

    /**
     * Name and status go through one editor, so both are applied together.
     */
    public static void saveUserInfo(Context context, String name, int status) {
        SharedPreferences pref = context.getSharedPreferences(USER_INFO_NAME,
                Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(KEY_USER_NAME, name);
        editor.putInt(KEY_STATUS, status);
        editor.apply();
    }

    /**
     * Changes only the status; the stored user name stays the same, and so does the user-info file
     * that CacheManager reads.
     */
    public static void updateLogState(Context context, int status) {
        SharedPreferences pref = context.getSharedPreferences(USER_INFO_NAME,
                Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(KEY_STATUS, status);
        editor.apply();
    }

    public static boolean hasUserLogged(Context context) {
        SharedPreferences pref = context.getSharedPreferences(USER_INFO_NAME,
                Context.MODE_APPEND);
        // Any value other than 1, including the default 0 when nothing has been saved, reads as
        // not logged in.
        return pref.getInt(KEY_STATUS, 0) == 1;
    }

    /**
     * Policy and crop ids share the user_policy file with the new-feature flag.
     */
    public static void saveUserPolicyInfo(Context context, int policyId, int cropId) {
        SharedPreferences pref = context.getSharedPreferences(USER_POLICY,
                Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(KEY_POLICY_ID, policyId);
        editor.putInt(KEY_CROP_ID, cropId);
        editor.apply();
    }

    public static int getUserPolicyId(Context context) {
        SharedPreferences pref = context.getSharedPreferences(USER_POLICY,
                Context.MODE_APPEND);
        return pref.getInt(KEY_POLICY_ID, 0);
    }

    public static int getUserCropId(Context context) {
        SharedPreferences pref = context.getSharedPreferences(USER_POLICY,
                Context.MODE_APPEND);
        return pref.getInt(KEY_CROP_ID, 0);
    }

    /**
     * Sets the flag only to true; no method in this class clears it.
     */
    public static void setHasNewFeatureShown(Context context) {
        SharedPreferences pref = context.getSharedPreferences(USER_POLICY,
                Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(HAS_NEW_FEATURE_SHOWN, true);
        editor.apply();
    }

    public static boolean getHasNewFeatureShown(Context context) {
        SharedPreferences pref = context.getSharedPreferences(USER_POLICY,
                Context.MODE_APPEND);
        return pref != null && pref.getBoolean(HAS_NEW_FEATURE_SHOWN, false);
    }

    /**
     * Shares the taxi_tips file with the last city-car time.
     */
    public static void setHasTaxiPayTipsShown(Context context) {
        SharedPreferences pref = context.getSharedPreferences(TAXI_TIPS,
                Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(HAS_NEW_TAXI_TIPS, true);
        editor.apply();
    }

    public static boolean getHasTaxiPayTipsShown(Context context) {
        SharedPreferences pref = context.getSharedPreferences(TAXI_TIPS,
                Context.MODE_APPEND);
        return pref != null && pref.getBoolean(HAS_NEW_TAXI_TIPS, false);
    }

    public static void saveServicePhone(Context context, String phone) {
        SharedPreferences pref = context.getSharedPreferences(CORP_INFO,
                Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(KEY_SERVICE_PHONE, phone);
        editor.apply();
    }

    public static String getServicePhone(Context context) {
        SharedPreferences pref = context.getSharedPreferences(CORP_INFO,
                Context.MODE_APPEND);
        return pref.getString(KEY_SERVICE_PHONE, "");
    }

    /**
     * The corp's remark hints are kept as one comma-separated string.
     */
    public static void saveRemarkHints(Context context, String hints) {
        SharedPreferences pref = context.getSharedPreferences(CORP_INFO,
                Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(KEY_REMARK_HINTS, hints);
        editor.apply();
    }

    /**
     * Returns the stored string as one piece, or an empty string when none has been saved.
     */
    public static String getRemarkHints(Context context) {
        SharedPreferences pref = context.getSharedPreferences(CORP_INFO,
                Context.MODE_APPEND);
        return pref.getString(KEY_REMARK_HINTS, "");
    }

    /**
     * Stores the time as given; the getter returns 0L until a value has been saved.
     */
    public static void saveLastCityCarTime(Context context, long time) {
        SharedPreferences pref = context.getSharedPreferences(TAXI_TIPS,
                Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong(KEY_CITY_CAR_TIME, time);
        editor.apply();
    }

    public static long getLastCityCarTime(Context context) {
        SharedPreferences pref = context.getSharedPreferences(TAXI_TIPS,
                Context.MODE_APPEND);
        return pref.getLong(KEY_CITY_CAR_TIME, 0L);
    }
}
