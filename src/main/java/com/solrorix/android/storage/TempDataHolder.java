/*
 * Keeps one object in a static field; each setData call replaces the previous value.
 */
package com.solrorix.android.storage;

public class TempDataHolder {

    private static Object data;

    public static void setData(Object data) {
        TempDataHolder.data = data;
    }
}
