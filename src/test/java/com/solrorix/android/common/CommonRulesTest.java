/*
 * Checks shared helper rules with fixed inputs, run under Robolectric so Android classes such as
 * Base64 work. The rules covered are ID card validation and birth dates, mobile number format,
 * taxi lead time with date formatting, minutes between clock times, and pay password encryption.
 * No screen or backend is involved.
 */
package com.solrorix.android.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.solrorix.android.helper.IDCardHelper;
import com.solrorix.android.utils.AESUtils;
import com.solrorix.android.utils.DateUtils;
import com.solrorix.android.utils.StringUtils;

import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The shared rules the booking and pay jobs rest on: passenger ID numbers, mobile numbers, the
 * taxi booking lead time, train dwell times and the encrypted pay password / card fields.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonRulesTest {

    @Test
    public void idCardNumbersAreCheckedWithTheirCheckDigit() throws Exception {
        // IDCardValidate returns an empty string for a valid number and a non-empty message
        // otherwise; both X cases pass, and 15-character numbers are accepted as well.
        assertEquals("", IDCardHelper.IDCardValidate("11010519491231002X"));
        assertEquals("", IDCardHelper.IDCardValidate("11010519491231002x"));
        assertEquals("", IDCardHelper.IDCardValidate("110105491231002"));
        assertFalse(IDCardHelper.IDCardValidate("110105194912310021").isEmpty()); // wrong check digit
        assertFalse(IDCardHelper.IDCardValidate("11010519491331002X").isEmpty()); // month 13
        assertFalse(IDCardHelper.IDCardValidate("99010519491231002X").isEmpty()); // no such region
        assertFalse(IDCardHelper.IDCardValidate("1101051949123100").isEmpty());   // 16 characters
        assertEquals("1949-12-31", IDCardHelper.getBirthDayFromIDcardNum("11010519491231002X"));
        // The 15-character form holds a two-digit year, which comes back here as 1949.
        assertEquals("1949-12-31", IDCardHelper.getBirthDayFromIDcardNum("110105491231002"));
    }

    @Test
    public void mobileNumbersAreElevenDigitsStartingWith13To19() {
        assertTrue(StringUtils.isPhone("13800138000"));
        assertTrue(StringUtils.isPhone("19912345678"));
        assertFalse(StringUtils.isPhone("12800138000"));
        assertFalse(StringUtils.isPhone("1380013800"));
        assertFalse(StringUtils.isPhone("138-0013-8000"));
        assertFalse(StringUtils.isPhone(null));
    }

    @Test
    public void taxiCanBeBookedOnlyBeyondTheLeadTime() {
        long hour = 60 * 60 * 1000L;
        // With a two-hour lead, a time three hours ahead passes and one an hour ahead does not.
        assertTrue(DateUtils.isPassBookingTime(new Date(System.currentTimeMillis() + 3 * hour), 2 * hour));
        assertFalse(DateUtils.isPassBookingTime(new Date(System.currentTimeMillis() + hour), 2 * hour));
        Date parsed = DateUtils.dateFromString4("2030-05-06 07:08:00");
        // Seconds are parsed, then dropped by getDateFromLong2, which formats to the minute.
        assertEquals("2030-05-06 07:08", DateUtils.getDateFromLong2(parsed.getTime()));
    }

    @Test
    public void trainDwellTimeIsMinutesBetweenTimes() {
        assertEquals(7, DateUtils.getMinuteBetweenTimes("10:05", "10:12"));
        // The span wraps past midnight: 2 minutes up to 00:00 plus 3 after it give 5.
        assertEquals(5, DateUtils.getMinuteBetweenTimes("23:58", "00:03"));
    }

    @Test
    public void payPasswordIsAes256WithTheSharedKey() throws Exception {
        String key = "12345678901234567890123456789012";
        String encrypted = AESUtils.encryptByAES("123456", key);
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
        // The 32-character key is 32 UTF-8 bytes, so this is AES-256. Decrypting the Base64 output
        // independently with ECB and PKCS5 padding pins the exact format the helper must produce.
        assertEquals("123456", new String(cipher.doFinal(Base64.decode(encrypted, Base64.NO_WRAP)), "UTF-8"));
    }
}
