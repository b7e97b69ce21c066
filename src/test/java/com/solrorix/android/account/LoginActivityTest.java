/*
 * Robolectric tests that drive LoginActivity and BusinessApplicationActivity against the backend
 * from TestSupport. They check both what screens and dialogs show and what the backend's store
 * holds afterwards. Server replies arrive after a background call, so each test clicks and then
 * polls with TestSupport.waitFor instead of asserting at once. SMS codes are read back from
 * AccountRoutes.SMS_CODES, the map the backend fills when it issues a code. The password-reset
 * test writes the seed password back in a finally block, so the changed password does not outlive
 * the test even when an assertion fails.
 */
package com.solrorix.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import backend.AccountRoutes;
import backend.StandInServer;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;
import com.solrorix.android.BusinessApplicationActivity;
import com.solrorix.android.LoginActivity;
import com.solrorix.android.R;
import com.solrorix.android.SolberioApplication;
import com.solrorix.android.TestSupport;
import com.solrorix.android.home.activity.IndexActivity;
import com.solrorix.android.storage.CacheManager;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void signInOpensHomeWithTheUsersInfo() {
        // signIn returns once LoginActivity has started another activity, and that intent has to
        // target the home screen.
        Intent next = TestSupport.signIn();
        assertEquals(IndexActivity.class.getName(), next.getComponent().getClassName());
        SolberioApplication app = (SolberioApplication) RuntimeEnvironment.getApplication();
        // Signing in must both mark the app as logged in and cache the user's info, with the seed
        // user's uid.
        assertTrue(app.isLoggedIn());
        assertEquals("U1001", CacheManager.getInstance().getUserInfo(app).uid);
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        // typeSignIn returns right after the click, and the error comes later, so the test polls
        // the latest dialog's text for the backend's message.
        final LoginActivity login = TestSupport.typeSignIn(TestSupport.USER, "wrong");
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return TestSupport.latestDialogText().contains("用户名或密码错误");
            }
        });
        // A failed sign-in must leave the app logged out.
        assertFalse(((SolberioApplication) login.getApplication()).isLoggedIn());
    }

    @Test
    public void emptyFieldsAreAskedFor() {
        // Empty fields are checked on the spot: the error is on the EditText straight after the
        // click, with no waiting.
        LoginActivity login = TestSupport.typeSignIn("", "");
        EditText name = (EditText) login.findViewById(R.id.user_name);
        assertEquals(login.getString(R.string.tip_input_user_name), String.valueOf(name.getError()));

        // A fresh screen with a name but no password shows that the password field is checked in
        // its own right.
        login = TestSupport.typeSignIn(TestSupport.USER, "");
        EditText password = (EditText) login.findViewById(R.id.password);
        assertEquals(login.getString(R.string.tip_input_password), String.valueOf(password.getError()));
    }

    @Test
    public void aForgottenPasswordIsResetWithAnSmsCode() {
        // Keeps the server so the user row can be read and put back afterwards.
        StandInServer server = TestSupport.backend();
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.forget_password).performClick();
        // Runs the main looper so the dialog opened by the click exists before getLatestDialog.
        shadowOf(Looper.getMainLooper()).idle();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit)).setText("13800138000");
        dialog.findViewById(R.id.btn_get_code).performClick();
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for the dialog to show that the code was sent, which means the backend has
                // put it in SMS_CODES.
                return TestSupport.latestDialogText().contains(login.getString(R.string.validity_code_send_tip));
            }
        });
        ((EditText) dialog.findViewById(R.id.validity_code)).setText(AccountRoutes.SMS_CODES.get("13800138000"));
        // Confirming a correct code should lead to a second dialog that has an input field, the
        // new-password prompt, which the next wait looks for.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof MaterialDialog && ((MaterialDialog) ShadowDialog.getLatestDialog()).getInputEditText() != null;
            }
        });
        MaterialDialog newPassword = (MaterialDialog) ShadowDialog.getLatestDialog();
        newPassword.getInputEditText().setText("abc789");
        newPassword.getActionButton(DialogAction.POSITIVE).performClick();
        // Reads the user row before the reset so the finally block can restore it.
        JsonObject user = server.store.first("users", "LoginName", TestSupport.USER);
        try {
            TestSupport.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return TestSupport.latestDialogText().contains(login.getString(R.string.reset_password_succeed));
                }
            });
            // Signing in with the new password proves the reset reached the backend.
            assertEquals(IndexActivity.class.getName(), signInWith("abc789").getComponent().getClassName());
        } finally {
            user.addProperty("password", TestSupport.PASSWORD);
        }
    }

    @Test
    public void aCompanyAppliesForAnAccount() {
        StandInServer server = TestSupport.backend();
        final BusinessApplicationActivity apply = Robolectric.buildActivity(BusinessApplicationActivity.class).setup().get();
        // The fields and values arrays line up by index: field i gets value i.
        int[] fields = {R.id.company_name, R.id.company_address, R.id.company_area_code, R.id.company_tel, R.id.company_contact, R.id.company_mobile_phone};
        String[] values = {"示例贸易有限公司", "上海市黄浦区南京东路1号", "021", "63210000", "王五", "13700137000"};
        for (int i = 0; i < fields.length; i++) ((EditText) apply.findViewById(fields[i])).setText(values[i]);
        apply.findViewById(R.id.btn_get_code).performClick();
        final MaterialDialog imageCode = (MaterialDialog) ShadowDialog.getLatestDialog();
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The image-code dialog's text is filled in after a call returns. The test waits
                // until it holds 4 characters, then types those same characters back.
                return ((TextView) imageCode.findViewById(R.id.image)).getText().length() == 4;
            }
        });
        ((EditText) imageCode.findViewById(R.id.edit_text)).setText(((TextView) imageCode.findViewById(R.id.image)).getText());
        imageCode.getActionButton(DialogAction.POSITIVE).performClick();
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The SMS code is issued only after the image code is accepted, so the key showing
                // up in SMS_CODES is the signal to go on.
                return AccountRoutes.SMS_CODES.containsKey("13700137000");
            }
        });
        ((EditText) apply.findViewById(R.id.company_identification)).setText(AccountRoutes.SMS_CODES.get("13700137000"));
        apply.findViewById(R.id.submit_btn).performClick();
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return TestSupport.latestDialogText().contains(apply.getString(R.string.apply_succeed));
            }
        });
        // The application must be stored under the mobile number with the company name that was
        // typed.
        assertEquals("示例贸易有限公司", server.store.first("corpApplications", "UserPhone", "13700137000").get("CorpName").getAsString());
    }

    /**
     * Works like TestSupport.signIn, but with a chosen password. The reset test uses it to prove
     * the new password works.
     */
    private static Intent signInWith(String password) {
        final LoginActivity login = TestSupport.typeSignIn(TestSupport.USER, password);
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(login).peekNextStartedActivity() != null;
            }
        });
        return shadowOf(login).getNextStartedActivity();
    }
}
