package com.solrorix.android.user;

import static com.solrorix.android.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.solrorix.android.R;
import com.solrorix.android.TestSupport;
import com.solrorix.android.fragment.ProgressDialog;
import com.solrorix.android.home.activity.IndexActivity;
import com.solrorix.android.user.activity.UserChangeTelNumberActivity;
import com.solrorix.android.user.activity.UserModifyPassWordActivity;

import backend.AccountRoutes;
import backend.StandInServer;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * U4-U6: the mobile number (with the SMS code sent to the old one), the sign-in password and the
 * company-pay password.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSecurityTest {

    /**
     * Looks the record up in the backend store on every call; tests both read fields through it
     * and overwrite them to restore seed values.
     */
    private static JsonObject user() {
        return TestSupport.backend().store.first("users", "UID", "U1001");
    }

    /**
     * Throws ClassCastException if the id is not an EditText, and NullPointerException if the
     * activity's layout has no view with that id.
     */
    private static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void changeTheMobileNumberWithTheCodeSentToTheOldOne() {
        IndexActivity index = UserScreens.home(UserScreens.TAB_USER);
        UserChangeTelNumberActivity tel = UserScreens.openFromHub(index, R.id.modify_phone_mun, UserChangeTelNumberActivity.class);
        // The code request is asynchronous, so the next line waits until the backend has recorded
        // a code under the current number.
        tel.findViewById(R.id.btn_get_code).performClick();
        waitFor(() -> AccountRoutes.SMS_CODES.get("13800138000") != null);
        type(tel, R.id.tel_num_text, "13911112222");
        type(tel, R.id.confirm_tel_num, "13911112222");
        // The code is taken from the entry for the old number, the one the SMS went to, while the
        // new number is only typed in.
        type(tel, R.id.validity_code, AccountRoutes.SMS_CODES.get("13800138000"));
        tel.findViewById(R.id.ok).performClick();
        // The screen finishes only after an accepted change, so this wait also proves the request
        // succeeded.
        waitFor(tel::isFinishing);

        assertEquals("13911112222", user().get("Mobilephone").getAsString());
        // The test expects the screen to hand result code 10 back to its caller.
        assertEquals(10, shadowOf(tel).getResultCode());
        // Puts the seed number back, since other tests key their SMS codes on it.
        user().addProperty("Mobilephone", "13800138000");
    }

    @Test
    public void differentNumbersOrAWrongCodeAreRefused() {
        IndexActivity index = UserScreens.home(UserScreens.TAB_USER);
        UserChangeTelNumberActivity tel = UserScreens.openFromHub(index, R.id.modify_phone_mun, UserChangeTelNumberActivity.class);
        type(tel, R.id.tel_num_text, "13911112222");
        type(tel, R.id.confirm_tel_num, "13911113333");
        type(tel, R.id.validity_code, "123456");
        // The mismatch is caught on the screen itself, so the error on the confirm field can be
        // checked right after the click without waiting.
        tel.findViewById(R.id.ok).performClick();
        assertEquals(tel.getString(R.string.phone_num_differ),
                String.valueOf(((TextInputLayout) tel.findViewById(R.id.confirm_tel_num_input_layout)).getError()));

        type(tel, R.id.confirm_tel_num, "13911112222");
        // With no code recorded for the old number, any typed code is wrong, so the refusal has to
        // come from the backend.
        AccountRoutes.SMS_CODES.remove("13800138000");
        TestSupport.settle();
        tel.findViewById(R.id.ok).performClick();
        // The refusal reaches the user as a toast with the expected text, and the test polls until
        // it appears.
        waitFor(() -> "验证码不正确".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals("13800138000", user().get("Mobilephone").getAsString());
    }

    @Test
    public void changeTheSignInPassword() {
        UserModifyPassWordActivity pwd = openPasswords();
        type(pwd, R.id.old_password, "123456");
        type(pwd, R.id.new_password, "abcdef");
        type(pwd, R.id.new_password_again, "abcdef");
        pwd.findViewById(R.id.modify_login_pwd_btn).performClick();
        // Success is reported in a dialog and the screen stays open, so the test waits for the
        // dialog text rather than for finishing.
        waitFor(() -> TestSupport.latestDialogText().contains(pwd.getString(R.string.change_password_success)));
        assertEquals("abcdef", user().get("password").getAsString());
        // Restores the seed password, which the other password tests type as the old one.
        user().addProperty("password", "123456");
    }

    @Test
    public void aWrongOldPasswordIsReportedAndNothingChanges() {
        UserModifyPassWordActivity pwd = openPasswords();
        type(pwd, R.id.old_password, "654321");
        type(pwd, R.id.new_password, "abcdef");
        type(pwd, R.id.new_password_again, "abcdef");
        pwd.findViewById(R.id.modify_login_pwd_btn).performClick();
        waitFor(() -> TestSupport.latestDialogText().contains(pwd.getString(R.string.change_password_fail)));
        // The refused request leaves the stored password at its seed value.
        assertEquals("123456", user().get("password").getAsString());

        // Same screen, second case: the two new passwords now differ, which the screen rejects
        // before sending anything, so the error is read straight after the click.
        type(pwd, R.id.new_password_again, "abcdeg");
        pwd.findViewById(R.id.modify_login_pwd_btn).performClick();
        assertEquals(pwd.getString(R.string.new_pw_error),
                String.valueOf(((TextInputLayout) pwd.findViewById(R.id.new_password_input_layout)).getError()));
    }

    @Test
    public void setTheCompanyPayPasswordWithAnSmsCode() {
        // openPayPassword has already asked for a code, so a recorded one is available here.
        UserModifyPassWordActivity pwd = openPayPassword();
        type(pwd, R.id.new_pay_pwd, "666666");
        type(pwd, R.id.confirm_new_pay_pwd, "666666");
        type(pwd, R.id.validity_pay_code, AccountRoutes.SMS_CODES.get("13800138000"));
        pwd.findViewById(R.id.modify_crop_pay_btn).performClick();
        waitFor(() -> TestSupport.latestDialogText().contains(pwd.getString(R.string.modify_pay_pwd_success)));
        JsonObject pay = TestSupport.backend().store.first("corpPay", "UID", "U1001");
        assertEquals("666666", pay.get("PayPwd").getAsString());
        // Writes the seed pay password back for later tests.
        pay.addProperty("PayPwd", "888888");
        // An accepted change removes the code from the map, so unlike the refusal tests this one
        // needs no cleanup.
        assertNull(AccountRoutes.SMS_CODES.get("13800138000"));
    }

    @Test
    public void aRefusedPayCodeLetsANewCodeBeAskedFor() {
        UserModifyPassWordActivity pwd = openPayPassword();
        type(pwd, R.id.new_pay_pwd, "666666");
        type(pwd, R.id.confirm_new_pay_pwd, "666666");
        // A made-up code, not the recorded one, so the backend refuses it.
        type(pwd, R.id.validity_pay_code, "0000");
        pwd.findViewById(R.id.modify_crop_pay_btn).performClick();
        waitFor(() -> TestSupport.latestDialogText().contains("验证码不正确"));
        // After a refusal the get-code button is enabled again so the user can ask for a new code.
        assertTrue(pwd.findViewById(R.id.btn_get_pay_code).isEnabled());
        // The refused attempt leaves the recorded code in the map, so it is removed here.
        AccountRoutes.SMS_CODES.remove("13800138000");
    }

    @Test
    public void turningTheScreenWhileTheCodeCountdownRunsKeepsTheAppRunning() {
        UserModifyPassWordActivity pwd = openPayPassword();
        // Recreating the activity while the countdown started by openPayPassword is still running,
        // then letting two seconds of main-looper time pass, makes the pending ticks fire after
        // the rebuild; the test passes as long as nothing throws.
        pwd.recreate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AccountRoutes.SMS_CODES.remove("13800138000");
    }

    @Test
    public void aPayPasswordChangeTheServerCannotAnswerShowsTheFailure() {
        UserModifyPassWordActivity pwd = openPayPassword();
        type(pwd, R.id.new_pay_pwd, "666666");
        type(pwd, R.id.confirm_new_pay_pwd, "666666");
        type(pwd, R.id.validity_pay_code, AccountRoutes.SMS_CODES.get("13800138000"));
        // the call is answered with an HTTP error, not a refusal
        StandInServer.Route real = TestSupport.backend().route("api/account_1_3/SetCorpPayPwd/api", null);
        try {
            pwd.findViewById(R.id.modify_crop_pay_btn).performClick();
            waitFor(() -> TestSupport.latestDialogText().contains(pwd.getString(R.string.modify_pay_pwd_failed)));
        } finally {
            TestSupport.backend().route("api/account_1_3/SetCorpPayPwd/api", real);
        }
        // Gives the screen 100 ms of main-looper time to dismiss its progress dialog before
        // checking that no ProgressDialog fragment is left.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        for (android.app.Fragment f : pwd.getFragmentManager().getFragments()) {
            assertFalse(f instanceof ProgressDialog);
        }
        AccountRoutes.SMS_CODES.remove("13800138000");
    }

    @Test
    public void turningTheScreenBeforeARefusedPayCodeAnswersKeepsTheAppRunning() {
        // The pay page is selected by hand instead of through openPayPassword, which would ask for
        // a code on the normal route before the blocking route below is installed.
        UserModifyPassWordActivity pwd = openPasswords();
        ((ViewPager) pwd.findViewById(R.id.view_pager)).setCurrentItem(1);
        TestSupport.settle();
        // the refusal is held until the page that asked is gone
        final CountDownLatch gone = new CountDownLatch(1);
        // One-element arrays let the lambdas set flags that the test thread then reads.
        final boolean[] asked = new boolean[1];
        final boolean[] answered = new boolean[1];
        // The replacement handler reports that it was asked, blocks until the latch is released
        // after the recreate, then answers with a refusal, so the answer reaches a page that has
        // been rebuilt.
        StandInServer.Route real = TestSupport.backend().route("api/account_1_3/GenForgetPayCode/api", r -> {
            asked[0] = true;
            TestSupport.await(gone);
            answered[0] = true;
            return StandInServer.fail("验证码发送过于频繁");
        });
        try {
            TestSupport.withoutCrash(() -> {
                pwd.findViewById(R.id.btn_get_pay_code).performClick();
                waitFor(() -> asked[0]);
                pwd.recreate();
                gone.countDown();
                waitFor(() -> answered[0]);
                TestSupport.settle();
            });
        } finally {
            // Counting down again releases a handler still blocked on the latch if the body failed
            // early; counting down a latch that is already at zero does nothing.
            gone.countDown();
            TestSupport.backend().route("api/account_1_3/GenForgetPayCode/api", real);
        }
    }

    /** Opens the company-pay password page and asks for a code. */
    private static UserModifyPassWordActivity openPayPassword() {
        UserModifyPassWordActivity pwd = openPasswords();
        ((ViewPager) pwd.findViewById(R.id.view_pager)).setCurrentItem(1);
        TestSupport.settle();
        pwd.findViewById(R.id.btn_get_pay_code).performClick();
        // Callers get back a page with a code recorded under the old number, and each must use
        // that code or remove it.
        waitFor(() -> AccountRoutes.SMS_CODES.get("13800138000") != null);
        return pwd;
    }

    private static UserModifyPassWordActivity openPasswords() {
        IndexActivity index = UserScreens.home(UserScreens.TAB_USER);
        UserModifyPassWordActivity pwd = UserScreens.openFromHub(index, R.id.modify_password, UserModifyPassWordActivity.class);
        // These checks confirm the page has the login-password form and that the company-pay page
        // is allowed, which the pay-password tests depend on.
        assertNotNull(pwd.findViewById(R.id.modify_login_pwd_btn));
        assertTrue(pwd.getIntent().getIntExtra("canUserCorpPay", 0) > 0);
        return pwd;
    }
}
