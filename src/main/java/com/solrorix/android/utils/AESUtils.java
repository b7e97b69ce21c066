package com.solrorix.android.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (ECB, PKCS5 padding) with the key's UTF-8 bytes as the key; a 32 character key gives
 * AES-256. The cipher text is returned as Base64 without line breaks.
 */
public class AESUtils {

    /**
     * Returns null when the text or key is null or the cipher fails (for example a key that is
     * not 16, 24 or 32 bytes long).
     */
    public static String encryptByAES(String content, String key) {
        if (content == null || key == null) {
            return null;
        }
        try {
            // The key bytes are used as they are, with no derivation, so their length alone picks
            // AES-128, -192 or -256.
            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
            // No IV is used or returned, so the same text and key always give the same Base64
            // string.
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec);
            byte[] result = cipher.doFinal(content.getBytes("UTF-8"));
            // NO_WRAP keeps the Base64 on one line.
            return Base64.encodeToString(result, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
