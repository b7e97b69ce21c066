package com.solrorix.android.alipay;

/**
 * Standard Base64 (RFC 4648 alphabet, "=" padding, no line breaks).
 */
public final class Base64 {

    private Base64() {
    }

    public static String encode(byte[] data) {
        if (data == null) {
            // Null in gives null out, not an empty string.
            return null;
        }
        // NO_WRAP gives a single line with no line breaks and no trailing newline.
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }
}
