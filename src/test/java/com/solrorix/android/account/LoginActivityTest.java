package com.solrorix.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.solrorix.android.LoginActivity;
import com.solrorix.android.R;
import com.solrorix.android.SolberioApplication;
import com.solrorix.android.TestSupport;
import com.solrorix.android.home.activity.IndexActivity;
import com.solrorix.android.storage.CacheManager;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void signInOpensHomeWithTheUsersInfo() {
        Intent next = TestSupport.signIn();
        assertEquals(IndexActivity.class.getName(), next.getComponent().getClassName());
        SolberioApplication app = (SolberioApplication) RuntimeEnvironment.getApplication();
        assertTrue(app.isLoggedIn());
        assertEquals("U1001", CacheManager.getInstance().getUserInfo(app).uid);
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        final LoginActivity login = TestSupport.typeSignIn(TestSupport.USER, "wrong");
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return TestSupport.latestDialogText().contains("用户名或密码错误");
            }
        });
        assertFalse(((SolberioApplication) login.getApplication()).isLoggedIn());
    }

    @Test
    public void emptyFieldsAreAskedFor() {
        LoginActivity login = TestSupport.typeSignIn("", "");
        EditText name = (EditText) login.findViewById(R.id.user_name);
        assertEquals(login.getString(R.string.tip_input_user_name), String.valueOf(name.getError()));

        login = TestSupport.typeSignIn(TestSupport.USER, "");
        EditText password = (EditText) login.findViewById(R.id.password);
        assertEquals(login.getString(R.string.tip_input_password), String.valueOf(password.getError()));
    }
}
